/*
 * Hosts one of two fragments in its container, chosen by an int intent extra: 0 adds a doctor list
 * built from the serialized question model, and 1 adds a payment fragment given that model plus a
 * doctor model. The fragment is added once, in initData. The activity also registers itself with
 * the shared ActivityCollector when its view is set up and unregisters after onDestroy, so the
 * collector only holds it while it is alive.
 */
package com.selrorix.galtenex.lib.im.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.fragment.DoctorListFragment;
import com.selrorix.galtenex.lib.im.fragment.PayFragment;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;

public class PayDoctorActivity extends BaseViewActivity {
    public static final int DOCTOR_LIST_PAGE = 0;
    public static final int PAY_PAGE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control;
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // A missing extra defaults to 0, the doctor list. Any value other than 0 or 1 adds no
        // fragment, but the empty transaction is still committed.
        int page = getIntent().getIntExtra("data_fragment_type", 0);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (page) {
            case DOCTOR_LIST_PAGE:
                transaction.add(R.id.datadetal_content,
                        DoctorListFragment.newInstance((IMQuestionModel) getIntent().getSerializableExtra("illness_info")));
                break;
            case PAY_PAGE:
                transaction.add(R.id.datadetal_content,
                        PayFragment.newInstance((IMQuestionModel) getIntent().getSerializableExtra("illness_info"), (DoctorInfoModel) getIntent().getSerializableExtra("doctor_info")));
                break;
        }
        transaction.commit();
    }

    @Override
    protected void initView() {
        // Paired with the removeActivity call in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }
}
