package com.peldatix.wallpaperapp;

/**
 * One item of the image grid: a Pexels photo with its medium, large2x and original URLs, or a
 * placeholder that shows a drawable resource until the photos arrive.
 */
public class ImagesClass {
    int drawable;
    String medium, large2x, original, photographer;

    public ImagesClass(String medium, String large2x, String original, String photographer) {
        this.medium = medium;
        this.large2x = large2x;
        this.original = original;
        this.photographer = photographer;
    }

    public ImagesClass(int drawable, String medium, String photographer) {
        this.drawable = drawable;
        this.medium = medium;
        this.photographer = photographer;
    }
}
