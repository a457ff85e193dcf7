/*
 * Screen where the user writes a question for a doctor, attaches up to five photos, and chooses a
 * free or paid consultation. initData pre-fills the text with sex and age from the intent extras,
 * or from the current member when there is no illness text. On commit, the free path posts a
 * create-question request and waits for a CreateQuestionEvent on the main thread, which opens the
 * chat. The paid path opens the doctor list instead. Photos chosen in the picker or preview come
 * back through onActivityResult and refill the list shared with PhotoAdapter. The free or paid
 * choice is remembered in a preference.
 */
package com.selrorix.galtenex.lib.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.PhotoAdapter;
import com.selrorix.galtenex.lib.im.adapter.RecyclerGridItemClickListener;
import com.selrorix.galtenex.lib.im.event.CreateQuestionEvent;
import com.selrorix.galtenex.lib.im.handler.CreateQuestionVolleyHandler;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.IPreferences;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullAskInfoActivity extends BaseViewActivity {
    /**
     * Caps the picker's selection and hides the add button once this many photos are chosen.
     */
    private static final int MAX_PICTURE_NUM = 5;

    @InjectView(R.id.toolbar_full_ask_info)
    ToolbarLayout toolbarFullAskInfo;
    @InjectView(R.id.full_ask_info_edit)
    EditText fullAskInfoEdit;
    @InjectView(R.id.cb_register_agree)
    CheckBox cbRegisterAgree;
    @InjectView(R.id.user_protocol)
    TextView userProtocol;
    @InjectView(R.id.bt_commit)
    Button btCommit;
    @InjectView(R.id.pic_recycler)
    RecyclerView picRecycler;
    @InjectView(R.id.suggest_tv)
    TextView suggestTv;
    @InjectView(R.id.add_picture_tv)
    Button addPictureTv;
    @InjectView(R.id.service_provide_tv)
    TextView serviceProvideTv;
    @InjectView(R.id.doctor_free_rb)
    RadioButton doctorFreeRb;
    @InjectView(R.id.doctor_pay_rb)
    RadioButton doctorPayRb;

    private PhotoAdapter photoAdapter;
    /**
     * Shared by reference with PhotoAdapter, so it is cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private IPreferences<Boolean> isPayPreference;
    /**
     * The preference value read at startup, compared on commit so the preference is written only
     * when the choice changed.
     */
    private boolean isPay;
    /**
     * Kept so onEvent can pass the submitted question to the chat screen.
     */
    private IMQuestionModel imQuestionModel;
    private String sex;
    private int ageInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_ask_info;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initTitle() {
        toolbarFullAskInfo.setTitle("咨询医生");
        toolbarFullAskInfo.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        SpannableString msp = new SpannableString("如有病历、检查/化验单、疾病部位等可以拍照上传，最多5张（选填）");
        int length = msp.length();
        int colorId = ContextCompat.getColor(this, R.color.galtenex_blue_text_color);
        // Colors the last four characters, the parenthesized optional note at the end of the text.
        msp.setSpan(new ForegroundColorSpan(colorId), length - 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        suggestTv.setText(msp);

        SpannableString serviceSS = new SpannableString(getString(R.string.service_provide_chun_yu));
        // Colors characters 4 to 7 (end index 8 exclusive) of the resource string, which must be
        // at least 8 characters long or setSpan throws.
        serviceSS.setSpan(new ForegroundColorSpan(colorId), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceProvideTv.setText(serviceSS);

        cbRegisterAgree.setChecked(true);
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showUserProtocolPage(FullAskInfoActivity.this);
            }
        });

        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputDes = fullAskInfoEdit.getText().toString();

                // Checks run in order: an empty description first, then the agreement box, and
                // only then the pay choice.
                if (TextUtils.isEmpty(inputDes)) {
                    ToastUtils.doToast("请描述您的身体状况");
                } else if (cbRegisterAgree.isChecked()) {
                    if (isPay != doctorPayRb.isChecked()) {
                        isPayPreference.put(doctorPayRb.isChecked());
                    }
                    imQuestionModel = new IMQuestionModel(inputDes, ageInfo, sex, selectedPhotos);
                    // The progress dialog shown here is dismissed in onEvent whatever the result
                    // code.
                    if (doctorFreeRb.isChecked()) {
                        ToastUtils.doToast("正在为您创建问题，请耐心等待");
                        showProgressDialog();
                        VolleyFactory.getInstance(FullAskInfoActivity.this).postRequest(new CreateQuestionVolleyHandler(FullAskInfoActivity.this, imQuestionModel));
                    } else {
                        UiHelper.showDoctorListChoicePage(FullAskInfoActivity.this, imQuestionModel);
                    }
                } else {
                    ToastUtils.doToast("请先同意用户协议");
                }
            }
        });

        photoAdapter = new PhotoAdapter(this
                , selectedPhotos
        );
        // Five columns, matching MAX_PICTURE_NUM, so a full selection fits in one row.
        picRecycler.setLayoutManager(new StaggeredGridLayoutManager(5
                , StaggeredGridLayoutManager.VERTICAL
        ));
        picRecycler.setAdapter(photoAdapter);

        addPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePic();
            }
        });

        picRecycler.addOnItemTouchListener(new RecyclerGridItemClickListener(this
                , new RecyclerGridItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The preview's result returns through onActivityResult under
                // PhotoPreview.REQUEST_CODE, so deletions made there update the list too.
                PhotoPreview.builder()
                        .setPhotos(selectedPhotos)
                        .setCurrentItem(position)
                        .start(FullAskInfoActivity.this);
            }
        }));
        initPayView();
    }

    private void choicePic() {
        PhotoPicker.builder()
                .setPhotoCount(MAX_PICTURE_NUM)
                .setShowCamera(false)
                .setShowGif(false)
                .setSelected(selectedPhotos)
                .start(FullAskInfoActivity.this);
    }

    private void initPayView() {
        isPayPreference = PreferencesFactory.getInstance().getPayOrFreePreference();
        isPay = isPayPreference.get();
        // The initial check is set before the listeners below are attached, so it triggers neither
        // of them.
        if (isPay) {
            doctorPayRb.setChecked(true);
        } else {
            doctorFreeRb.setChecked(true);
        }
        // The two listeners keep the buttons mutually exclusive: checking one unchecks the other.
        // The resulting unchecked callback does nothing, so there is no loop.
        doctorFreeRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    doctorPayRb.setChecked(false);
                }
            }
        });

        doctorPayRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    doctorFreeRb.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // Replaces rather than merges, because the picker starts from the current
                // selection. A result with no data empties the list.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }

                if (!selectedPhotos.isEmpty()) {
                    suggestTv.setVisibility(View.GONE);
                } else {
                    suggestTv.setVisibility(View.VISIBLE);
                }

                // The add button disappears only at exactly five photos.
                if (selectedPhotos.size() != MAX_PICTURE_NUM) {
                    addPictureTv.setVisibility(View.VISIBLE);
                } else {
                    addPictureTv.setVisibility(View.GONE);
                }

                log.debug("FullAskInfo selectedPhotos:{}", selectedPhotos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        Intent intent = getIntent();
        String illnessInfo = intent.getStringExtra("illness_info");
        // Defaults when extras are absent: sex 1 (male) and age 0.
        int sexInt = intent.getIntExtra("sex_info", 1);
        ageInfo = intent.getIntExtra("age_info", 0);
        boolean fromMine = false;
        // Without illness text, sex and age come from the current member, and fromMine suppresses
        // the test-result sentence below.
        if (TextUtils.isEmpty(illnessInfo)) {
            MemberModel member = MemberManager.getInstance().getCurrentMember();
            sexInt = member.getMemberSex();
            ageInfo = TimeUtils.getAge(member.getMemberBirthday());
            fromMine = true;
        }

        sex = "男";
        // Only 0 maps to female, and any other value shows male.
        if (sexInt == 0) {
            sex = "女";
        }
        fullAskInfoEdit.append("性别：" + sex);
        // For example, age 30 appends "  年龄：30岁".
        fullAskInfoEdit.append(String.format(Locale.getDefault(), "  年龄：%d岁", ageInfo));
        if (!fromMine) {
            fullAskInfoEdit.append("\n医生您好，请您看下我的尿常规化验结果：" + illnessInfo + "有问题吗？应该怎么办？”");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateQuestionEvent event) {
        // For code 200, a nonzero problem id opens the chat with that id as text, and id 0 shows
        // the server message. Codes 201 and 69907 share the abnormal-data toast, and timeout shows
        // commit_fail. Any other code shows nothing.
        switch (event.getResultType()) {
            case 200:
                if (event.getProblemId() != 0) {
                    ChatActivity.navToChat(this, String.valueOf(event.getProblemId()), imQuestionModel, 0
                    );
                } else {
                    ToastUtils.doToast(event.getMsg());
                }
                break;
            case 201:
                ToastUtils.doToast(R.string.data_from_server_abnormal);
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.commit_fail);
                break;
            case 69907:
                ToastUtils.doToast(R.string.data_from_server_abnormal);
                break;
        }
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCollector.getInstance().removeActivity(this);
    }
}
