/*
 * A screen that lists doctors for a question and lets the user pick one before going to payment.
 * The question model travels in the fragment arguments. initData builds the presenter and a choice
 * adapter over a shared list, and initView wires the views, starts the presenter and posts a
 * search request through Volley. Results arrive through the IDoctorListView callbacks:
 * showDoctorList fills the list and reveals the pay button, emptyShow offers a tap-to-retry text,
 * and errorEvent closes the activity. The pay button opens the pay page for the doctor at
 * choicePosition.
 */
package com.selrorix.galtenex.lib.im.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.activity.listener.IDoctorListView;
import com.selrorix.galtenex.lib.im.adapter.DoctorListChoiceAdapter;
import com.selrorix.galtenex.lib.im.handler.SearchDoctorVolleyHandler;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.im.presenter.DoctorListPresenter;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.listview.DividerItemDecoration;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFragment extends BaseViewFragment implements IDoctorListView
{
    private static final String TAG = "DoctorListFragment";
    /**
     * Owned by the fragment and handed to the adapter in initData; it is refilled in place rather
     * than replaced, so the adapter keeps seeing the same object.
     */
    private final List<DoctorInfoModel> list = new ArrayList<>();
    @InjectView(R.id.doctor_list_toolbar)
    ToolbarLayout doctorListToolbar;
    @InjectView(R.id.doctor_list_recycler_view)
    RecyclerView doctorListRecyclerView;
    @InjectView(R.id.ask_pay_btn)
    Button askPayBtn;
    @InjectView(R.id.empty_tv)
    TextView emptyTv;
    private DoctorListChoiceAdapter adapter;
    private DoctorListPresenter presenter;
    /**
     * Index into list of the chosen doctor, set by the adapter's choice listener; it starts at 0
     * to match the first doctor being pre-checked in showDoctorList.
     */
    private int choicePosition = 0;

    public DoctorListFragment()
    {
    }

    public static DoctorListFragment newInstance(IMQuestionModel illnessInfo)
    {
        DoctorListFragment fragment = new DoctorListFragment();
        Bundle bundle = new Bundle();
        // Stored under illness_info; getIllnessInfo reads the same key, so the two must change
        // together.
        bundle.putSerializable("illness_info", illnessInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_doctor_list;
    }

    @Override
    protected boolean initEventBus()
    {
        return false;
    }

    @Override
    protected void initData()
    {
        super.initData();
        presenter = new DoctorListPresenter(this);
        adapter = new DoctorListChoiceAdapter(getAppContext(), list);
        adapter.setChoiceModel(true);
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);

        doctorListToolbar.setTitle(R.string.choice_doctor);
        doctorListToolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAppActivity().onBackPressed();
            }
        });

        doctorListRecyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        doctorListRecyclerView.setAdapter(adapter);
        doctorListRecyclerView.addItemDecoration(new DividerItemDecoration(getAppActivity(), 1));

        adapter.setDoctorChoiceListener(new DoctorListChoiceAdapter.OnDoctorSingleChoiceListener()
        {
            @Override
            public void onChoiceChangeListener(int position)
            {
                choicePosition = position;
            }
        });

        // Hidden until showDoctorList gets a non-empty list; INVISIBLE keeps the button's layout
        // space.
        askPayBtn.setVisibility(View.INVISIBLE);

        presenter.start();
        pullData();
    }

    @Override
    public void showDoctorList(List<DoctorInfoModel> infoModelList)
    {
        // An empty list changes nothing here, since only emptyShow shows the empty state. The
        // first doctor is checked before copying, so it appears selected, matching
        // choicePosition's default of 0.
        if (!infoModelList.isEmpty())
        {
            infoModelList.get(0).setChecked(true);
            list.clear();
            list.addAll(infoModelList);
            dismissProgressDialog();
            adapter.notifyDataSetChanged();

            // Only toggles visibility when the button is not already shown, hiding the empty text
            // at the same time.
            if (askPayBtn.getVisibility() != View.VISIBLE)
            {
                askPayBtn.setVisibility(View.VISIBLE);
                emptyTv.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "infoModelList:" + infoModelList);
    }

    /**
     * 空显示
     */
    @Override
    public void emptyShow()
    {
        dismissProgressDialog();
        emptyTv.setVisibility(View.VISIBLE);
        askPayBtn.setVisibility(View.INVISIBLE);
        emptyTv.setText("未查找到医生");
        emptyTv.setEnabled(true);
    }

    @Override
    public void errorEvent(String errorMsg)
    {
        dismissProgressDialog();
        ToastUtils.doToast(errorMsg);
        askPayBtn.setVisibility(View.INVISIBLE);
        // Any error ends the hosting activity right after the toast.
        getAppActivity().finish();
    }

    @OnClick(
            {R.id.ask_pay_btn, R.id.empty_tv}
    )
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ask_pay_btn:
                // Guards against indexing an empty list with choicePosition.
                if (!list.isEmpty())
                {
                    UiHelper.showPayPage(getAppActivity(), list.get(choicePosition), getIllnessInfo());
                }
                break;
            case R.id.empty_tv:
                // Disabled to block repeat taps while the retry runs; emptyShow enables it again.
                emptyTv.setEnabled(false);
                pullData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Pairs with presenter.start in initView.
        presenter.stop();
    }

    private void pullData()
    {
        // The progress dialog is dismissed by showDoctorList only for a non-empty list, and by
        // emptyShow or errorEvent.
        showProgressDialog();
        VolleyFactory.getInstance(getAppContext()).postRequest(new SearchDoctorVolleyHandler(getAppContext(), getIllnessInfo()
                .getQuestionDescription()));
    }

    private IMQuestionModel getIllnessInfo()
    {
        // Relies on the fragment having been built through newInstance; otherwise getArguments
        // returns null.
        return (IMQuestionModel) getArguments().getSerializable("illness_info");
    }
}
