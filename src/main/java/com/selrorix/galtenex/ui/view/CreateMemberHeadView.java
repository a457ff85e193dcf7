/*
 * Builds the avatar area of a member-creation screen in code on a RelativeLayout. A head image is
 * added at construction, and a sex caption, a body image and a weight image can be added and
 * removed later. A LayoutTransition makes children added after construction animate in over 1000
 * ms. Positions depend on view ids, so the caption needs the head's id and addWeight needs addBody
 * to have run first.
 */
package com.selrorix.galtenex.ui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;

/**
 * 创建成员时候的头像：
 * 头像、性别介绍、身体图片、体重图片
 */

public class CreateMemberHeadView extends RelativeLayout {

    private ImageView personHead;
    private TextView personSexShow;
    private ImageView bodyPicture;
    private ImageView weightPicture;

    private boolean isMale;

    /**
     * this(context) runs initView while isMale is still false, so the head first gets the female
     * id. The next line replaces it with the id matching the flag.
     */
    public CreateMemberHeadView(Context context, boolean isMale) {
        this(context);
        this.isMale = isMale;
        personHead.setId(isMale ? R.id.imageView_male_id : R.id.imageView_female_id);
    }

    public CreateMemberHeadView(Context context) {
        super(context);
        initView();
    }

    public CreateMemberHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreateMemberHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutTransition transition = new LayoutTransition();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        personHead = new ImageView(getContext());
        // initView runs only from constructors, before any assignment to isMale, so this branch
        // always picks the female id.
        if (isMale) {
            personHead.setId(R.id.imageView_male_id);
        } else {
            personHead.setId(R.id.imageView_female_id);
        }
        // The head is added before the transition is installed, so it does not animate in.
        addView(personHead, params);
        // Reinstalls the transition's own APPEARING animator; only its duration changes to one
        // second.
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator(LayoutTransition.APPEARING));
        transition.setDuration(LayoutTransition.APPEARING, 1000L);
        setLayoutTransition(transition);
    }

    public void addSexText(int sexStringId) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caption sits 30 px below the head and is centred horizontally.
        params.topMargin = 30;
        personSexShow = new TextView(getContext());
        personSexShow.setText(sexStringId);
        personSexShow.setTextSize(17);
        personSexShow.setTextColor(ContextCompat.getColor(getContext(),R.color.galtenex_white_low_color));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW,personHead.getId());
        addView(personSexShow, params);
    }

    public void addBodyAndWeight(){
        addBody();
        addWeight();
    }
    public void addBody(){
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bodyPicture = new ImageView(getContext());
        bodyPicture.setId(R.id.imageView_person_body_id);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(bodyPicture, params);
    }
    public void addWeight(){
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margin pulls the weight image 20 px up under the body image's bottom edge.
        // bringToFront then moves the body to the end of the child list, so it draws over the
        // weight image.
        params.topMargin = -20;
        weightPicture = new ImageView(getContext());
        weightPicture.setBackgroundResource(R.drawable.bg_weight_for_create_member);
        // Needs bodyPicture from addBody, otherwise bodyPicture is null here.
        params.addRule(RelativeLayout.BELOW, bodyPicture.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(weightPicture, params);
        bodyPicture.bringToFront();
    }


    public void removeBodyAndWeight(){
        removeBody();
        removeWeight();
    }
    public void removeSexText(){
        removeChildView(personSexShow);
    }

    public void removeBody(){
        removeChildView(bodyPicture);
    }
    public void removeWeight(){
        removeChildView(weightPicture);
    }

    public void setPersonHead(int imageId) {
        personHead.setBackgroundResource(imageId);
    }
    /**
     * Needs addBody to have run first, otherwise bodyPicture is null.
     */
    public void setBodyPicture(int imageId) {
        bodyPicture.setBackgroundResource(imageId);
    }

    /**
     * Skips views never created or already detached, so each remove method can be called
     * repeatedly or before any add.
     */
    private void removeChildView(View view) {
        if (view != null && view.getParent() != null) {
            removeView(view);
        }
    }

}
