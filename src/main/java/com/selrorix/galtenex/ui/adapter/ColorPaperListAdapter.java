/*
 * Feeds a ListView from the caller's ColorModel list. getView inflates list_test_paper only when
 * no recycled row is given, then sets the paper name and has ImageLoaderManager load the logo with
 * a placeholder drawable. The caller calls notifyDataSetChanged after changing the list.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.ColorModel;

import java.util.List;

/**
 * Test-paper types: logo and name per row. Keeps the caller's list, which is refilled in place.
 */
public class ColorPaperListAdapter extends BaseAdapter {

    private Context context;
    private List<ColorModel> colorModels;

    public ColorPaperListAdapter(Context context, List<ColorModel> colorModels) {
        this.context = context;
        this.colorModels = colorModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list without a check and are
        // reached only for positions below getCount.
        return colorModels != null ? colorModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return colorModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_test_paper, null);
        }
        // Recycled rows are reused without a holder, so both fields are set every time to
        // overwrite the previous row.
        ColorModel colorModel = colorModels.get(position);
        ((TextView) convertView.findViewById(R.id.tv_test_paper_name)).setText(colorModel.getPaperName());
        ImageLoaderManager.getInstance(context).displayImage((ImageView) convertView.findViewById(R.id.imv_test_paper_logo),
                colorModel.getLogoUrl(), R.drawable.logo_cache_galtenex);
        return convertView;
    }
}
