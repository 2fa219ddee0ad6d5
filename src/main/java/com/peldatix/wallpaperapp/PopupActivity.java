/*
 * Shows one photo full-screen from intent extras: "link" is displayed with Glide, "original" is
 * the image that gets saved or applied, and "photoby" fills the credit line. The download and
 * wallpaper buttons each ask the user to watch a rewarded video ad. The chosen action is recorded
 * in rewardType when the ad is shown, and onRewarded reads it to start a background task. That
 * task fetches the original image and either inserts it into the device's image store or sets it
 * as the wallpaper. The ad is reloaded after close, reward, completion and failed load so one can
 * be ready for the next tap. One ProgressDialog spins while a task runs and is cancelled in its
 * onPostExecute.
 */
package com.peldatix.wallpaperapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PopupActivity extends AppCompatActivity implements RewardedVideoAdListener {
    ImageView popupimage, downloadimage, cancelimage, backgroundimage;
    Intent intent;
    /**
     * url is the preview image, downurl is the full image fetched by the tasks, and rewardType is
     * "download" or "background" as chosen before the ad.
     */
    String url, downurl, photoby, rewardType;
    TextView photographer;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Written by whichever background task runs, each time it runs.
     */
    URL urlnew;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
        setDeclaration();

        cancelimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request does not block, so the dialog below opens at once,
                // whatever the user later answers.
                checkPermission();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopupActivity.this);
                alertDialog.setTitle("Download Image");
                alertDialog.setMessage("Photo will be downloaded after watching the ad");
                alertDialog.setNegativeButton("Not yet", null);
                alertDialog.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no ad has loaded yet, Watch closes the dialog without showing
                        // anything or recording an action.
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                            // The reward callback comes after the ad plays, so it reads the value
                            // set here.
                            rewardType = "download";
                        }
                    }
                });
                alertDialog.show();


            }
        });

        backgroundimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PopupActivity.this);
                alertDialog.setTitle("Set Wallpaper");
                alertDialog.setMessage("Background will be set after watching the ad");
                alertDialog.setNegativeButton("Not yet", null);
                alertDialog.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                            rewardType = "background";
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }

    public void setDeclaration() {
        progressDialog = new ProgressDialog(this);
        popupimage = findViewById(R.id.imagesPopup);
        downloadimage = findViewById(R.id.download);
        cancelimage = findViewById(R.id.cancel);
        backgroundimage = findViewById(R.id.background);
        photographer = findViewById(R.id.photoBy);
        // A missing extra gives null; for "original" the task then fails and reports that nothing
        // was saved.
        intent = getIntent();
        url = intent.getStringExtra("link");
        downurl = intent.getStringExtra("original");
        photoby = intent.getStringExtra("photoby");
        photographer.setText("Provided by Pexels - Photographer: " + photoby);
        Glide.with(this).load(url).placeholder(R.drawable.progress).into(popupimage);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This activity is the ad's listener, so the callbacks below drive the reload and reward
        // flow.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    /**
     * Checks only the write-storage permission. When it is not granted, all three listed
     * permissions are requested together.
     */
    public void checkPermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER
        };
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, 67);
        }
    }

    /**
     * Each load uses a fresh request; its outcome arrives through onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Releases the ad, which otherwise keeps this finished activity as its listener.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads so that a later button tap finds an ad ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Reloads first, then acts on the stored choice. Example: tapping the wallpaper button and
        // then Watch sets "background", which starts SetURIWallpapers with downurl.
        loadRewardedVideoAd();
        if (rewardType.equals("download")) {
            Toast.makeText(this, "Image saving from source...", Toast.LENGTH_SHORT).show();
            progressDialog.setMessage("Image saving from source...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);
            new DownloadImages().execute(downurl);
        } else if (rewardType.equals("background")) {
            Toast.makeText(this, "Wallpaper setting by source...", Toast.LENGTH_SHORT).show();
            progressDialog.setMessage("Wallpaper setting by source...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);
            new SetURIWallpapers().execute(downurl);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Requests a new ad at once after each failure and tells the user the ad could not load.
        loadRewardedVideoAd();
        Toast.makeText(this, "Ads cant load", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    /**
     * On a background thread it opens urls[0], decodes the stream into a Bitmap and inserts it
     * into the image store, titled with the current time in milliseconds and with an empty
     * description. Any exception is logged and reported as false.
     */
    class DownloadImages extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        protected Boolean doInBackground(String... urls) {

            try {
                urlnew = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) urlnew.openConnection();
                connection.connect();
                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()));
                connection.disconnect();
                // insertImage returns null when nothing was saved, a null bitmap included.
                return MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "", "") != null;
            } catch (Exception e) {
                exception = e;
                Log.e("error", e.getMessage());
                return false;
            }
        }

        /**
         * Runs on the main thread: it reports the result and closes the spinner opened in
         * onRewarded.
         */
        protected void onPostExecute(Boolean success) {
            if (success) {
                Toast.makeText(PopupActivity.this, "Image saved succesfully from source", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PopupActivity.this, "Image doesnt saved", Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        }
    }

    /**
     * Same fetch and decode as DownloadImages, but it hands the Bitmap to WallpaperManager. It
     * counts as success when no exception is thrown.
     */
    class SetURIWallpapers extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        protected Boolean doInBackground(String... urls) {

            try {
                urlnew = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) urlnew.openConnection();
                connection.connect();
                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()));
                connection.disconnect();
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap);
                return true;
            } catch (Exception e) {
                exception = e;
                Log.e("error", e.getMessage());
                return false;
            }
        }

        /**
         * Runs on the main thread: it reports whether the wallpaper was set and closes the
         * spinner.
         */
        protected void onPostExecute(Boolean success) {
            if (success) {
                Toast.makeText(PopupActivity.this, "Wallpaper set successfuly from source", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PopupActivity.this, "Walpaper doesnt set from source, pls try later", Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        }
    }

}
