package com.peldatix.wallpaperapp;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
