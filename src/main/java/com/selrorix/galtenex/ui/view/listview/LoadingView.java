/*
 * Status row for a list that inflates a text label, a progress bar and an empty-data image, with
 * the image hidden at first. Callers pick what to show by setting each child's visibility, and a
 * LayoutTransition animates the other children when one appears or disappears.
 */
package com.selrorix.galtenex.ui.view.listview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.galtenex.R;

public class LoadingView extends LinearLayout {
    private TextView    loadingShow;
    private ProgressBar progressBar;
    private ImageView emptyDataBgShow;

    public LoadingView(Context   context) {
        super(context);
        init();
    }
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutTransition transition = new LayoutTransition();
        // The transition's own change animators are set explicitly for appear and disappear, so
        // siblings slide when a child's visibility changes.
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        setLayoutTransition(transition);
        LinearLayout layout = (LinearLayout) inflate(getContext(), R.layout.loading_view, this);
        loadingShow = (TextView) layout.findViewById(R.id.video_item_label);
        progressBar = (ProgressBar) layout.findViewById(R.id.video_item_image);
        emptyDataBgShow = (ImageView) layout.findViewById(R.id.video_empty_data_show);
        // Hidden until a caller explicitly reports an empty result through
        // setEmptyDataBgShowVisible.
        emptyDataBgShow.setVisibility(GONE);
    }


    public void setText(String text) {
        loadingShow.setText(text);
    }

    public void setText(int text) {
        loadingShow.setText(text);
    }



    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the space the bar used.
     */
    public void setProgressBarVisible(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setLoadingTextVisible(int visibility) {
        loadingShow.setVisibility(visibility);
    }

    public void setEmptyDataBgShowVisible(int visibility) {
        emptyDataBgShow.setVisibility(visibility);
    }

}
