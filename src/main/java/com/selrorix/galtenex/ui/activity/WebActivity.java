/*
 * Hosts a single web page fragment in R.id.web_content. The fragment class is chosen by the int
 * extra "data_fragment_type". The added fragment is kept in the fragment field so that the back
 * key can be passed to it. The activity registers with ActivityCollector in initData and removes
 * itself in onDestroy.
 */
package com.selrorix.galtenex.ui.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.fragment.base.web.AbstractWebFragment;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;
import com.selrorix.galtenex.ui.fragment.web.ArticleWebFragment;
import com.selrorix.galtenex.ui.fragment.web.CommunityFragment;
import com.selrorix.galtenex.ui.fragment.web.DataDetailWebFragment;
import com.selrorix.galtenex.ui.fragment.web.DietWebFragment;
import com.selrorix.galtenex.ui.fragment.web.LaboratorySheetFragment;
import com.selrorix.galtenex.ui.fragment.web.MemberExtendWebFragment;
import com.selrorix.galtenex.ui.fragment.web.RiskTrendFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

/**
 *
 * 打开一个web的容器，方便添加各种webview
 */
public class WebActivity extends BaseViewActivity {

    /**
     * Values accepted in the "data_fragment_type" extra. An absent extra reads as 0, and 0 or any
     * unlisted value, such as 8, adds no fragment.
     */
    public static final int ARTICLE = 1;
    public static final int LAB_SHEET = 2;
    public static final int DIET = 3;
    public static final int DATA_DETAIL = 4;
    public static final int COMMUNITY = 5;
    public static final int MEMBER_EXTEND = 6;
    public static final int RISK_TREND = 7;
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Set by transactionPage or recovered after recreation; it stays null when the type matched no
     * case, and onBackPressed then falls back to the default behaviour.
     */
    private AbstractWebFragment fragment;


    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityCollector.getInstance().addActivity(this);
        // On recreation the fragment manager has already restored the fragment, so adding another
        // one would stack a duplicate; only the reference is recovered.
        if (savedInstanceState == null) {
            chooseFragment();
        } else if (getFragmentManager().findFragmentById(R.id.web_content) instanceof AbstractWebFragment) {
            fragment = (AbstractWebFragment) getFragmentManager().findFragmentById(R.id.web_content);
        }
    }

    /**
     * fragment注入正确的fragment实例
     */
    private void chooseFragment() {
        // For MEMBER_EXTEND, ARTICLE, DIET and DATA_DETAIL the intent extras are passed to
        // newInstance. LAB_SHEET, COMMUNITY and RISK_TREND are built without arguments.
        Intent intent = getIntent();
        int type = intent.getIntExtra("data_fragment_type", 0);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (type){
            //成员拓展
            case MEMBER_EXTEND:
                BaseWebFragment fragment = MemberExtendWebFragment.newInstance(intent.getExtras());
                transactionPage(fragment, fragmentTransaction);
                break;
            //文章
            case ARTICLE:
                BaseWebFragment articleWebFragment = ArticleWebFragment.newInstance(intent.getExtras());
                transactionPage(articleWebFragment, fragmentTransaction);
                break;
            //化验单
            case LAB_SHEET:
                BaseWebFragment labSheetFragment = new LaboratorySheetFragment();
                transactionPage(labSheetFragment, fragmentTransaction);
                break;
            //饮食web
            case DIET:
                BaseWebFragment dietFragment = DietWebFragment.newInstance(intent.getExtras());
                transactionPage(dietFragment, fragmentTransaction);
                break;
            //数据详情
            case DATA_DETAIL:
                BaseWebFragment dataDetailFragment = DataDetailWebFragment.newInstance(intent.getExtras());
                transactionPage(dataDetailFragment, fragmentTransaction);
                break;
            //社区
            case COMMUNITY:
                CommunityFragment communityFragment = new CommunityFragment();
                transactionPage(communityFragment, fragmentTransaction);
                break;
            //风险趋势
            case RISK_TREND:
                RiskTrendFragment riskTrendFragment = new RiskTrendFragment();
                transactionPage(riskTrendFragment, fragmentTransaction);
                break;
        }
        // Committed even when no case matched, in which case the transaction is empty.
        fragmentTransaction.commit();
    }

    /**
     * Adds the page and records it, so later back presses reach this instance.
     */
    private void transactionPage(BaseWebFragment fragment, FragmentTransaction fragmentTransaction) {
        fragmentTransaction.add(R.id.web_content, fragment);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        // While HomePageFragment.isClickDataMeasure is set, back returns to the tab activity.
        // Otherwise the hosted fragment handles back through onWebBackEvent, and the default
        // behaviour applies only when there is no fragment.
        if (!HomePageFragment.isClickDataMeasure){
            if (fragment != null) {
                fragment.onWebBackEvent();
            } else {
                super.onBackPressed();
            }
        }else{
            UiHelper.backToTabActivity(this);
        }
    }

    @Override
    public void handleResult(Object... objects) {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean initEventBus() {
        return false;
    }


}
