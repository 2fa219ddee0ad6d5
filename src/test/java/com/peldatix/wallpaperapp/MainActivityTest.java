package com.peldatix.wallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Host.serve();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The ids of the stand-in's photos in the grid, read from their medium URLs. */
    static List<String> ids(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (ImagesClass image : ((ImagesAdapter) grid.getAdapter()).images_list) {
            ids.add(image.medium.split("/")[4]);
        }
        return ids;
    }

    @Test
    public void launchShowsCategoriesAndPlaceholdersThenCuratedPhotos() throws Exception {
        MainActivity activity = launch();
        assertEquals(26, activity.recycler_view2.getAdapter().getItemCount());
        List<ImagesClass> placeholders = ((ImagesAdapter) activity.recycler_view.getAdapter()).images_list;
        assertEquals(80, placeholders.size());
        assertEquals(R.drawable.loading, placeholders.get(79).drawable);
        Host.runUntil(3100, () -> false);
        List<String> ids = ids(activity.recycler_view);
        assertEquals(80, ids.size());
        assertEquals("1", ids.get(0));
        assertEquals("80", ids.get(79));
    }

    @Test
    public void searchShowsMatchesAndLeavesGridOnNoMatch() throws Exception {
        MainActivity activity = launch();
        activity.searchView.setQuery("lake", true);
        assertEquals("lake photos getting by source...", shadowOf(activity.progressDialog).getMessage());
        Host.runUntil(3100, () -> false);
        assertEquals(Arrays.asList("20", "44", "68"), ids(activity.recycler_view));
        activity.searchView.setQuery("volcano", true);
        Host.runUntil(3100, () -> false);
        assertEquals("query: volcano , cannot find any response", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("20", "44", "68"), ids(activity.recycler_view));
    }

    @Test
    public void categoryCardSearchesItsLabel() throws Exception {
        MainActivity activity = launch();
        // 13 is "Lock Screen Wallpaper", a label with spaces; 18 is "Humans".
        String[][] cards = {{"13", "Lock Screen Wallpaper", "[10, 40, 70]"}, {"18", "Humans", "[13, 37, 61, 85]"}};
        for (String[] card : cards) {
            int position = Integer.parseInt(card[0]);
            activity.recycler_view2.scrollToPosition(position);
            Host.runUntil(100, () -> false);
            ((CategoryAdapter.ViewHolder) activity.recycler_view2.findViewHolderForAdapterPosition(position)).categoryimages.performClick();
            assertEquals(card[1] + " photos getting by source...", shadowOf(activity.progressDialog).getMessage());
            Host.runUntil(3100, () -> false);
            assertEquals(card[2], ids(activity.recycler_view).toString());
        }
    }
}
