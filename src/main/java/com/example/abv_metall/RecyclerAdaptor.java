/*
 * Feeds a list of image uris to a RecyclerView. Each cell is a bare ImageView built in code, and
 * each bind decodes that cell's bitmap again through the content resolver.
 */
package com.example.abv_metall;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the images picked from the gallery, one cell each.
 */
public class RecyclerAdaptor extends RecyclerView.Adapter<RecyclerAdaptor.ViewHolder> {
    /**
     * This is the list passed in, not a copy, so the item count always follows its current size.
     */
    ArrayList<Uri> uriArrayList;

    public RecyclerAdaptor(ArrayList<Uri> uriArrayList) {
        this.uriArrayList = uriArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Cells fill the parent's width and are a quarter of the screen width high, for example
        // 270 px on a display 1080 px wide.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // The full image is decoded on every bind. If reading it fails, the stack trace is
            // printed and the cell keeps whatever bitmap it already had.
            holder.image.setImageBitmap(MediaStore.Images.Media.getBitmap(
                    holder.image.getContext().getContentResolver(), uriArrayList.get(position)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return uriArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
