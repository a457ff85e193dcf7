/*
 * Lets the user edit one member's profile (head picture, sex, name, birthday, height and weight)
 * and save it to the server. The member passed in the intent is kept as memberModel and copied
 * into changeMemberModel. Every dialog, radio button and crop result writes only to that copy. The
 * two models are compared to decide whether leaving needs a warning and whether confirming sends
 * anything. Confirming validates the copy and sends the member update; when a new head image was
 * chosen, it first uploads the image and sends the update from the upload's success event. The
 * update result arrives as an event that notifies other listeners and closes the screen.
 */
package com.selrorix.galtenex.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.photo.Crop;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.Base64Utils;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberChangeEvent;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberUpdateEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.UploadHeadPortraitEvent;
import com.selrorix.galtenex.lib.volley.handler.member.MemberUpdateVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.member.UploadHeadPortraitVolleyHandler;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.CircleImageView;
import com.selrorix.galtenex.ui.view.MemberEditLayout;
import com.selrorix.galtenex.ui.view.datapicker.WheelMain;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.dialog.CustomAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberEditActivity extends BaseViewActivity implements
        View.OnClickListener {
    public static final int ILLNESS_LIST_RESULT = 255;
    /**
     * Dialog type codes handed to showDialog, where each one picks the input type, hint and
     * validation rule for the edit box.
     */
    private static final int MEMBER_NAME = 0;
    private static final int MEMBER_BIRTHDAY = 1;
    private static final int MEMBER_WEIGHT = 2;
    private static final int MEMBER_HEIGHT = 3;
    private static final int MEMBER_SEX = 4;
    /**
     * Working copy that all edits go to; it is compared with memberModel on back and on confirm,
     * and its contents are what updateMember sends.
     */
    private MemberModel changeMemberModel;

    @InjectView(R.id.toolbar_edit_member)
    ToolbarLayout toolbarLayout;
    @InjectView(R.id.view_setup_head)
    CircleImageView headLayout;
    @InjectView(R.id.choose_sex)
    RadioGroup sexChooseRadioGroup;
    @InjectView(R.id.member_edit_setup_name)
    MemberEditLayout nameLayout;
    @InjectView(R.id.member_edit_setup_birthday)
    MemberEditLayout birthdayLayout;
    @InjectView(R.id.member_edit_setup_height)
    MemberEditLayout heightLayout;
    @InjectView(R.id.member_edit_setup_weight)
    MemberEditLayout weightLayout;
    @InjectView(R.id.member_edit_setup_info)
    MemberEditLayout memberHealthAskLayout;
    /**
     * Read from the "food_recommend" extra; when true, a successful update sets RESULT_OK before
     * the activity finishes.
     */
    private boolean ifFromFoodRecommend;

    /**
     * Member as received in the intent, or an empty model when none was passed; also supplies the
     * member id for the questionnaire page.
     */
    private MemberModel memberModel;
    /**
     * Filled in initData and read by the head-choice dialog and the birthday wheel, so those
     * dialogs rely on initData having run.
     */
    private DisplayMetrics metrics;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_member;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initTitle() {
        toolbarLayout.setShadowLineLight();
        toolbarLayout.setTitle("用户资料");
        toolbarLayout.setOtherTheme();
        Toolbar toolbar = toolbarLayout.getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back asks for confirmation only when the copy differs from the
                // original; confirming then goes back without saving.
                if (!MemberModel.isEqual(changeMemberModel, memberModel)) {
                    log.debug("[changeMemberModel]:[{}]",
                            changeMemberModel);
                    log.debug("[MemberModel]:[{}]", memberModel);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemberEditActivity.this, R.style.GaltenexAlertDialogStyle);
                    builder.setMessage("您是否要放弃修改");
                    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    onBackPressed();
                }
            }
        });

        // The confirm icon in the inflated menu is the only item handled. Returning false leaves
        // the click unconsumed either way.
        toolbar.inflateMenu(R.menu.menu_confirm_white_icon);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.action_confirm_white_icon == item.getItemId()) {
                    clickConfirm();
                }
                return false;
            }
        });
    }


    @Override
    protected void initView() {
        // The questionnaire row gets its icon and name later, in constructMember.
        nameLayout.setImageResource(R.drawable.icon_name);
        birthdayLayout.setImageResource(R.drawable.icon_date);
        heightLayout.setImageResource(R.drawable.icon_height);
        weightLayout.setImageResource(R.drawable.icon_weight);

        // Sex is written to the working copy as soon as the radio selection changes, not when
        // confirm is pressed.
        sexChooseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeSex(checkedId);
            }
        });
        // All clickable rows and the head image share this activity's onClick, which tells them
        // apart by view id.
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        memberHealthAskLayout.setOnClickListener(this);
    }


    /**
     * Each request code starts or finishes one step of the pick-and-crop flow. REQUEST_PICK and
     * REQUEST_CAMERA start a crop; REQUEST_CROP delivers the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // A gallery pick delivers the chosen image's uri in the result intent, and cropping
            // starts from it.
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera result carries no image uri here; the photo is found again as the file
            // under FileUtils.PIC_CACHE named by Crop.getPhotoPathName.
            String photName = Crop.getPhotoPathName();
            File f = new File(FileUtils.PIC_CACHE + photName);
            Uri u = Uri.fromFile(f);
            beginCrop(u);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }

    }

    /**
     * The crop output goes to a new cache file named by the current time in milliseconds, so each
     * crop gets its own destination file. asSquare asks for a square crop.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), String.valueOf(System.currentTimeMillis())));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * A successful crop marks the head as changed and sets head id 7, which sends clickConfirm
     * through uploadHeadPic, and shows the cropped file. Result code 404 only shows a toast; any
     * other failure code is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            changeMemberModel.setChangeMemberHead(true);
            changeMemberModel.setMemberHeadId(7);
            headLayout.setImageURI(Crop.getOutput(result));
        } else if (resultCode == 404) {
            ToastUtils.doToast(R.string.cancel);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Screen size is measured first because the head and birthday dialogs size themselves from
        // metrics.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setProgressCancelable(true);
        // initMember must run before constructMember, which fills the views from
        // changeMemberModel.
        initMember();
        constructMember();
    }

    private int getMemberSex() {
        return changeMemberModel.getMemberSex();
    }

    private String getMemberName() {
        return changeMemberModel.getMemberName();
    }

    /**
     * Taken from the birthday row's displayed text rather than from changeMemberModel, unlike the
     * other getters.
     */
    private String getMemberBirthday() {
        return birthdayLayout.getText().toString();
    }

    private void getMemberAge() {

    }

    private int getMemberHeight() {
        return changeMemberModel.getMemberHeight();
    }

    private int getMemberWeight() {
        return changeMemberModel.getMemberWeight();
    }


    private void initMember() {
        // Requires the intent to carry extras; the member model and the food_recommend flag both
        // come from them, and the flag defaults to false.
        Bundle bundle = getIntent().getExtras();
        memberModel = (MemberModel) bundle.getSerializable("memberModel");
        ifFromFoodRecommend=bundle.getBoolean("food_recommend",false);
        log.debug("[MemberManager] initData() memberModel:{}",
                memberModel);
        // changeMemberModel starts as a new model and is handed to memberModel.cloneMember.
        // Without a passed model the copy stays new, and memberModel becomes an empty model so the
        // comparisons and getMemberId calls still have an object.
        changeMemberModel = new MemberModel();
        if (memberModel != null) {
            memberModel.cloneMember(changeMemberModel);
        } else {
            memberModel = new MemberModel();
        }
    }

    /**
     * Name and birthday must be non-empty and weight and height non-zero before anything is sent.
     * For example, a name, a birthday and height 170 with weight 0 only shows the
     * incomplete-information toast. A copy equal to the original just goes back without a request.
     */
    private void clickConfirm() {
        this.log.debug("[TextUtils.isEmpty(getMemberName())] [TextUtils.isEmpty(getMemberBirthday())]:[{}][{}]", TextUtils
                .isEmpty(getMemberName()), TextUtils
                .isEmpty(getMemberBirthday()));
        this.log.debug("[getMemberWeight() == 0] [getMemberHeight() == 0]:[{}][{}]", getMemberWeight() == 0, getMemberHeight() == 0);
        if (TextUtils.isEmpty(getMemberName()) || TextUtils.isEmpty(getMemberBirthday())
                || getMemberWeight() == 0 || getMemberHeight() == 0) {
            ToastUtils.doToast(R.string.incomplete_information);
            return;
        }

        if (!MemberModel.isEqual(memberModel, changeMemberModel)) {
            this.log.debug("[MemberManagerActivity] save ----not equal");

            showProgressDialog();
            // With a new head image, the update is sent only after the upload event reports
            // success, so the returned portrait url is part of the update.
            if (changeMemberModel.isChangeMemberHead()) {
                uploadHeadPic();
            } else {
                updateMember();
            }

        } else {
            this.log.debug("[MemberManagerActivity] save ----equal");
            onBackPressed();
        }
    }


    /**
     * Handles the head upload result on the posting thread. Result type 17 records a statistics
     * event, stores the returned portrait url in the copy and then sends the member update. The
     * timeout and the other listed codes only show toasts, and for 69907 the event's portrait url
     * value is shown and logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(UploadHeadPortraitEvent event) {
        switch (event.getResultType()) {
            case 17:
                StatisticsHelper.getInstance().onEvent(getApplicationContext(), "upload_head_portrait");
                changeMemberModel.setPortraitUrl(event.getPortraitUrl());
                updateMember();
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                break;
            case 69906:
                ToastUtils.doToast(R.string.upload_head_failure);
                break;
            case 69907:
                ToastUtils.doToast("服务器返回数据异常：Code=" + event.getPortraitUrl());
                log.warn("[AbstractVolleyHandler.SERVER_RESPONSE_ELSE]:[{}]", event.getPortraitUrl());
                break;
        }
        // Turns off the drawing cache that uploadHeadPic turned on, and closes the progress dialog
        // for every result type.
        headLayout.setDrawingCacheEnabled(false);
        dismissProgressDialog();
    }


    /**
     * Handles the member update result on the main thread. Result type 0 posts a MemberChangeEvent
     * with 256, has MemberManager update the current member, posts a MemberManagerEvent with 9 and
     * the member id, and finishes the activity. Types 1, timeout and 69906 show toasts and keep
     * the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberUpdateEvent event) {
        switch (event.getResultType()) {
            case 0:
                EventBus.getDefault().post(new MemberChangeEvent(256));
                MemberManager.getInstance().updateCurrentMember(changeMemberModel.getMemberId());
                EventBus.getDefault().post(new MemberManagerEvent(9, changeMemberModel.getMemberId()));
                if(ifFromFoodRecommend) {
                    setResult(RESULT_OK);
                }
                finish();

                break;
            case 1:
                ToastUtils.doToast(R.string.add_member_failure);
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                break;
            case 69906:
                ToastUtils.doToast(R.string.data_from_server_abnormal);
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Captures what headLayout currently shows through its drawing cache rather than rereading the
     * crop file. The capture is compressed as JPEG at quality 20, Base64-encoded and posted with
     * the member id. The cache is disabled again in the upload event handler.
     */
    private void uploadHeadPic() {
        headLayout.setDrawingCacheEnabled(true);
        Bitmap b = headLayout.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        VolleyFactory.getInstance(getApplicationContext()).
                postRequest(new UploadHeadPortraitVolleyHandler(
                        getApplicationContext(), changeMemberModel.getMemberId(),
                        "a.png", Base64Utils.encode(baos.toByteArray())));
    }

    /**
     * Sends the whole working copy, including any portrait url set by a preceding upload.
     */
    private void updateMember() {
        VolleyFactory.getInstance(getApplicationContext()).
                postRequest(new MemberUpdateVolleyHandler(getApplicationContext(), changeMemberModel));
    }

    /**
     * Only the male button maps to 1; any other id, including the female button or -1 when the
     * group is cleared, maps to 0.
     */
    private void changeSex(int checkedId) {
        if (checkedId == R.id.choose_sex_male_show) {
            changeMemberModel.setMemberSex(1);
        } else {
            changeMemberModel.setMemberSex(0);
        }
    }


    /**
     * Fills the views from the working copy. Sex 1 checks male, 0 checks female and any other
     * value clears the group. An empty name or birthday, or a zero height or weight, shows a hint
     * instead of a value.
     */
    private void constructMember() {
        constructPicHead(changeMemberModel);
        if (changeMemberModel.getMemberSex() == 1) {
            sexChooseRadioGroup.check(R.id.choose_sex_male_show);
        } else if (changeMemberModel.getMemberSex() == 0) {
            sexChooseRadioGroup.check(R.id.choose_sex_female_show);
        } else {
            sexChooseRadioGroup.clearCheck();
        }
        if (TextUtils.isEmpty(changeMemberModel.getMemberName())) {
            nameLayout.setHint(getString(R.string.spinner_name));
        } else {
            nameLayout.setText(changeMemberModel.getMemberName());
        }

        if (TextUtils.isEmpty(changeMemberModel.getMemberBirthday())) {
            birthdayLayout.setHint(getString(R.string.age));
        } else {
            birthdayLayout.setText(changeMemberModel.getMemberBirthday());
        }
        if (changeMemberModel.getMemberHeight() == 0) {
            heightLayout.setHint(getString(R.string.body_height));
        } else {
            showHeightNumber(String.valueOf(changeMemberModel.getMemberHeight()));
        }
        if (changeMemberModel.getMemberWeight() == 0) {
            weightLayout.setHint(getString(R.string.body_weight));
        } else {
            showWeightNumber(String.valueOf(changeMemberModel.getMemberWeight()));
        }

        memberHealthAskLayout.setName("健康问卷");
        memberHealthAskLayout.setImageResource(R.drawable.icon_health_ask);

    }

    private void showHeightNumber(String memberHeight) {
        // Appends the unit to the raw number, so "170" is shown as "170cm"; showWeightNumber does
        // the same with "kg".
        heightLayout.setText(String.format("%scm", memberHeight));
    }

    private void showWeightNumber(String memeberWeight) {
        weightLayout.setText(String.format("%skg", memeberWeight));
    }

    /**
     * A non-empty portrait url wins and is loaded by ImageLoaderManager. Otherwise the built-in
     * drawable for the stored head id is shown.
     */
    private void constructPicHead(MemberModel memberModel) {
        if (!TextUtils.isEmpty(memberModel.getPortraitUrl())) {
            ImageLoaderManager.getInstance(MemberEditActivity.this).displayImage(headLayout, memberModel.getPortraitUrl());
        } else {
            headLayout.setImageResource(MemberModel.getMemberHeadPhoto(memberModel.getMemberHeadId()));
        }

    }

    /**
     * Sex has no case here because the radio group handles it. The questionnaire opens with the
     * original member's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_setup_head:
                showChooseHeadDialog(this);
                break;
            case R.id.member_edit_setup_name:
                showDialog("姓名", MEMBER_NAME);
                break;
            case R.id.member_edit_setup_birthday:
                showChooseAgeIosDialog(this);
                break;
            case R.id.member_edit_setup_height:
                showDialog("身高", MEMBER_HEIGHT);
                break;
            case R.id.member_edit_setup_weight:
                showDialog("体重", MEMBER_WEIGHT);
                break;
            case R.id.member_edit_setup_info:
                UiHelper.showAnswerQuestionPage(this, memberModel.getMemberId());
                break;
        }
    }

    /**
     * One edit dialog serves name, height and weight. The type sets the keyboard and hint, and the
     * confirm button applies the matching check. Input that passes updates both the row text and
     * the working copy; input that fails only shows a toast and leaves the copy as it was.
     */
    private void showDialog(String title, final int type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.GaltenexAlertDialogStyle);
        View view = View.inflate(this, R.layout.layout_edit_text, null);
        final EditText editText = ((AppCompatEditText) view.findViewById(R.id.edittext));
        switch (type) {
            case MEMBER_NAME:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setHint(R.string.name_max_length);
                break;
            case MEMBER_HEIGHT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint(R.string.input_right_height);
                break;
            case MEMBER_WEIGHT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setHint(R.string.input_right_weight);
                break;
            default:
                break;
        }
        dialog.setView(view);
        // Hiding the keyboard on dismiss covers cancel, back and outside taps as well as confirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        });

        dialog.setTitle(title).setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input is trimmed first, so text made only of spaces counts as empty and shows
                // the incomplete-information toast.
                String inputString = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputString)) {
                    switch (type) {
                        case MEMBER_NAME:
                            // Names are limited to 10 characters; an 11-character name is rejected
                            // with a toast.
                            if (inputString.length() > 10) {
                                ToastUtils.doToast("最多可输入10个字符");
                            } else {
                                nameLayout.setText(inputString);
                                changeMemberModel.setMemberName(inputString);
                            }
                            break;
                        case MEMBER_HEIGHT:
                            try {
                                int height = Integer.parseInt(inputString);
                                // Heights from 0 to 255 are accepted, so "180" is shown as "180cm"
                                // and stored as 180, while "300" or "abc" only shows the height
                                // hint as a toast.
                                if (height < 0 || height > 255) {
                                    ToastUtils.doToast(R.string.input_right_height);
                                } else {
                                    showHeightNumber(inputString);
                                    changeMemberModel.setMemberHeight(Integer.parseInt(inputString));
                                }
                            } catch (NumberFormatException e) {
                                ToastUtils.doToast(R.string.input_right_height);
                                log.error(e);
                            }
                            break;
                        case MEMBER_WEIGHT:
                            try {
                                int weight = Integer.parseInt(inputString);
                                // Weights from 0 to 200 are accepted, so for example "65" is
                                // stored as 65 and "250" is rejected.
                                if (weight < 0 || weight > 200) {
                                    ToastUtils.doToast(R.string.input_right_weight);
                                } else {
                                    showWeightNumber(inputString);
                                    changeMemberModel.setMemberWeight(weight);
                                }
                            } catch (NumberFormatException e) {
                                ToastUtils.doToast(R.string.input_right_weight);
                                log.error(e);
                            }
                            break;
                    }
                } else {
                    ToastUtils.doToast(R.string.incomplete_information);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                // The dialog closes after confirm whether or not the input was accepted, so the
                // user has to reopen it to retry.
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Full-screen dialog sized from the measured display; a tap on its root view dismisses it
     * without changing the head.
     */
    private void showChooseHeadDialog(Activity context) {
        // 获取Dialog布局
        final CommonAlertDialog dialog = new CommonAlertDialog(context,
                new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels))
                .builder();
        View view = getHeadView(dialog);
        dialog.setView(view);
        dialog.setDefaultBackground(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取选择头像view
     */
    private View getHeadView(final CommonAlertDialog dialog) {
        View view = View.inflate(getApplicationContext(),
                R.layout.dialog_choose_head, null);
        ImageView head1 = (ImageView) view.findViewById(R.id.iv_head_1);
        ImageView head2 = (ImageView) view.findViewById(R.id.iv_head_2);
        ImageView head3 = (ImageView) view.findViewById(R.id.iv_head_3);
        ImageView head4 = (ImageView) view.findViewById(R.id.iv_head_4);
        ImageView head5 = (ImageView) view.findViewById(R.id.iv_head_5);
        ImageView head6 = (ImageView) view.findViewById(R.id.iv_head_6);
        ImageView head7 = (ImageView) view.findViewById(R.id.iv_head_7);
        // One listener serves all seven images, and chooseHead tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseHead(dialog, v);
            }
        };
        head1.setOnClickListener(listener);
        head2.setOnClickListener(listener);
        head3.setOnClickListener(listener);
        head4.setOnClickListener(listener);
        head5.setOnClickListener(listener);
        head6.setOnClickListener(listener);
        head7.setOnClickListener(listener);
        return view;
    }

    /**
     * The camera choice checks the CAMERA permission first. If it is not yet granted, the camera
     * picker is launched from onRequestPermissionsResult instead. Both choices return through
     * onActivityResult to the crop flow.
     */
    private void showLocalPhotoDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this).builder();
        dialog.setMsg(getString(R.string.user_define_head));
        dialog.setMsg1(getString(R.string.choose_head_from));
        dialog.setCancelable(true);
        dialog.setNegativeButton(getString(R.string.from_c), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MemberEditActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MemberEditActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION);
                } else {
                    Crop.pickImageByCamera(MemberEditActivity.this);
                }
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(getString(R.string.from_a), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crop.pickImage(MemberEditActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // One permission is requested, so only the first result is checked; an empty
                // result array, as from an interrupted prompt, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Crop.pickImageByCamera(this);
                } else {
                    ToastUtils.doToast(R.string.get_permission_failed);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Head ids do not follow the image order: images 1 to 6 map to ids 1, 3, 5, 2, 4 and 6. Image
     * 7 sets no id and opens the photo source dialog instead; id 7 is set only after a successful
     * crop.
     */
    private void chooseHead(CommonAlertDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.iv_head_1:
                headLayout.setImageResource(R.drawable.img_head_man_old);
                changeMemberModel.setMemberHeadId(1);
                dialog.dismiss();
                break;
            case R.id.iv_head_4:
                headLayout.setImageResource(R.drawable.img_head_woman_old);
                changeMemberModel.setMemberHeadId(2);
                dialog.dismiss();
                break;
            case R.id.iv_head_2:
                headLayout.setImageResource(R.drawable.img_head_man);
                changeMemberModel.setMemberHeadId(3);
                dialog.dismiss();
                break;
            case R.id.iv_head_5:
                headLayout.setImageResource(R.drawable.img_head_woman);
                changeMemberModel.setMemberHeadId(4);
                dialog.dismiss();
                break;
            case R.id.iv_head_3:
                headLayout.setImageResource(R.drawable.img_head_boy);
                changeMemberModel.setMemberHeadId(5);
                dialog.dismiss();
                break;
            case R.id.iv_head_6:
                headLayout.setImageResource(R.drawable.img_head_girl);
                changeMemberModel.setMemberHeadId(6);
                dialog.dismiss();
                break;
            case R.id.iv_head_7:
                showLocalPhotoDialog();
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds a date wheel in a dialog. The wheel gets the screen height from metrics, so initData
     * must have run.
     */
    private void showChooseAgeIosDialog(Activity context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.timepicker, null);
        final WheelMain wheelMain = new WheelMain(view);
        wheelMain.screenheight = metrics.heightPixels;
        // With no stored birthday the wheels start at 1980, 1, 1; a stored birthday is split by
        // TimeUtils.getBirthday into the same three positions.
        String initBirthday = changeMemberModel.getMemberBirthday();
        if (TextUtils.isEmpty(initBirthday)) {
            wheelMain.initDateTimePicker(1980, 1, 1);
        } else {
            int[] birthArray = TimeUtils
                    .getBirthday(initBirthday);
            wheelMain.initDateTimePicker(birthArray[0], birthArray[1],
                    birthArray[2]);
        }
        wheelMain.setChooseTextColor(Color.BLACK);
        wheelMain.setItemTextColor(Color.BLACK);
        final CustomAlertDialog dialog = new CustomAlertDialog(context)
                .builder();
        dialog.setCancelable(true);
        dialog.setView(view).setSingleTextButton(getString(R.string.enter),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming stores the wheel's date string in both the row and the copy
                        // and takes the age from the wheel; closing the dialog any other way
                        // changes nothing.
                        String birthday = wheelMain.getTime();
                        birthdayLayout.setText(birthday);
                        changeMemberModel.setMemberBirthday(birthday);
                        changeMemberModel.setMemberAge(wheelMain.getMemberAge());
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


}
