/*
 * Shows thumbnails of local image files in a RecyclerView, one item per path in the list passed
 * in. The adapter keeps the caller's list itself, so after changing it the caller must call a
 * notify method for the view to catch up.
 */
package com.selrorix.galtenex.lib.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;

import java.util.ArrayList;

/**
 * 提问时选中的本地图片缩略图
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context context;
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        ImageLoaderManager.getInstance(context).displayImage(holder.ivPhoto, "file://" + photoPaths.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
