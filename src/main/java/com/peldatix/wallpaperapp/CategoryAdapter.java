/*
 * Shows a horizontal row of category pictures and, when one is tapped, searches photos by that
 * category's label and puts the results into the shared photo grid. The grid's RecyclerView, its
 * GridLayoutManager and the ProgressDialog all come from the caller and are shared with it. The
 * spinner is shown on tap and cancelled from the load callback. This adapter makes its own
 * ImagesDataApi, separate from the one the activity uses for curated and typed searches.
 */
package com.peldatix.wallpaperapp;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatix.wallpaperapp.API.ImagesDataApi;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    List<CategoryClass> category_list;
    List<ImagesClass> imagesClassList;
    /**
     * One request client serves every card; each tap sends a search and sets a new load callback
     * on it.
     */
    ImagesDataApi imagesDataApi = new ImagesDataApi();
    /**
     * The manager the photo grid held when this adapter was built; it is put back on the grid each
     * time results arrive.
     */
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    public CategoryAdapter(List<CategoryClass> category_list, GridLayoutManager gridLayoutManager, RecyclerView recyclerView, ProgressDialog progressDialog) {
        this.category_list = category_list;
        this.gridLayoutManager = gridLayoutManager;
        this.recyclerView = recyclerView;
        this.progressDialog = progressDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cardview, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is captured as final, so the listener reads the category at that index when
        // tapped. Example: with the list built by MainActivity, tapping card 0 searches "Stars".
        holder.categoryimages.setImageResource(category_list.get(position).getDrawable());
        holder.categoryimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage(category_list.get(position).getCategory() + " photos getting by source...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Cancel is turned off so the spinner stays up until the callback below cancels it.
                progressDialog.setCancelable(false);

                String category = category_list.get(position).getCategory();
                imagesDataApi.searchPhotoData(category);
                // Show the search results once the request has finished
                imagesDataApi.setOnLoaded(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read once the request has been answered or has failed.
                        holder.imagesAdapter = new ImagesAdapter(imagesDataApi.getImage_list());
                        imagesClassList = imagesDataApi.getImage_list();
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(holder.imagesAdapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // Closes the spinner opened on tap, which the user cannot dismiss.
                        progressDialog.cancel();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per category; the list must be non-null.
        return category_list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImagesAdapter imagesAdapter;
        public ImageView categoryimages;
        public CardView categroycardview;
        public RecyclerView recycler_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categroycardview = itemView.findViewById(R.id.categroycardview);
            categoryimages = itemView.findViewById(R.id.categoryimages);
            recycler_view = itemView.findViewById(R.id.recyclerView);

        }
    }
}
