package com.peldatix.wallpaperapp;

/**
 * One card of the category strip: a drawable resource id and the label sent as the search query.
 */
public class CategoryClass {
    int drawable;
    String category;

    public CategoryClass(int drawable, String category) {
        this.drawable = drawable;
        this.category = category;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getCategory() {
        return category;
    }
}
