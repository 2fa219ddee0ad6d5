/*
 * Drives one ImagesDataApi against the local PexelsServer: a photo by id, an unknown id, a search,
 * then a further page of that search. Answers arrive on the main looper, so each step lets real
 * time pass through Host.runUntil.
 */
package com.peldatix.wallpaperapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldatix.wallpaperapp.API.ImagesDataApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesDataApiTest {

    @Test
    public void photoByIdAndFurtherPagesOfTheLastQuery() throws Exception {
        Host.serve();
        final ImagesDataApi api = new ImagesDataApi();
        api.searchByPhotoId("5");
        assertTrue(Host.runUntil(10000, () -> !api.getImage_list().isEmpty()));
        assertEquals(1, api.getImage_list().size());
        assertEquals("Farah Aziz", api.getImage_list().get(0).photographer);
        assertEquals(Host.server.url() + "photos/5", api.getCreatedurl());

        api.searchByPhotoId("999");
        // No condition can mark an empty answer, so the 404 just gets half a second, and the check
        // expects the earlier photo to be gone.
        Host.runUntil(500, () -> false);
        assertTrue(api.getImage_list().isEmpty());

        api.searchPhotoData("nature");
        assertTrue(Host.runUntil(10000, () -> !api.getImage_list().isEmpty()));
        assertEquals(80, api.getImage_list().size());
        // getCreatedurl still holds the nature search URL, so page 2 is asked of that same query.
        api.getPexelsPhotoMore(api.getCreatedurl(), "2");
        assertTrue(Host.runUntil(10000, () -> !api.getImage_list().isEmpty()));
        // 80 on page one and four on page two make 84 matches, and page two begins at photo 81.
        assertEquals(4, api.getImage_list().size());
        assertEquals(Host.server.url().replace("v1/", "img/81/original"), api.getImage_list().get(0).original);
    }
}
