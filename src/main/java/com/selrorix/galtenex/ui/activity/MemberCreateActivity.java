/*
 * Runs a three-page member-creation flow: page 0 picks a birthday on a wheel and shows the derived
 * age, page 1 picks a sex from male and female head images, and page 2 takes a nickname; finishing
 * posts the collected model as an add request. All page views are built once in initWidget and
 * added to widgetParent, and onPageChange then switches their visibility for the entered page.
 * Values move between the views and a MemberCreatePresenter through the setter and getter
 * overrides. Date picks and add results arrive as EventBus events on the main thread. initWidget
 * needs the injected views, because every builder adds into widgetParent.
 */
package com.selrorix.galtenex.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.manager.DatePickerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberAddEvent;
import com.selrorix.galtenex.lib.volley.handler.member.MemberAddVolleyHandler;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.ui.activity.base.BaseMemberCreateActivity;
import com.selrorix.galtenex.ui.mvp.presenter.MemberCreatePresenter;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.CreateMemberHeadView;
import com.selrorix.galtenex.ui.view.datapicker.ScreenInfo;
import com.selrorix.galtenex.ui.view.datapicker.WheelMain;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Supplies the concrete views, page texts and per-page rules to BaseMemberCreateActivity through
 * overrides keyed by page position 0, 1 and 2.
 */
public class MemberCreateActivity extends BaseMemberCreateActivity {
    public static final int MAX_BLOOD_NUMBER = 10000;
    /**
     * Top and bottom padding of the nickname box, in pixels because setPadding takes pixels.
     */
    private static final int EDIT_TEXT_HEIGHT_PADDING_SIZE = 20;
    /**
     * Nickname text size in scaled pixels, the unit setTextSize(float) uses.
     */
    private static final int EDIT_TEXT_TEXT_SIZE = 17;
    /**
     * Filled by the generated ViewInjector from the same id; the injected fields are null before
     * injection and after reset.
     */
    @InjectView(R.id.toolbar_member_manager_new)
    ToolbarLayout toolbar;

    // 下一步
    @InjectView(R.id.tv_member_manager_next)
    TextView nextTextView;

    // 页面提示
    @InjectView(R.id.tv_member_manager_hint)
    TextView pageHintShow;

    /**
     * Container that receives every view added at runtime: the age display, the date wheel, both
     * head images and the nickname box.
     */
    @InjectView(R.id.relative_create_member_top_parent)
    RelativeLayout widgetParent;

    // 显示年龄界面的view
    private View memberAgeView;
    // 显示生日的界面的view
    private View birthdayWheelView;
    /**
     * Text view inside memberAgeView that holds the age as plain digits; getAge parses it back, so
     * it must only ever hold an integer.
     */
    private TextView memberAgeShow;
    // 昵称编辑框
    private EditText nameEdit;
    // 生日选择
    private WheelMain wheelMain;
    // 生日选择，默认是1980
    private int year = 1980;
    /**
     * Month and day of the last picked birthday, 1 by default; DatePickerEvent overwrites them and
     * getBirthday joins them with the year.
     */
    private int month = 1;
    private int day = 1;
    private LayoutInflater layoutInflater;

    /**
     * Screen size in pixels, set at the start of initWidget; every margin and width below is a
     * fraction of these, so they must be set before any page is built.
     */
    private int windowWidth = 0;
    private int windowHeight = 0;
    /**
     * Width of the nickname box, derived from windowWidth in initWidget.
     */
    private int editTextWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_member;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Every call installs a fresh LayoutTransition on widgetParent, so views added or shown
     * afterwards animate in. Setting APPEARING to the transition's own default animator keeps the
     * standard appear animation. Views are added through this getter rather than the field so that
     * the transition is in place.
     */
    @Override
    protected RelativeLayout getWidgetParent() {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator(LayoutTransition.APPEARING));
        widgetParent.setLayoutTransition(transition);
        return widgetParent;
    }

    @Override
    protected void initWidget() {
        //获取屏幕的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;
        log.debug("[windowWidth]:[{}]", windowWidth);
        log.debug("[windowHeight]:[{}]", windowHeight);
        // The cast truncates, e.g. 1080 / 1.58 = 683.5 gives 683 px.
        editTextWidth = (int) (windowWidth / 1.58);
        // The page builders below need layoutInflater and the window sizes, so they run last.
        layoutInflater = LayoutInflater.from(this);
        //生日出生页面初始化
        initBirthdayPage();
        //性别的页面
        initMemberSexPage();
        //昵称的页面
        initMemberNamePage();
    }

    /**
     * Builds the age display and the date wheel once each; the null checks keep repeated calls
     * from adding duplicates to widgetParent.
     */
    public void initBirthdayPage() {
        if (memberAgeView == null) {
            // The id is set right after inflating because the wheel is later placed BELOW this
            // view by its id.
            memberAgeView = layoutInflater.inflate(R.layout.layout_member_age, null);
            // 设置view的id
            memberAgeView.setId(R.id.member_age_view_id);
            memberAgeShow = (TextView) memberAgeView
                    .findViewById(R.id.tv_show_member_age);
            // Starts at 25 sp; DatePickerEvent drops it to 20 sp for three-digit ages.
            memberAgeShow.setTextSize(25.0f);
            LayoutParams memberAgeParam = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // 设置对齐方式
            memberAgeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            getWidgetParent().addView(memberAgeView, memberAgeParam);
        }

        if (wheelMain == null) {
            // 添加滚轮
            birthdayWheelView = layoutInflater.inflate(R.layout.timepicker, null);
            ScreenInfo screenInfo = new ScreenInfo(this);
            wheelMain = new WheelMain(birthdayWheelView);
            wheelMain.screenheight = screenInfo.getHeight();
            LayoutParams wheelParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            // The gap under the age text is a twentieth of the screen, e.g. 96 px on a 1920 px
            // tall screen.
            wheelParams.topMargin = windowHeight / 20;
            //滚轮位于年龄显示的下方
            wheelParams.addRule(RelativeLayout.BELOW, memberAgeView.getId());
            birthdayWheelView.setLayoutParams(wheelParams);
            getWidgetParent().addView(birthdayWheelView);
        }
    }

    /**
     * Adds both head images to widgetParent now, so page 1 only toggles visibility; both stay
     * hidden until onPageChange(1).
     */
    private void initMemberSexPage() {
        // 男生形象
        showMaleHeadView();
        //女生形象
        showFeMaleHeadView();
        getFeMaleHeadView().setVisibility(View.GONE);
        getMaleHeadView().setVisibility(View.GONE);
    }

    /**
     * Creates the nickname box when none exists or the current one has no parent. It is then added
     * centered a quarter of the screen down (480 px on a 1920 px screen) and hidden until page 2.
     */
    private void initMemberNamePage() {
        if (nameEdit == null || nameEdit.getParent() == null) {
            // 昵称的
            nameEdit = new EditText(this);
            nameEdit.setPadding(0, EDIT_TEXT_HEIGHT_PADDING_SIZE, 0, EDIT_TEXT_HEIGHT_PADDING_SIZE);
            nameEdit.setBackgroundResource(R.drawable.bg_create_member_name_edit);
            nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            nameEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            nameEdit.setHintTextColor(Color.parseColor("#2f84a8"));
            nameEdit.setTextColor(
                    Color.parseColor("#1e5770"));
            nameEdit.setTextSize(EDIT_TEXT_TEXT_SIZE);
        }
        LayoutParams nameEditLayoutParams = new LayoutParams(editTextWidth, WRAP_CONTENT);
        nameEditLayoutParams.topMargin = windowHeight / 4;
        nameEditLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        getWidgetParent().addView(nameEdit, nameEditLayoutParams);
        nameEdit.setVisibility(View.GONE);

    }

    @Override
    protected ToolbarLayout getMemberToolbar() {
        return toolbar;
    }

    @Override
    protected int getToolbarNavigationIconId() {
        return R.drawable.img_back_forever_white;
    }

    @Override
    protected TextView getNextButton() {
        return nextTextView;
    }

    @Override
    protected TextView getPageHintView() {
        return pageHintShow;
    }

    @Override
    protected MemberCreatePresenter initCreateMemberPresenter() {
        return new MemberCreatePresenter(this);
    }

    @Override
    protected CreateMemberHeadView initMalePicture() {
        return new CreateMemberHeadView(this, true);
    }

    @Override
    protected int getMaleViewId() {
        return R.id.create_member_head_male_id;
    }

    @Override
    protected CreateMemberHeadView initFeMalePicture() {
        return new CreateMemberHeadView(this, false);
    }

    @Override
    protected int getFemaleViewId() {
        return R.id.create_member_head_female_id;
    }

    /**
     * Every page gets the same title.
     */
    @Override
    public String getPageTitle(int pagePosition) {
        return "基本信息";
    }

    /**
     * Hint for each page; any position other than 0, 1 or 2 gets null.
     */
    @Override
    public String getPageHintText(int pagePosition) {
        String pageHint = null;
        switch (pagePosition) {
            case 0:
                pageHint = "请输入您的出生日期";
                break;
            case 1:
                pageHint = "性别";
                break;
            case 2:
                pageHint = "姓名";
                break;
            default:
                break;
        }
        return pageHint;
    }

    /**
     * Page 1 returns null; positions outside 0 to 2 keep the default next label.
     */
    @Override
    public String getButtonText(int pagePosition) {
        String nextText = "下一步";
        switch (pagePosition) {
            case 0:
                nextText = "下一步";
                break;
            case 1:
                nextText = null;
                break;
            case 2:
                nextText = "完成";
                break;
            default:
                break;
        }
        return nextText;
    }

    /**
     * Saves the current page's value into the presenter and returns true to move on after page 0,
     * page 1 or an unknown position. Page 2 always returns false. It saves the name only when the
     * name has 1 to 10 characters; otherwise it shows a toast, so an 11-character name gets the
     * name_max_length toast.
     */
    @Override
    protected boolean onNextButtonClick(int currentPagePosition) {
        switch (currentPagePosition) {
            case 0:
                getMemberPresenter().saveBirthdayAndAgeForMoment();
                break;
            case 1:
                getMemberPresenter().saveSexForMoment();
                break;
            case 2:
                if (!TextUtils.isEmpty(getNickName())) {
                    if (getNickName().length() > 10) {
                        ToastUtils.doToast(R.string.name_max_length);
                        return false;
                    }
                    getMemberPresenter().saveNickNameForMoment();
                    return false;
                } else {
                    ToastUtils.doToast("请输入昵称");
                    return false;
                }
            default:
                break;
        }
        log.debug("getMemberModel:{}", getMemberPresenter().getMemberModel());
        return true;
    }

    /**
     * Only page 2 can finish, and only with a nickname of 1 to 10 characters, the same bound that
     * onNextButtonClick checks.
     */
    @Override
    protected boolean canFinish(int currentPagePosition) {
        switch (currentPagePosition) {
            case 2:
                return !TextUtils.isEmpty(getNickName()) && getNickName().length() <= 10;
        }
        return false;
    }

    /**
     * Shows the views of the entered page and hides the rest, then asks the presenter to load that
     * page's values.
     */
    @Override
    public void onPageChange(int pagePosition) {
        switch (pagePosition) {
            case 0:
                birthdayWheelView.setVisibility(View.VISIBLE);
                memberAgeView.setVisibility(View.VISIBLE);
                removeSexText();
                getMaleHeadView().setVisibility(View.GONE);
                getFeMaleHeadView().setVisibility(View.GONE);
                getMemberPresenter().loadBirthdayPage();
                break;
            case 1:
                birthdayWheelView.setVisibility(View.GONE);
                memberAgeView.setVisibility(View.GONE);
                nameEdit.setVisibility(View.GONE);
                removeWeight();
                getFeMaleHeadView().setVisibility(View.VISIBLE);
                getMaleHeadView().setVisibility(View.VISIBLE);
                // The labels are added again each time page 1 is entered, because entering page 0
                // or 2 calls removeSexText.
                getMaleHeadView().addSexText(R.string.sex_male);
                getFeMaleHeadView().addSexText(R.string.sex_female);

                getMemberPresenter().loadSexPage();
                // Sex 0 with a negative translation means the female image was raised on page 2,
                // so returning to page 1 moves it back down to its own slot.
                if (getSex() == 0 && getFeMaleHeadView().getTranslationY() < 0.0f) {
                    // 女生形象被上移过，切回来时移回原位
                    verticalMoveRun(getFeMaleHeadView(), false);
                }
                break;
            case 2:
                nameEdit.setVisibility(View.VISIBLE);
                getMemberHeadView().setVisibility(View.VISIBLE);
                getMemberPresenter().loadNamePage();
                if (1 == getSex()) {
                    removeSexText();
                    getFeMaleHeadView().setVisibility(View.GONE);
                } else if (getSex() == 0) {
                    removeSexText();
                    // The female image is raised in drawing order before it moves up into the top
                    // slot.
                    getFeMaleHeadView().bringToFront();
                    getMaleHeadView().setVisibility(View.GONE);
                    // It moves up only when not already raised, so entering page 2 again does not
                    // shift it twice.
                    if (getFeMaleHeadView().getTranslationY() >= 0.0f) {
                        verticalMoveRun(getFeMaleHeadView(), true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives MemberAddEvent on the main thread and maps its result type to an action; the
     * progress dialog is dismissed after every type, including unknown ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberAddEvent event) {
        switch (event.getResultType()) {
            // Result 48 closes this screen. When the event marks an account-initialising add, it
            // first loads the current member and the home data and returns to the tab activity.
            // Any exception there is logged rather than thrown, so finish still runs.
            case 48:
                boolean accountInit = event.isAccountInit();
                if (accountInit) {
                    try {
                        MemberManager.getInstance().initCurrentMember();
                        TestHomeDataManager.getInstance().initHomeData();
                        UiHelper.backToTabActivity(this);
                    } catch (Exception e) {
                        log.error(e);
                    }
                }
                finish();
                break;
            case 49:
                ToastUtils.doToast(R.string.max_member);
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                break;
            case 69906:
                ToastUtils.doToast(R.string.add_member_failure);
                break;
            case 69907:
                log.debug("[MemberAddVolleyHandler.SERVER_RESPONSE_ELSE the code is]:[{}]");
                ToastUtils.doToast(R.string.add_member_failure);
                break;
            default:
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Shows the progress dialog and posts the presenter's member model. The is_account_init extra
     * from the starting intent goes into the handler and is false when absent. The handler is
     * final so that the cancel listener can stop this exact request.
     */
    @Override
    protected void onPageFinish() {
        showProgressDialog();
        boolean isAccountInit = getIntent().getBooleanExtra("is_account_init", false);
        final MemberAddVolleyHandler memberAddVolleyHandler =
                new MemberAddVolleyHandler(this, getMemberPresenter().getMemberModel(), isAccountInit);
        VolleyFactory.getInstance(this).postRequest(memberAddVolleyHandler, memberAddVolleyHandler);
        getProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtils.doToast("创建已取消");
                VolleyFactory.getInstance(MemberCreateActivity.this).stopSingleRequest(memberAddVolleyHandler);
            }
        });
    }

    /**
     * Only result type 0 updates the stored date; other result types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatePickerEvent event) {
        if (event.getResultType() == 0) {
            year = event.getYear();
            month = event.getMonth();
            day = event.getDay();
            log.debug("[year] [month] [day] :[{}],[{}],[{}]", year, month, day);

            // memberAgeShow is null until initBirthdayPage runs, so an earlier event only stores
            // the date.
            if (memberAgeShow != null) {
                int age = event.getMemberAge();
                // 三位数的年龄用小一号的字
                if (age < 100) {
                    memberAgeShow.setTextSize(25.0f);
                } else {
                    memberAgeShow.setTextSize(20.0f);
                }
                showMemberAge(age);
            }
        }
    }

    @Override
    public void setAge(int age) {
        if (memberAgeShow != null) {
            showMemberAge(getMemberPresenter().getMemberModel().getMemberAge());
        }
    }

    @Override
    public int getAge() {
        if (memberAgeShow != null) {
            return Integer.parseInt(memberAgeShow.getText().toString());
        }
        return 0;
    }

    @Override
    public void setBirthday(String birthday) {
        String memberBirthday = getMemberPresenter().getMemberModel().getMemberBirthday();
        log.debug("[getMemberBirthday]:{}", memberBirthday);
        if (TextUtils.isEmpty(memberBirthday)) {
            //时间还是去一个默认的，如果这里没有的话
            wheelMain.initDateTimePicker(1980, 1, 1);
            showMemberAge(WheelMain.END_YEAR - 1980);
        } else {
            wheelMain.initDateTimePicker(year, month, day);
            showMemberAge(getMemberPresenter().getMemberModel().getMemberAge());
        }
        wheelMain.setChooseTextColor(Color.parseColor("#1e5770"));
        wheelMain.setItemTextColor(Color.parseColor("#1e5770"));

    }

    @Override
    public String getBirthday() {
        StringBuilder birthdayBuilder = new StringBuilder();
        birthdayBuilder
                .append(year)
                .append("-")
                .append(month)
                .append("-")
                .append(day);
        return birthdayBuilder.toString();
    }

    @Override
    public void setSex(int gender) {
    }

    @Override
    public int getSex() {
        return super.getMemberSex();
    }

    @Override
    public void setNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            nameEdit.setHint("取个好听的名字吧");
        } else {
            nameEdit.setText(nickName);
        }
    }

    @Override
    public String getNickName() {
        return nameEdit != null ? nameEdit.getText().toString() : "";
    }

    @Override
    public void setMemberWeight(int weight) {
    }

    /**
     * Weight and body height are read from the base class getters rather than from views on this
     * screen.
     */
    @Override
    public int getMemberWeight() {
        return super.getWeight();
    }

    @Override
    public void setBodyHeight(int bodyHeight) {
    }

    @Override
    public int getBodyHeight() {
        return super.getMemberHeight();
    }

    @Override
    public void setBloodNumber(float bloodNumber) {
    }

    @Override
    public float getBloodNumber() {
        return 0;
    }

    @Override
    public void handleResult(Object... objects) {
    }

    /**
     * Also makes memberAgeView visible, so any call shows the age display even while the page 0
     * views are hidden.
     */
    private void showMemberAge(int memberAge) {
        memberAgeView.setVisibility(View.VISIBLE);
        memberAgeShow.setText(String.valueOf(memberAge));
    }

    /**
     * The male image sits at the top, a 31st of the screen down, e.g. 61 px on a 1920 px screen.
     */
    private void showMaleHeadView() {
        LayoutParams maleLayoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        maleLayoutParams.topMargin = windowHeight / 31;
        getMaleHeadView().setPersonHead(R.drawable.bg_male_for_member_create);
        maleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        maleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        getWidgetParent().addView(getMaleHeadView(), maleLayoutParams);
    }

    /**
     * The female image starts lower, windowHeight / 2.67 down, e.g. 719 px on a 1920 px screen,
     * below the male one.
     */
    private void showFeMaleHeadView() {
        LayoutParams femaleLayoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        femaleLayoutParams.topMargin = (int) (windowHeight / 2.67);
        getFeMaleHeadView().setPersonHead(R.drawable.bg_female_for_member_create);
        femaleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        femaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        getWidgetParent().addView(getFeMaleHeadView(), femaleLayoutParams);
    }

    /**
     * Sex 1 picks the male image; 0 or any other value picks the female one.
     */
    private CreateMemberHeadView getMemberHeadView() {
        return 1 == getSex() ? getMaleHeadView() : getFeMaleHeadView();
    }

    private void removeSexText() {
        getFeMaleHeadView().removeSexText();
        getMaleHeadView().removeSexText();
    }

    private void removeWeight() {
        getFeMaleHeadView().removeWeight();
        getMaleHeadView().removeWeight();
    }

    /**
     * 竖直移动
     */
    private void verticalMoveRun(final View view, boolean isUp) {
        // Stays false for the whole animation and is set back to true in onAnimationEnd.
        canNextWhenAnimationEnd = false;
        // The shift is -windowHeight / 2.844 truncated toward zero, e.g. -675 px on a 1920 px
        // screen. Moving up runs from 0 to -675 and moving down from -675 to 0.
        int translationY = (int) (-windowHeight / 2.844);
        int startY = translationY;
        int endY = 0;
        if (isUp) {
            startY = 0;
            endY = translationY;
        }
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translate", new float[]{startY, endY});
        //延迟100毫秒
        valueAnimator.setStartDelay(100);
        //动画1秒时间
        valueAnimator.setDuration(1000).start();
        // Each animated value is copied into the view's translationY, which is what actually moves
        // it.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                canNextWhenAnimationEnd = true;
            }
        });
    }
}
