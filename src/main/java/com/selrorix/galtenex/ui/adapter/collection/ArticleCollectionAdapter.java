/*
 * Base adapter for saved recommendations. It keeps the list and context as protected fields, so
 * DietCollectionAdapter reuses the count, item and id logic and replaces only getView. Each row
 * loads its image through displayImageForRecommend, passing 1 as the last argument, then sets the
 * title and the message.
 */
package com.selrorix.galtenex.ui.adapter.collection;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.base.IRecommendModel;

import java.util.List;

/**
 * Favourite articles: picture, title, summary and the date it was saved.
 */
public class ArticleCollectionAdapter extends BaseAdapter {

    protected final List<IRecommendModel> list;
    protected final Context context;

    public ArticleCollectionAdapter(List<IRecommendModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows nothing; getItem and getView assume a non-null list and are reached
        // only for positions below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_article_collection, null);
        }
        IRecommendModel model = list.get(position);
        ImageLoaderManager.getInstance(context).displayImageForRecommend(
                (ImageView) convertView.findViewById(R.id.iv_collection_image), model.getImageUrl(), 1);
        ((TextView) convertView.findViewById(R.id.tv_collection_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_collection_message)).setText(model.getRecommendMessage());
        // Prefers the save time and falls back to the creation time, so a save time of 0 with a
        // creation time of 1500000000000 shows the creation date. If both are 0 or less, the date
        // text is blanked, which also clears a recycled row.
        long time = model.getRecommendSaveTime() > 0 ? model.getRecommendSaveTime() : model.getRecommendCreateTime();
        ((TextView) convertView.findViewById(R.id.tv_collection_time)).setText(
                time > 0 ? DateFormat.format("yyyy-MM-dd", time) : "");
        return convertView;
    }
}
