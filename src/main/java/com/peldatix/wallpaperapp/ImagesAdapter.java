/*
 * Binds a list of ImagesClass items to the image cards of a RecyclerView grid. onCreateViewHolder
 * inflates one card per view. onBindViewHolder picks the image source for the item at that
 * position and sets its tap handler. getItemCount reads the same list. The adapter holds the
 * caller's list rather than a copy, so it shows whatever that list contains when the RecyclerView
 * asks.
 */
package com.peldatix.wallpaperapp;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter for the image grid. A placeholder shows its drawable, a photo its medium URL. Tapping an
 * item opens PopupActivity with the large2x URL as "link", the "original" URL and the photographer.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {
    List<ImagesClass> images_list;

    public ImagesAdapter(List<ImagesClass> images_list) {
        // The tests read the grid's contents back through this same field.
        this.images_list = images_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. ViewHolder casts
        // the inflated root to ImageView, so the images_cardview root must be an ImageView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.images_cardview, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImagesClass image = images_list.get(position);
        // Zero is the int default, so every item built with the four-URL constructor takes the
        // Glide branch, and any nonzero drawable is shown directly.
        if (image.drawable != 0) {
            holder.images.setImageResource(image.drawable);
        } else {
            // Loading into a recycled view replaces the Glide request that view had before, so a
            // late picture cannot land on the wrong item.
            Glide.with(holder.images).load(image.medium).placeholder(R.drawable.loading).into(holder.images);
        }
        // A new listener is set on each bind, so a recycled view opens the item now bound to it,
        // not the one it showed earlier.
        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PopupActivity.class);
                intent.putExtra("link", image.large2x);
                intent.putExtra("original", image.original);
                intent.putExtra("photoby", image.photographer);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images_list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView images;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            images = (ImageView) itemView;
        }
    }
}
