/*
 * A payment screen for a chosen doctor and question. It shows the doctor's name and price, lets
 * the user pick Alipay or WX, and hands the order to PayPresenter. Both models arrive through
 * fragment arguments and are read in initData. Through the IPayView callbacks, initAliPayData runs
 * the Alipay PayTask and returns its result to the presenter. paySuccess opens the chat and closes
 * other activities, and payFailed either reports the failure or asks for the problem id. Each
 * dismissal of the progress dialog re-enables the commit button.
 */
package com.selrorix.galtenex.lib.im.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.TIMConversationType;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.activity.ChatActivity;
import com.selrorix.galtenex.lib.im.activity.listener.IPayView;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.im.model.PayFailedCode;
import com.selrorix.galtenex.lib.im.presenter.PayPresenter;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.text.DecimalFormat;
import java.util.Map;

public class PayFragment extends BaseViewFragment implements IPayView
{
    @InjectView(R.id.pay_toolbar)
    ToolbarLayout payToolbar;
    @InjectView(R.id.doctor_name)
    TextView doctorNameTv;
    @InjectView(R.id.doctor_price)
    TextView doctorPriceTv;
    @InjectView(R.id.total_price_tv)
    TextView totalPriceTv;
    @InjectView(R.id.alipay_cb)
    CheckBox aliPayCb;
    @InjectView(R.id.alipay_layout)
    RelativeLayout aliPayLayout;
    @InjectView(R.id.weipay_cb)
    CheckBox weiPayCb;
    @InjectView(R.id.service_provide_tv)
    TextView serviceProvideTv;
    @InjectView(R.id.commit_bt)
    Button commitBt;
    private IMQuestionModel imQuestionModel;
    private PayPresenter presenter;
    private ILogger log = LoggerFactory.getLogger(PayFragment.class);

    private DoctorInfoModel doctorInfoModel;

    public PayFragment()
    {
    }

    public static PayFragment newInstance(IMQuestionModel imQuestionModel, DoctorInfoModel doctorInfoModel)
    {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("illness_info", imQuestionModel);
        bundle.putSerializable("doctor_info", doctorInfoModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_pay;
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

        presenter = new PayPresenter(getAppContext(), this);
        imQuestionModel = (IMQuestionModel) getArguments().getSerializable("illness_info");
        doctorInfoModel = (DoctorInfoModel) getArguments().getSerializable("doctor_info");

        // Fires on every dismissal of the progress dialog, including those in payFailed and the
        // not-installed callbacks, so the commit button is turned back on after each attempt.
        getProgressDialog().setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                enableCommitBtn(true);
            }
        });
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);

        //不可点击
        aliPayCb.setClickable(false);
        weiPayCb.setClickable(false);

        SpannableString serviceSS = new SpannableString(getString(R.string.service_provide_chun_yu));
        // Colors the characters at indexes 4 to 7 of the string resource; the string needs at
        // least 8 characters or setSpan throws.
        serviceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getAppContext(), R.color.galtenex_blue_text_color)), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceProvideTv.setText(serviceSS);

        // Alipay is the default choice; onClick moves the check between the two boxes, so a tap
        // checks one and unchecks the other.
        aliPayCb.setChecked(true);

        doctorNameTv.setText(String.format("%s——图文咨询", doctorInfoModel.getDoctorName()));

        // getDoctorPrice is in fen and shows in yuan: 3000 shows as "￥30" and 1999 as "￥19.99" in
        // both the price and total fields.
        String price = "￥" + new DecimalFormat("0.##").format(doctorInfoModel.getDoctorPrice() / 100.0);
        doctorPriceTv.setText(price);
        totalPriceTv.setText(price);

        payToolbar.setTitle(R.string.commit_price);
        payToolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAppActivity().onBackPressed();
            }
        });

        presenter.start();
    }


    @OnClick(
            {R.id.alipay_layout, R.id.commit_bt, R.id.weipay_layout}
    )
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.weipay_layout:
                // Skips the update when this option is already selected.
                if (!weiPayCb.isChecked())
                {
                    weiPayCb.setChecked(true);
                    aliPayCb.setChecked(false);
                }
                break;
            case R.id.alipay_layout:
                if (!aliPayCb.isChecked())
                {
                    aliPayCb.setChecked(true);
                    weiPayCb.setChecked(false);
                }
                break;
            case R.id.commit_bt:
                // The dialog is shown before the payment call; if neither box is checked, no
                // payment call follows and the dialog stays up.
                showProgressDialog();
                String orderForm = "HiPee付费咨询问诊订单";
                if (aliPayCb.isChecked())
                {
                    presenter.payByAli(orderForm, doctorInfoModel, imQuestionModel);
                }
                else if (weiPayCb.isChecked())
                {
                    presenter.payByWX(orderForm, doctorInfoModel, imQuestionModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initAliPayData(String orderInfo)
    {
        // payV2 returns once the payment flow ends, and runOnUiThread makes sure the result map
        // reaches the presenter on the main thread.
        final Map<String, String> result = new PayTask(getAppActivity()).payV2(orderInfo, true);
        getAppActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                presenter.aliPayResult(result);
            }
        });
    }

    @Override
    public void initWXPayData()
    {

    }

    @Override
    public void aliPayNotInstalled()
    {
        dismissProgressDialog();
        ToastUtils.doToast("支付宝未安装");
    }

    @Override
    public void wXPayNotSupported(int errorCode)
    {
        dismissProgressDialog();
        // Code 2 gets the not-installed message; any other code gets the version-too-low message.
        if (errorCode == 2)
        {
            ToastUtils.doToast("未安装微信");
        }
        else
        {
            ToastUtils.doToast("微信版本过低");
        }
    }

    @Override
    public void paySuccess(String problemId)
    {
        dismissProgressDialog();
        ToastUtils.doToast(R.string.pay_success);
        log.debug("PaySuccess");
        // Opens a C2C chat for the returned problem id, then calls finishExceptTabActivity on
        // ActivityCollector.
        ChatActivity.navToChat(getAppActivity(), problemId, TIMConversationType.C2C, 1, imQuestionModel);
        ActivityCollector.getInstance().finishExceptTabActivity();
    }

    @Override
    public void payFailed(PayFailedCode errorCode)
    {
        // Server errors and the not-paid code share the failure toast. PAY_NOT_CHECK keeps the
        // dialog open and asks the presenter for the problem id instead. Any unlisted code shows
        // the timeout toast.
        switch (errorCode)
        {
            case GALTENEX_SERVER_ERROR:
            case PAY_SERVER_ERROR:
            case NOT_PAY:
                ToastUtils.doToast(R.string.pay_failed);
                dismissProgressDialog();
                break;
            case PAY_NOT_CHECK:
                presenter.pullProblemId();
                break;
            case PAY_CANCEL:
                ToastUtils.doToast(R.string.pay_cancel);
                dismissProgressDialog();
                break;
            default:
                ToastUtils.doToast(R.string.connect_timeout);
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void enableCommitBtn(boolean enable)
    {
        // Disabling also shows the progress dialog; enabling leaves the dialog alone, and the
        // dismiss listener set in initData calls this with true.
        commitBt.setEnabled(enable);
        if (!enable)
        {
            showProgressDialog();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Pairs with presenter.start at the end of initView.
        presenter.stop();
    }
}
