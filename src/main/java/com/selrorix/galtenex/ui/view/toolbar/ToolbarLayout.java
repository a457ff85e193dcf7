/*
 * Custom toolbar that inflates layout_toolbar into itself at construction, then finds the title,
 * toolbar and shadow-line children by id on every call rather than caching them. Setters cover the
 * title, its color, the background, the navigation icon and the shadow line. The two theme methods
 * combine these: blue background with white text, or white background with black text.
 */
package com.selrorix.galtenex.ui.view.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selrorix.galtenex.R;

public class ToolbarLayout extends FrameLayout {

    public void setTitle(CharSequence title) {
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(resId);
    }

    /**
     * Takes a color resource id, resolved through ContextCompat; pass an already-built
     * ColorStateList to the other overload instead.
     */
    public void setTextColor(int color) {
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTextColor(ColorStateList colors) {
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setTextColor(colors);
    }

    public Toolbar getToolbar(){
        return (Toolbar) findViewById(R.id.toolbar_galtenex);
    }


    /**
     * A null navigation icon removes the back button from the Toolbar.
     */
    public void setBackDisable(){
        getToolbar().setNavigationIcon(null);
    }

    /**
     * Expects a color resource id, not a packed ARGB value.
     */
    public void setToolbarBackgroundColor(int colorId){
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }
    public void setToolbarBackgroundRescourse(int drawableRes){
        setBackgroundResource(drawableRes);
    }


    /**
     * Pairs the light shadow line, white title and white back arrow with the blue background.
     */
    public void setOtherTheme() {
        setShadowLineLight();
        setTextColor(R.color.white);
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.galtenex_blue_color));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_galtenex);
        toolbar.setNavigationIcon(R.drawable.img_back_forever_white);
    }
    /**
     * Mirror of setOtherTheme: dark shadow line, black title and black back arrow on a white
     * background.
     */
    public void setLightTheme() {
        setShadowLineDark();
        setTextColor(R.color.black);
        this.setToolbarBackgroundColor(R.color.white);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_galtenex);
        toolbar.setNavigationIcon(R.drawable.img_back_forever_black);
    }

    public void setShadowLineLight(){
        setShadowLineColor(R.color.title_shadow_line_light);
    }
    public void setShadowLineDark(){
        setShadowLineColor(R.color.title_shadow_line_dark);
    }

    public void setShadowLineColor(int resId){
        findViewById(R.id.view_line_show).setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }
    public void setShadowLineVisible(int visibility) {
        findViewById(R.id.view_line_show).setVisibility(visibility);
    }

    /**
     * Both shorter constructors chain to the three-argument one, so initToolbar runs exactly once
     * per instance.
     */
    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initToolbar();


    }

    private void initToolbar() {
        // Inflating with this as root attaches the layout's views as children, which lets the
        // setters' findViewById calls find them.
        inflate(getContext(), R.layout.layout_toolbar, this);
    }

}
