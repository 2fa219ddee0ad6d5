/*
 * Launches MainActivity under Robolectric against the local PexelsServer and checks the grid, the
 * category strip, the search box, the banner and the rate prompt. Timing is steered through the
 * server's held flag. A test sets it to keep API answers back while passThreeSeconds jumps the
 * main looper's clock, then clears it and waits with Host.runUntil, which lets real time pass for
 * the socket. The grid is read through ImagesAdapter.images_list, and photo ids come from the
 * medium URLs the server builds. Banner state sits in default SharedPreferences under date,
 * tiklama and reklam, which the tests seed and read.
 */
package com.peldatix.wallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hotchemi.android.rate.AppRate;

import java.text.SimpleDateFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        // Host.serve starts the server only on its first call, so every test class shares one port
        // and one held flag.
        Host.serve();
    }

    static MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so anything the activity
        // begins in those callbacks is under way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the grid's adapter shows. */
    static List<ImagesClass> shown(RecyclerView grid) {
        return ((ImagesAdapter) grid.getAdapter()).images_list;
    }

    /** Whether the grid shows photos rather than the loading placeholders. */
    static boolean photosShown(MainActivity activity) {
        // Placeholders carry the loading drawable and photos carry 0, so item 0 shows which set
        // the adapter holds. An empty list would throw here.
        return shown(activity.recycler_view).get(0).drawable == 0;
    }

    /** The ids of the stand-in's photos in the grid, read from their medium URLs. */
    static List<String> ids(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (ImagesClass image : shown(grid)) {
            ids.add(image.medium.split("/")[4]);
        }
        return ids;
    }

    @After
    public void fastAnswers() {
        // held belongs to the one shared server, so a test that stops while holding answers would
        // otherwise stall every later request.
        Host.server.held = false;
    }

    /** Moves the app's clock on 3.1 s at once, while the stand-in holds its answer back. */
    static void passThreeSeconds() {
        // idleFor moves only Robolectric's clock and runs what falls due, with no real time for
        // the socket, so a held answer cannot arrive during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    @Test
    public void launchShowsCategoriesAndPlaceholdersThenCuratedPhotos() throws Exception {
        Host.server.held = true;
        final MainActivity activity = launch();
        assertEquals(26, activity.recycler_view_category.getAdapter().getItemCount());
        List<ImagesClass> placeholders = shown(activity.recycler_view);
        assertEquals(80, placeholders.size());
        // The last of the 80 slots is checked as well as the first.
        assertEquals(R.drawable.loading, placeholders.get(79).drawable);
        passThreeSeconds();
        // After the 3.1 s jump the grid is expected to keep waiting for the slow answer rather
        // than change.
        assertEquals(R.drawable.loading, shown(activity.recycler_view).get(0).drawable);
        Host.server.held = false;
        assertTrue(Host.runUntil(10000, () -> photosShown(activity)));
        List<String> ids = ids(activity.recycler_view);
        assertEquals(80, ids.size());
        // The server returns curated photos in catalogue order, so page one holds ids 1 to 80.
        assertEquals("1", ids.get(0));
        assertEquals("80", ids.get(79));
    }

    @Test
    public void searchShowsMatchesAndLeavesGridOnNoMatch() throws Exception {
        MainActivity activity = launch();
        // Passing true submits the query as the keyboard's search key would.
        activity.searchView.setQuery("lake", true);
        assertEquals("lake photos getting by source...", shadowOf(activity.progressDialog).getMessage());
        assertTrue(Host.runUntil(10000, () -> !activity.progressDialog.isShowing()));
        assertEquals(Arrays.asList("20", "44", "68"), ids(activity.recycler_view));
        activity.searchView.setQuery("volcano", true);
        assertTrue(Host.runUntil(10000, () -> !activity.progressDialog.isShowing()));
        assertEquals("query: volcano , cannot find any response", ShadowToast.getTextOfLatestToast());
        // A search with no match is expected to leave the previous results in place, not empty the
        // grid.
        assertEquals(Arrays.asList("20", "44", "68"), ids(activity.recycler_view));
    }

    /** Scrolls the category strip to a card and taps it. */
    static void tapCategory(MainActivity activity, int position) throws InterruptedException {
        activity.recycler_view_category.scrollToPosition(position);
        // The short run lets RecyclerView lay out after the scroll. Until then
        // findViewHolderForAdapterPosition gives null for an off-screen card.
        Host.runUntil(100, () -> false);
        ((CategoryAdapter.ViewHolder) activity.recycler_view_category.findViewHolderForAdapterPosition(position)).categoryimages.performClick();
    }

    @Test
    public void categoryCardSearchesItsLabel() throws Exception {
        MainActivity activity = launch();
        // 13 is "Lock Screen Wallpaper", a label with spaces; 18 is "Humans".
        String[][] cards = {{"13", "Lock Screen Wallpaper", "[10, 40, 70]"}, {"18", "Humans", "[13, 37, 61, 85]"}};
        for (String[] card : cards) {
            tapCategory(activity, Integer.parseInt(card[0]));
            // The message carries the label whole. The server splits the query on spaces and
            // matches any of its words.
            assertEquals(card[1] + " photos getting by source...", shadowOf(activity.progressDialog).getMessage());
            assertTrue(Host.runUntil(10000, () -> !activity.progressDialog.isShowing()));
            assertEquals(card[2], ids(activity.recycler_view).toString());
        }
    }

    @Test
    public void searchAndCategoryShowAnswersSlowerThanThreeSeconds() throws Exception {
        final MainActivity activity = launch();
        // Lets the launch's curated answer land first, so the grid checked below can only hold the
        // search answer.
        Host.runUntil(10000, () -> photosShown(activity));
        Host.server.held = true;
        activity.searchView.setQuery("lake", true);
        passThreeSeconds();
        // With the answer held past 3.1 s of app time, the dialog is expected to stay up.
        assertTrue(activity.progressDialog.isShowing());
        Host.server.held = false;
        assertTrue(Host.runUntil(10000, () -> !activity.progressDialog.isShowing()));
        assertEquals(Arrays.asList("20", "44", "68"), ids(activity.recycler_view));

        Host.server.held = true;
        tapCategory(activity, 18);
        passThreeSeconds();
        assertTrue(activity.progressDialog.isShowing());
        Host.server.held = false;
        assertTrue(Host.runUntil(10000, () -> !activity.progressDialog.isShowing()));
        assertEquals(Arrays.asList("13", "37", "61", "85"), ids(activity.recycler_view));
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchShowsTheBannerAndItHidesPastFiveClicks() {
        MainActivity activity = launch();
        // The first launch is expected to store the current day in dd/MM/yyyy form.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), preferences().getString("date", null));
        assertEquals("Ad", activity.mAdview.getText().toString());
        // Before each of the six clicks the banner is still visible, and tiklama counts 1 to 6. It
        // is gone, with reklam false, only after the sixth click.
        for (int click = 1; click <= 6; click++) {
            assertEquals(View.VISIBLE, activity.mAdview.getVisibility());
            activity.mAdview.performClick();
            assertEquals(click, preferences().getInt("tiklama", -1));
        }
        assertEquals(View.GONE, activity.mAdview.getVisibility());
        assertFalse(preferences().getBoolean("reklam", true));
    }

    @Test
    public void storedDateAndClicksDecideTheBanner() {
        // A stored date later than today with three clicks keeps the banner, and a click raises
        // the stored count by one.
        preferences().edit().putString("date", "01/01/2999").putInt("tiklama", 3).putBoolean("reklam", true).commit();
        MainActivity activity = launch();
        assertEquals("Ad", activity.mAdview.getText().toString());
        activity.mAdview.performClick();
        assertEquals(4, preferences().getInt("tiklama", -1));

        preferences().edit().putInt("tiklama", 5).commit();
        // With five stored clicks, a fresh launch shows no ad text.
        assertEquals("", launch().mAdview.getText().toString());

        // A past date with reklam false brings the banner back, and the next click starts tiklama
        // again at one.
        preferences().edit().putString("date", "01/01/2000").putBoolean("reklam", false).commit();
        activity = launch();
        assertEquals("Ad", activity.mAdview.getText().toString());
        activity.mAdview.performClick();
        assertEquals(1, preferences().getInt("tiklama", -1));
    }

    @Test
    public void ratePromptShowsFromTheSecondLaunch() {
        // AppRate keeps its first context for the whole test run: start it as a fresh install.
        AppRate.with(RuntimeEnvironment.getApplication()).clearSettingsParam();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        // The first launch shows no dialog, and the second is expected to show the rate prompt.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
