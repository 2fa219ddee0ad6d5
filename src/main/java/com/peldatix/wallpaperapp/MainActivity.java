/*
 * Runs the main screen: a horizontal strip of category cards above a two-column photo grid, with a
 * search box that searches into the same grid. The grid first shows 80 placeholders while curated
 * photos load, then replaces them. A banner ad is shown depending on a stored date, a click
 * counter and a flag, kept in default SharedPreferences under "date", "tiklama" and "reklam".
 * onCreate's order matters: the preferences are read first, setDeclaration then finds views and
 * installs the grid's layout manager, the category list is filled, the ad choice is made, and
 * setCategory last reads that layout manager.
 */
package com.peldatix.wallpaperapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.peldatix.wallpaperapp.API.ImagesDataApi;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    RecyclerView recycler_view_category, recycler_view;
    List<CategoryClass> category_list;
    List<ImagesClass> image_list;
    /**
     * Banner clicks counted in this period, mirrored in the "tiklama" preference.
     */
    int reklamtiklama;
    AdView mAdview;
    /**
     * Mirrors the "reklam" preference, which becomes false once the click count passes 5.
     */
    Boolean reklam;
    /**
     * checkerDate is the stored day at midnight; currentDate is now, time of day included.
     */
    Date checkerDate, currentDate;
    SearchView searchView;
    ProgressDialog progressDialog;
    ImagesDataApi imagesDataApi;
    GridLayoutManager gridLayoutManager;
    ImagesAdapter adapter_items;
    String pageNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before the ad check below, since it fills checkerDate, currentDate,
        // reklamtiklama and reklam. A missing date counts as one that has run out. If the stored
        // date cannot be parsed, checkerDate stays null and the whole ad block is skipped.
        try {
            checkAdsListener();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setDeclaration();
        setCategorysImage();
        if (checkerDate != null) {
            // The banner loads directly only while the stored date is still ahead, fewer than 5
            // clicks are stored and the flag is on. Otherwise a date that is today or earlier
            // starts a new period. Example: on first launch the default 01/01/1970 is earlier than
            // now, so adscheckerSifirla stores today, zeroes the clicks and shows the banner.
            if (checkerDate.compareTo(currentDate) > 0 && reklamtiklama < 5 && reklam) {
                setBannerAdsSettings();
            } else if (checkerDate.compareTo(currentDate) == 0) {
                adscheckerSifirla();
            } else if (checkerDate.compareTo(currentDate) < 0) {
                adscheckerSifirla();
            }
        }
        setCategory(category_list);
    }

    /**
     * Configures the rating prompt: no waiting days after install, two launches, and a reminder
     * interval of 2 after Later. monitor() records this launch before the check below decides
     * whether to show the dialog.
     */
    public void setRateSettings() {
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(2)
                .setShowNeverButton(false)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Initializes the ads library, loads a banner into the adView and counts its clicks. The load
     * does not wait for the empty initialization callback.
     */
    public void setBannerAdsSettings() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        mAdview.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Each banner click stores one more than the last.
                checkandClickTime(++reklamtiklama);
            }
        });
    }

    /**
     * Starts a new ad period. It stores today as dd/MM/yyyy with no time of day, so the next
     * launch parses it back as midnight of that day. It also zeroes the click count in storage and
     * in the field, turns the flag on, and then shows the banner.
     */
    void adscheckerSifirla() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("date", new SimpleDateFormat("dd/MM/yyyy").format(currentDate));
        editor.putInt("tiklama", 0);
        reklamtiklama = 0;
        editor.putBoolean("reklam", true);
        // commit writes synchronously, so the new period is stored before the banner starts
        // loading.
        editor.commit();
        setBannerAdsSettings();

    }

    /**
     * Missing keys give 0 clicks, reklam true and a date that has run out. Throws ParseException
     * when the stored date does not match dd/MM/yyyy.
     */
    void checkAdsListener() throws ParseException {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String dates = pref.getString("date", "01/01/1970");
        reklamtiklama = pref.getInt("tiklama", 0);
        reklam = pref.getBoolean("reklam", true);
        checkerDate = new SimpleDateFormat("dd/MM/yyyy").parse(dates);
        currentDate = Calendar.getInstance().getTime();
    }

    /**
     * Stores the click count. Once it passes 5, the flag is turned off and the banner is hidden
     * for the rest of this session. Example: the 5th click stores 5 and leaves the banner up; the
     * 6th stores 6 and hides it.
     */
    void checkandClickTime(int click) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("tiklama", click);
        if (click > 5) {
            editor.putBoolean("reklam", false);
            mAdview.setClickable(false);
            mAdview.setVisibility(View.GONE);
        }
        editor.commit();

    }

    /**
     * Fills image_list with 80 loading placeholders and shows them. Through setImages this also
     * installs the GridLayoutManager that setCategory later reads.
     */
    public void setFakeImages() {
        for (int i = 0; i < 80; i++) {
            image_list.add(new ImagesClass(R.drawable.loading, "R.drawable.loading", "Photographer cant load"));
        }
        setImages(image_list);
    }

    public void setDeclaration() {
        mAdview = findViewById(R.id.adView);
        searchView = findViewById(R.id.searchViewQuery);
        recycler_view_category = findViewById(R.id.recyclerViewCategory);
        recycler_view = findViewById(R.id.recyclerView);
        progressDialog = new ProgressDialog(this);
        category_list = new ArrayList<>();
        image_list = new ArrayList<>();
        imagesDataApi = new ImagesDataApi();
        // The curated request starts before the placeholders are shown, and the callback below
        // reads its result once it has come.
        imagesDataApi.curatedPhotoData();
        pageNo = "1";
        setFakeImages();
        // Replace the placeholder images once the curated photos have loaded
        imagesDataApi.setOnLoaded(new Runnable() {
            @Override
            public void run() {
                setImages(imagesDataApi.getImage_list());
                image_list.clear();
                image_list.addAll(imagesDataApi.getImage_list());
            }
        });
        searchRequest();
        setRateSettings();
    }

    /**
     * Wires the search box. Only a submitted query starts a request; typing alone does nothing.
     */
    public void searchRequest() {
        searchView.setQueryHint("pineapple, cars, sun ");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // The request is sent first, and its results are read once they have come.
                imagesDataApi.searchPhotoData(query);

                progressDialog.setMessage(query + " photos getting by source...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);

                imagesDataApi.setOnLoaded(new Runnable() {
                    @Override
                    public void run() {
                        image_list = imagesDataApi.getImage_list();
                        // A null or empty result leaves the grid unchanged and shows a toast
                        // naming the query; the spinner is closed in either case.
                        if (image_list != null && image_list.size() > 0) {
                            setImages(image_list);
                        } else {
                            Toast.makeText(MainActivity.this, "query: " + query + " , cannot find any response", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.cancel();
                    }
                });


                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Adds 26 category cards in strip order. Each label is also the search text that
     * CategoryAdapter sends when the card is tapped.
     */
    public void setCategorysImage() {
        category_list.add(new CategoryClass(R.drawable.starscategory, "Stars"));
        category_list.add(new CategoryClass(R.drawable.abstractcategory, "Abstract"));

        category_list.add(new CategoryClass(R.drawable.sciencecategory, "Science"));
        category_list.add(new CategoryClass(R.drawable.biologycategory, "Biology"));
        category_list.add(new CategoryClass(R.drawable.datacategory, "Data"));
        category_list.add(new CategoryClass(R.drawable.technologycategory, "Technology"));
        category_list.add(new CategoryClass(R.drawable.spacecategory, "Space"));

        category_list.add(new CategoryClass(R.drawable.naturecategory, "Nature"));
        category_list.add(new CategoryClass(R.drawable.daylightcategory, "Daylight"));
        category_list.add(new CategoryClass(R.drawable.treescategory, "Trees"));
        category_list.add(new CategoryClass(R.drawable.sunsetcategory, "Sunset"));

        category_list.add(new CategoryClass(R.drawable.forkacategory, "4k wallpaper"));
        category_list.add(new CategoryClass(R.drawable.hdcategory, "Hd wallpaper"));
        category_list.add(new CategoryClass(R.drawable.lockscreencategory, "Lock Screen Wallpaper"));

        category_list.add(new CategoryClass(R.drawable.samsungcategory, "Samsung Wallpaper"));
        category_list.add(new CategoryClass(R.drawable.iphonecategory, "Iphone Wallpaper"));
        category_list.add(new CategoryClass(R.drawable.huaweicategory, "Huawei Wallpaper"));


        category_list.add(new CategoryClass(R.drawable.animalscategory, "Animals"));
        category_list.add(new CategoryClass(R.drawable.humanscategory, "Humans"));
        category_list.add(new CategoryClass(R.drawable.huggingcategory, "Hugging"));
        category_list.add(new CategoryClass(R.drawable.couplecategory, "Couple"));
        category_list.add(new CategoryClass(R.drawable.familycategory, "Family"));
        category_list.add(new CategoryClass(R.drawable.weedingcategory, "Wedding"));

        category_list.add(new CategoryClass(R.drawable.guncategory, "Guns"));
        category_list.add(new CategoryClass(R.drawable.lifestylecategory, "Lifestyle"));
        category_list.add(new CategoryClass(R.drawable.lakecategory, "Lake"));


    }

    public void setCategory(List<CategoryClass> categories) {

        // Casts the grid's current manager, which setImages installed during setDeclaration, so
        // this must run after setFakeImages. CategoryAdapter keeps this instance and reapplies it
        // later.
        gridLayoutManager = (GridLayoutManager) recycler_view.getLayoutManager();

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        horizontalLayoutManager.scrollToPosition(0);
        recycler_view_category.setLayoutManager(horizontalLayoutManager);
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, gridLayoutManager, recycler_view, progressDialog);
        recycler_view_category.setHasFixedSize(true);
        recycler_view_category.setAdapter(categoryAdapter);
        recycler_view_category.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Each call builds a fresh two-column vertical grid manager and a fresh adapter over the given
     * list, replacing whatever the grid showed before.
     */
    public void setImages(List<ImagesClass> imagesClasses) {
        GridLayoutManager grid = new GridLayoutManager(MainActivity.this, 2, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(grid);
        adapter_items = new ImagesAdapter(imagesClasses);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

}
