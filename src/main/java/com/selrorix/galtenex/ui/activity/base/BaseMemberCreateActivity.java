/*
 * Base for a multi-page member creation wizard whose pages are indexed by basePagePosition
 * (birthday 0, sex 1, name 2). Every page change goes through eventWhenPageChange. It updates the
 * toolbar title, the next button and the hint, makes the head pictures clickable only on the sex
 * page, and then calls onPageChange. Subclasses supply the views and the presenter, and decide in
 * onNextButtonClick whether to advance. Back steps one page back, or finishes on the first page.
 * The class relies on initTitle, initView and initData running in that order, because the first
 * page change in initData uses the toolbar and head views set up earlier.
 */
package com.selrorix.galtenex.ui.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.mvp.presenter.MemberCreatePresenter;
import com.selrorix.galtenex.ui.mvp.view.member.IMemberCreateAllView;
import com.selrorix.galtenex.ui.view.CreateMemberHeadView;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

/**
 * member create base activity        <BR>
 */
public abstract class BaseMemberCreateActivity extends BaseViewActivity implements IMemberCreateAllView {

    /**
     * Page indices compared against basePagePosition. Only PAGE_SEX is tested in this class.
     */
    protected static final int PAGE_BIRTHDAY = 0;
    protected static final int PAGE_SEX = 1;
    protected static final int PAGE_NAME = 2;

    /**
     * Values written to memberSex by the two head view listeners.
     */
    protected static final int SEX_FEMALE = 0;
    protected static final int SEX_MALE = 1;
    protected ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Current page index. It starts at 0, goes up through eventWhenNextTextViewClicked and goes
     * down through onBackPressed, which never lets it drop below 0.
     */
    protected int basePagePosition = 0;

    private TextView nextTextView;
    private TextView pageHintShow;

    private MemberCreatePresenter memberPresenter;
    private ToolbarLayout toolbar;
    private CreateMemberHeadView maleHeadView;
    private CreateMemberHeadView feMaleHeadView;

    private int memberSex = SEX_FEMALE;      // 默认女
    private int memberWeight = 0;
    private int memberHeight = 0;

    //  表示页面是否能够响应被点击 下一个
    protected boolean canNextWhenAnimationEnd = true;
    public static final int ANIMATION_DURATION_TIME = 1000;
    public static final int ANIMATION_START_DELAY_TIME = 100;


    @Override
    protected abstract int getLayoutId();

    protected abstract MemberCreatePresenter initCreateMemberPresenter();

    protected abstract TextView getNextButton();

    protected abstract TextView getPageHintView();

    protected abstract RelativeLayout getWidgetParent();

    protected abstract int getToolbarNavigationIconId();

    protected abstract ToolbarLayout getMemberToolbar();

    /**
     * Returning true from the next button advances one page. Returning false keeps the page and
     * leads to the canFinish check.
     */
    protected abstract boolean onNextButtonClick(int pagePosition);

    /**
     * Consulted only when the next button's onNextButtonClick returned false. True makes that
     * click run onPageFinish.
     */
    protected abstract boolean canFinish(int pagePosition);

    protected abstract void onPageFinish();

    protected abstract void initWidget();

    protected abstract int getMaleViewId();

    protected abstract int getFemaleViewId();

    protected abstract CreateMemberHeadView initMalePicture();

    protected abstract CreateMemberHeadView initFeMalePicture();


    @Override
    protected void initTitle() {
        toolbar = getMemberToolbar();
        toolbar.setShadowLineLight();
        toolbar.setTextColor(R.color.white);
    }

    @Override
    protected void initView() {
        nextTextView = getNextButton();
        pageHintShow = getPageHintView();

        // The head views are created and given their ids before listeners are attached. initData
        // later toggles their clickability, so they must exist by then.
        maleHeadView = initMalePicture();
        feMaleHeadView = initFeMalePicture();
        maleHeadView.setId(getMaleViewId());
        feMaleHeadView.setId(getFemaleViewId());
        getMaleHeadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击头像以后直接跳下一页，不需要用户点击下一步
                 */
                memberSex = SEX_MALE;
                getMemberPresenter().getMemberModel().setMemberHeadId(3);
                // Picking a head records the sex and head id and advances at once. The result of
                // onNextButtonClick is ignored here, so the page always moves forward, unlike on
                // the next button path.
                onNextButtonClick(basePagePosition);
                eventWhenNextTextViewClicked();
            }
        });

        getFeMaleHeadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberSex = SEX_FEMALE;
                getMemberPresenter().getMemberModel().setMemberHeadId(4);
                onNextButtonClick(basePagePosition);
                eventWhenNextTextViewClicked();
            }
        });
        // onClickEvent needs the toolbar from initTitle and the next button fetched above.
        onClickEvent();
        initWidget();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created before the first page change, so the listeners and subclass
        // callbacks can reach it. The first change shows basePagePosition, which starts at 0.
        memberPresenter = initCreateMemberPresenter();
        eventWhenPageChange(basePagePosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 16 and above, the navigation bar is hidden again on every resume, because the
        // system clears this flag after user interaction.
        if (Build.VERSION.SDK_INT >= 16) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    private void onClickEvent() {
        Toolbar toolbar1 = toolbar.getToolbar();
        toolbar1.setNavigationIcon(getToolbarNavigationIconId());
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 动画在执行时禁止变换到点击  下一个页面
                 */
                if (canNextWhenAnimationEnd) {
                    if (onNextButtonClick(basePagePosition)) {      // 如果不拦截点击事件，则跳入下一个页面
                        eventWhenNextTextViewClicked();
                    } else {                                        // 如果拦截了点击事件 ，则需要判断是否是否是 最后一个页面，如果是最后一个，需要执行 onPageFinish 回调方法
                        // Example: on the last page a subclass returns false from
                        // onNextButtonClick and true from canFinish, so onPageFinish runs instead
                        // of moving past the end.
                        if (canFinish(basePagePosition)) {
                            onPageFinish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While canNextWhenAnimationEnd is false, back presses are ignored. That includes the
        // toolbar navigation icon, which routes here.
        if (canNextWhenAnimationEnd) {
            if (basePagePosition > 0) {
                // From page 2, a back press shows page 1. From page 0, the activity finishes
                // instead.
                --basePagePosition;
                eventWhenPageChange(basePagePosition);
            } else if (basePagePosition == 0) {
                finish();
            }
        }

    }

    public CreateMemberHeadView getMaleHeadView() {
        return maleHeadView;
    }

    public CreateMemberHeadView getFeMaleHeadView() {
        return feMaleHeadView;
    }

    public int getWeight() {
        return memberWeight;
    }

    public void setWeight(int memberWeight) {
        this.memberWeight = memberWeight;
    }

    public void setMemberHeight(int memberHeight){
        this.memberHeight = memberHeight;
    }

    public int getMemberHeight(){
        return memberHeight;
    }

    public int getMemberSex() {
        return memberSex;
    }

    protected MemberCreatePresenter getMemberPresenter() {
        return memberPresenter;
    }

    /**
     * @param pagePosition toolbar 标题替换 、根据页面索引 改变{@link #nextTextView} 文本内容及其状编辑
     */
    protected void eventWhenPageChange(int pagePosition) {
        toolbar.setTitle(getPageTitle(pagePosition));
        showNextButtonView(getButtonText(pagePosition));
        showCurrentHintText(getPageHintText(pagePosition));

        log.debug("[basePagePosition]:[{}]", pagePosition);
        /**
         *  只有到达选择性别页面时，头像才可以点击
         */
        if (PAGE_SEX == pagePosition) {
            getMaleHeadView().setClickable(true);
            getFeMaleHeadView().setClickable(true);
        } else {
            getMaleHeadView().setClickable(false);
            getFeMaleHeadView().setClickable(false);
        }
        // The subclass hook runs last, after the shared views already show the new page.
        onPageChange(pagePosition);
    }

    /**
     * 下一步按钮点击之后事件回调，当前页面索引+1  页面切换
     */
    private void eventWhenNextTextViewClicked() {
        // No upper bound is checked here. The index keeps growing past PAGE_NAME if callers keep
        // advancing.
        basePagePosition++;
        eventWhenPageChange(basePagePosition);
    }

    private void showCurrentHintText(String hintText) {
        pageHintShow.setText(hintText);
    }

    private void showNextButtonView(String nextButtonTitle) {
        // A null or empty title hides the button completely with GONE rather than INVISIBLE. So a
        // page without a next step takes no layout space for it.
        if (!TextUtils.isEmpty(nextButtonTitle)) {
            nextTextView.setVisibility(View.VISIBLE);
            nextTextView.setText(nextButtonTitle);
        } else {
            nextTextView.setVisibility(View.GONE);
        }
    }
}
