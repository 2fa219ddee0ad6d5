/*
 * Opens PopupActivity as a user would. It launches MainActivity, waits for the curated photos,
 * taps a grid item and builds the popup from the Intent that tap started, so the extras come from
 * ImagesAdapter. The tests then check the picture shown, plus the download and wallpaper buttons.
 * Those buttons go through an AlertDialog whose buttons watch presses. Inserts, toasts and the
 * wallpaper bitmap are read from Robolectric shadows.
 */
package com.peldatix.wallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Host.serve();
    }

    /** Taps a curated photo in MainActivity's grid and opens the popup it starts. */
    static PopupActivity open(int position) throws Exception {
        MainActivity main = MainActivityTest.launch();
        assertTrue(Host.runUntil(10000, () -> MainActivityTest.photosShown(main)));
        // itemView is the ImageView that holds the click listener, since ImagesAdapter's
        // ViewHolder uses the inflated root as its image.
        main.recycler_view.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the Intent instead of starting it, so the popup is built from it
        // here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    static void watch(int button) {
        // Presses a button of the most recent AlertDialog. This fails if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void tapShowsThePhotoAndCancelCloses() throws Exception {
        // Photo 2, whose picture no other test has put in Glide's cache.
        final PopupActivity popup = open(1);
        // Position 1 is photo 2, and the popup is expected to hold its large2x URL.
        assertEquals(Host.server.url().replace("v1/", "img/2/large2x"), popup.url);
        assertEquals("Provided by Pexels - Photographer: Chen Wei", popup.photographer.getText().toString());
        final Drawable placeholder = popup.popupimage.getDrawable();
        // The first drawable is expected to be the progress resource. The wait below then needs
        // any other drawable to take its place.
        assertEquals("Bitmap for resource:com.peldatix.wallpaperapp:drawable/progress", shadowOf(((BitmapDrawable) placeholder).getBitmap()).getDescription());
        assertTrue(Host.runUntil(10000, () -> popup.popupimage.getDrawable() != placeholder));
        popup.cancelimage.performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void downloadAfterTheAdSavesTheOriginal() throws Exception {
        PopupActivity popup = open(0);
        popup.downloadimage.performClick();
        // The negative button is expected to start nothing: after 300 ms nothing has been
        // inserted.
        watch(AlertDialog.BUTTON_NEGATIVE);
        Host.runUntil(300, () -> false);
        assertTrue(shadowOf(popup.getContentResolver()).getInsertStatements().isEmpty());

        popup.downloadimage.performClick();
        watch(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(10000, () -> "Image saved succesfully from source".equals(ShadowToast.getTextOfLatestToast())));
        // The insert's mime_type is image/jpeg, even though the server sends PNG bytes.
        assertEquals("image/jpeg", shadowOf(popup.getContentResolver()).getInsertStatements().get(0).getContentValues().get("mime_type"));
    }

    @Test
    public void wallpaperAfterTheAdIsTheOriginal() throws Exception {
        PopupActivity popup = open(0);
        popup.backgroundimage.performClick();
        watch(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(10000, () -> "Wallpaper set successfuly from source".equals(ShadowToast.getTextOfLatestToast())));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(popup)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The server serves original at the catalogue size and large2x at half of it, so these
        // sizes show which URL became the wallpaper.
        assertEquals(900, wallpaper.getWidth());
        assertEquals(600, wallpaper.getHeight());
    }
}
