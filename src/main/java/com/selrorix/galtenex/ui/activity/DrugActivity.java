/*
 * Hosts the medicine reminder flow. It starts with a reminder list fragment and swaps the shared
 * container between the list, add, class and choose fragments as those fragments call the
 * PressedMedicineListener methods. Between swaps it holds state the fragments share through
 * getters and setters: the edited and original reminder models, the user's reminder list, the
 * recently added medicines and a list position. A reminder alert comes from the launch Intent's
 * extras, and again from any DrugNotificationEvent of type 1, which needs initEventBus to return
 * true. Back presses go to the fragment registered through setSelectedFragment.
 */
package com.selrorix.galtenex.ui.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.volley.eventbus.manager.DrugNotificationEvent;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.model.MedicineRecentlyModel;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.fragment.drug.MedicineAddFragment;
import com.selrorix.galtenex.ui.fragment.drug.MedicineBaseFragment;
import com.selrorix.galtenex.ui.fragment.drug.MedicineChooseFragment;
import com.selrorix.galtenex.ui.fragment.drug.MedicineClassFragment;
import com.selrorix.galtenex.ui.fragment.drug.MedicineRemindFragment;
import com.selrorix.galtenex.ui.fragment.drug.PressedMedicineListener;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugActivity extends BaseViewActivity implements PressedMedicineListener {

    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Set by fragments through setSelectedFragment. onBackPressed calls it directly, so a fragment
     * has to register before the user can press back.
     */
    private MedicineBaseFragment fragment;

    /**
     * Starts at -1 until setMedicineRemindListPosition stores an index.
     */
    private int position = -1;
    private MedicineRemindModel medicineRemindModel;//用户点击中介收藏对象
    private MedicineRemindModel oldRemindModel;//用户点击中介的原对象
    private List<MedicineRemindModel> medicineRemindList;//用户添加的药品列表
    private List<MedicineRecentlyModel> recentlyDrugsList;//最近添加的药品列表

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
    /**
     * Delivered on the main thread, so initNotification can build and show a dialog. Only result
     * type 1 is acted on; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrugNotificationEvent result) {
        if (result.getResultType() == 1) {//药品管理通知
            initNotification(result.getIntent());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        // Handles a reminder from the launching Intent before the list fragment is added.
        initNotification(getIntent());
        MedicineRemindFragment medicineRemindFragment = new MedicineRemindFragment();
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.add(R.id.datadetal_content, medicineRemindFragment);
        ft.commit();
    }

    private void initNotification(Intent intent) {
        Bundle b = intent.getExtras();
        // Without extras the method returns early, so no dialog is shown and notifications are not
        // cleared.
        if (b == null) {
            log.debug("----------------initNotification-----bundle:{}", b);
            return;
        }
        //获取提醒信息
        boolean ifNotice = b.getBoolean("drug_remind", false);
       //判断是否有提醒
        log.debug("------------------initNotification()-----ifNotice:{}", ifNotice);
            // A dialog appears only when drug_remind is true. Its message is drug_remind_content,
            // which falls back to an empty string when absent.
            if (ifNotice) {
                final CommonAlertDialog dialog = new CommonAlertDialog(DrugActivity.this).builder();
                dialog.setOutSideCancelable(false);
                dialog.setCancelable(true);
                String drugContent = b.getString("drug_remind_content", "");

                dialog.setTitle(R.string.medicine_have_time)
                        .setMsg(drugContent)
                        .setNegativeButton(
                                getString(R.string.i_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }).show();
        }
        // Runs whenever extras exist, whether or not a reminder dialog was shown.
        PushHelper.getInstance().clearAllNotifications(getApplicationContext());

    }

    @Override
    public void transferToMedicineAddFragment(MedicineRemindModel remindModel, List<MedicineRecentlyModel> drugRecentlylist) {
        // Stores the original model and the recent list before switching, so the add fragment and
        // later getModify calls can compare against oldRemindModel. medicineRemindModel is left as
        // it was.
        this.recentlyDrugsList = drugRecentlylist;
        this.oldRemindModel = remindModel;
        MedicineAddFragment medicineAddFragment = new MedicineAddFragment();
        medicineAddFragment.setRemindModel(oldRemindModel);
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        // Each transfer replaces the container's contents without a back-stack entry, so going
        // back depends on the fragments calling these transfer methods.
        ft.replace(R.id.datadetal_content, medicineAddFragment);
        ft.commit();
    }

    @Override
    public void transferToMedicineChooseFragment(int classId) {
        MedicineChooseFragment medicineChooseFragment = new MedicineChooseFragment();
        medicineChooseFragment.setClassId(classId);
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.replace(R.id.datadetal_content, medicineChooseFragment);
        ft.commit();

    }

    @Override
    public void transferToMedicineClassFragment() {
        MedicineClassFragment medicineClassFragment = new MedicineClassFragment();
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.replace(R.id.datadetal_content, medicineClassFragment);
        ft.commit();
    }


    @Override
    public MedicineRemindModel getMedicineRemindModel() {
        return medicineRemindModel;
    }

    @Override
    public void setMedicineRemindModel(MedicineRemindModel MedicineRemindModel) {
        this.medicineRemindModel = MedicineRemindModel;
    }


    @Override
    public MedicineRemindModel getOldRemindModel() {
        return oldRemindModel;
    }

    @Override
    public void setOldRemindModel(MedicineRemindModel oldRemindModel) {
        this.oldRemindModel = oldRemindModel;
    }

    @Override
    public boolean getModify() {
        // Reports a change whenever either model is missing. Otherwise it relies on
        // MedicineRemindModel.equals: two models that are equal give false, and any difference
        // gives true.
        if (medicineRemindModel == null || oldRemindModel == null) return true;
        return (medicineRemindModel.equals(oldRemindModel)) ? false : true;
    }

    @Override
    public void setSelectedFragment(MedicineBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void transferToMedicineRemindFragment() {
        MedicineRemindFragment medicineRemindFragment = new MedicineRemindFragment();
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.replace(R.id.datadetal_content, medicineRemindFragment);
        ft.commit();
    }

    @Override
    public void setMedicineRemindList(List<MedicineRemindModel> medicineRemindList) {
        this.medicineRemindList = medicineRemindList;
    }

    @Override
    public List<MedicineRemindModel> getMedicineRemindList() {
        return medicineRemindList;
    }

    @Override
    public void setMedicineRecentlyList(List<MedicineRecentlyModel> recentlyDrugsList) {
        this.recentlyDrugsList =recentlyDrugsList;
    }

    @Override
    public List<MedicineRecentlyModel> getMedicineRecentlyList() {
        return this.recentlyDrugsList;
    }

    @Override
    public void setMedicineRemindListPosition(int position) {
        this.position=position;
    }

    @Override
    public int getMedicineRemidnListPosition() {
        return this.position;
    }

    @Override
    public void onBackPressed() {
        // The activity's default back behavior is never invoked here, so whether the screen closes
        // is up to the selected fragment.
        fragment.onBackPressed();
    }
}
