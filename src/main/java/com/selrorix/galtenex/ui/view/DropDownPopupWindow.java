/*
 * A TextView that shows the current member's name with a down arrow. Tapping it opens a
 * ListPopupWindow of members anchored to a given view, with an add-member footer and a full-screen
 * shadow popup. The public constructor stores the anchor, metrics and list, styles the text,
 * builds both popups and sets the text from MemberManager's current member. Opening refreshes the
 * adapter and the cached member count, shows the shadow below and disables this view. Dismissal
 * hides the shadow and re-enables the view after 500 ms. Picking a row updates the text and passes
 * the header-adjusted position to the listener.
 */
package com.selrorix.galtenex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.adapter.HomeMemberSpinnerAdapter;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.util.List;

/**
 * 下拉列表
 */

public class DropDownPopupWindow extends TextView {
    private final ILogger log = LoggerFactory.getLogger(getClass());

    private List<MemberModel> memberModelList;
    private HomeMemberSpinnerAdapter memberSpinnerAdapter;
    private OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow listPopupWindow;
    private View anchorView;
    private DisplayMetrics metrics;


    private PopupWindow shadowPopupWindow;
    private int memberListSize;

    /**
     * Used only by the public constructor, which supplies the anchor, metrics and list that
     * initView needs.
     */
    private DropDownPopupWindow(Context context) {
        super(context);
    }

    public DropDownPopupWindow(Activity activity, List<MemberModel> memberModels, View anchorView, DisplayMetrics metrics) {
        this(activity);
        this.anchorView = anchorView;
        this.metrics = metrics;
        // Must come before initView, because initPopupWindow builds the adapter from this list. A
        // later setData changes only the list that showMemberNameAtPosition reads.
        setData(memberModels);
        initView();
    }


    /**
     * Returns true only if the list popup was showing and was closed, so callers can tell whether
     * anything was closed.
     */
    public boolean dismissPopup() {
        if(listPopupWindow!=null&&listPopupWindow.isShowing()){
            listPopupWindow.dismiss();
            return true;
        }
        return false;

    }

    public void setData(List<MemberModel> memberModels) {
        this.memberModelList = memberModels;
    }


    public void addAll(List<MemberModel> memberModels) {
        memberSpinnerAdapter.addAll(memberModels);
    }


    public void clear() {
        memberSpinnerAdapter.clear();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;

    }


    /**
     * Refreshes the rows, then re-reads the member count and current name. The null check covers
     * the time before initPopupWindow has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (memberSpinnerAdapter != null) {
            memberSpinnerAdapter.notifyDataSetChanged();
            initMemberInfo();
        }

    }


    /**
     * memberListSize is cached for the shadow offset in showListPopupWindow. The current member
     * must exist, and its name is shown even when empty.
     */
    private void initMemberInfo() {
        MemberManager memberManager= MemberManager.getInstance();
        memberListSize = memberManager.getMemberListSize();

        MemberModel selectedMember= memberManager.getCurrentMember();

        String name= selectedMember.getMemberName();
        setText(name);
    }

    private void initView() {
        // For example, on a 1920 x 1080 screen the arrow is 50 px square with 10 px padding.
        // setBounds is needed because setCompoundDrawables draws the drawable at its own bounds.
        int drawableSize = (int)(metrics.heightPixels / 38.4f);
        Drawable drawableRight = (ContextCompat.getDrawable(getContext(), R.drawable.icon_change_for_spinner_down));
        drawableRight.setBounds(0, 0, drawableSize, drawableSize);
        super.setCompoundDrawables(null, null, drawableRight, null);
        int drawablePadding = metrics.widthPixels / 108;
        super.setCompoundDrawablePadding(drawablePadding);
        super.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        super.setTextSize(18.5f);
        super.setSingleLine();
        super.setMaxEms(5);
        super.setGravity(Gravity.CENTER_VERTICAL);


        // Both popups are built before initMemberInfo and the click listener, so a tap always
        // finds them.
        initPopupWindow();
        initShadowPopupWindow();

        initMemberInfo();

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow();
            }
        });

    }


    private void initShadowPopupWindow() {
        // Tapping the shadow closes the list popup, whose dismiss listener then closes the shadow.
        View view = View.inflate(getContext(), R.layout.layout_shadow, null);
        shadowPopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        shadowPopupWindow.setAnimationStyle(R.style.AlphaPopupWindowAnimationStyle);
        shadowPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    private void showListPopupWindow() {

        if (listPopupWindow != null) {
            if(!listPopupWindow.isShowing()){
                turnDark(true);
                // Refreshes memberListSize before showing, so the posted offset uses the current
                // count.
                notifyDataSetChanged();
                listPopupWindow.show();
                if (listPopupWindow.isShowing()) {
                    final ListView listView = listPopupWindow.getListView();
                    if (listView != null&&shadowPopupWindow!=null) {
                        // Posted so the list height is read after layout. The offset is the height
                        // of one row times (count + 1), one extra row for the footer; for example,
                        // 3 members in 300 px give 100 * 4 = 400 px. The zero check avoids
                        // dividing by zero.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(memberListSize!=0){
                                    shadowPopupWindow.showAsDropDown(DropDownPopupWindow.this, 0, listView.getHeight()/memberListSize*(memberListSize+1));
                                }

                            }
                        });
                        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                }
                // Disabled views ignore clicks, so tapping this view does nothing while the popup
                // is up.
                setEnabled(false);
            }else{
                dismissPopup();
            }
        }

    }

    private void initPopupWindow() {
        View footerLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_member, null);
        footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();

                // The popup is closed before the create page opens.
                UiHelper.showMemberCreatePage(getContext());
            }
        });

        listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(anchorView);
        // The footer is the prompt view, placed below the list rows.
        listPopupWindow.setPromptView(footerLayout);
        listPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),R.color.spinner_bg)));
        memberSpinnerAdapter = new HomeMemberSpinnerAdapter(getContext(), memberModelList);
        listPopupWindow.setAdapter(memberSpinnerAdapter);

        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                turnDark(false);
                if(shadowPopupWindow!=null&&shadowPopupWindow.isShowing()){
                    shadowPopupWindow.dismiss();
                }
                // Keeps this view unclickable for 500 ms after the popup closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEnabled(true);
                    }
                }, 500L);
            }
        });
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = listPopupWindow.getListView();
                if (listView != null) {
                    // Subtracts header rows so the position indexes memberModelList. A listener
                    // must be set before any selection, or this call throws a
                    // NullPointerException.
                    int newPosition = position - listView.getHeaderViewsCount();
                    showMemberNameAtPosition(newPosition);
                    onItemSelectedListener.onItemSelected(parent, view, newPosition, id);
                }
                dismissPopup();
            }
        });
    }


    private void turnDark(boolean isDark){
    }
    /**
     * An empty or null list is ignored, and an empty name leaves the previous text in place.
     */
    private void showMemberNameAtPosition(int position) {
        if (memberModelList == null || memberModelList.isEmpty()) {
            return;
        }

        MemberModel member = memberModelList.get(position);
        String memberName = member.getMemberName();

        if (TextUtils.isEmpty(memberName) == false) {
            this.setText(memberName);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
