/*
 * Reuses ArticleCollectionAdapter's list handling and replaces only getView. Rows inflate
 * list_diet_collection, load the picture with 3 instead of 1 as the last argument, put the
 * recommendation label in the message field and show no date.
 */
package com.selrorix.galtenex.ui.adapter.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.base.IRecommendModel;

import java.util.List;

/**
 * Favourite dishes: picture, name and effect label.
 */
public class DietCollectionAdapter extends ArticleCollectionAdapter {

    public DietCollectionAdapter(List<IRecommendModel> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_diet_collection, null);
        }
        IRecommendModel model = list.get(position);
        ImageLoaderManager.getInstance(context).displayImageForRecommend(
                (ImageView) convertView.findViewById(R.id.iv_collection_image), model.getImageUrl(), 3);
        ((TextView) convertView.findViewById(R.id.tv_collection_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_collection_message)).setText(model.getRecommendLabel());
        return convertView;
    }
}
