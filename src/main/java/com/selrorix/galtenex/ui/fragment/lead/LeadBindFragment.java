/*
 * Shows a swipeable set of step images with a dot indicator, plus one action button for the
 * current member. initData picks the image set from the bound device's type and loads the current
 * member; initView builds the pager and the button text from that state, relying on initData
 * having set currentMember. A press either opens UiHelper.showSmartLinkQrPage, when no device is
 * bound, or posts a QueryMeasureDataVolleyHandler request. Its QueryMeasureDataEvent reply arrives
 * in onEvent on the main thread, which picks the next step and re-enables the button.
 */
package com.selrorix.galtenex.ui.fragment.lead;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryMeasureDataEvent;
import com.selrorix.galtenex.lib.volley.handler.data.QueryMeasureDataVolleyHandler;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeadBindFragment extends BaseViewFragment {

    /**
     * These field names must match what LeadBindFragment$$ViewInjector writes, which is why they
     * stay package-private.
     */
    @InjectView(R.id.circle_indicator)
    CircleIndicator circleIndicator;

    @InjectView(R.id.view_pager_lead_bind)
    ViewPager leadBindViewPager;

    @InjectView(R.id.btn_lead_bind)
    Button leadBindButton;

    @InjectView(R.id.toolbar_lead_bind)
    ToolbarLayout toolbarLayout;

    /**
     * Holds one ImageView per step, built once in initData; the pager adapter shows these same
     * instances rather than creating new pages.
     */
    private List<ImageView> viewList;

    private MemberModel currentMember;

    private ILogger log = LoggerFactory.getLogger(getClass());

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lead_bind;
    }

    @Override
    protected void initData() {
        super.initData();
        viewList = new ArrayList<>();
        DeviceManager deviceManager = DeviceManager.getInstance();
        int[] guidance;
        // Bound with device type 2 gives the six guidance_pic steps, any other bound type gives
        // the five guidance_s_pic steps, and no bound device falls back to the six-step set.
        if(deviceManager.isBinded()){
            int deviceType = deviceManager.getDeviceModel().getDeviceType();
            switch(deviceType){
                case 2:
                    guidance = galteNexDevice1Pic();
                    break;
                default:
                    guidance = galteNexDeviceGreatPic();
                    break;
            }

        }else {
            guidance = galteNexDevice1Pic();
        }

        // Images use the application context, and each resource id in guidance becomes one page,
        // in array order.
        Context context = getAppContext();
        for (int tempIndex : guidance) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(tempIndex);
            viewList.add(imageView);
        }

        // Read here so that initButtonText can put the member's name on the button.
        currentMember = MemberManager.getInstance().getCurrentMember();
    }

    private int[] galteNexDeviceGreatPic(){
        return new int[]{
                R.drawable.guidance_s_pic_step1,R.drawable.guidance_s_pic_step2,R.drawable.guidance_s_pic_step3,R.drawable.guidance_s_pic_step4,R.drawable.guidance_s_pic_step5
        };
    }

    private int[] galteNexDevice1Pic(){
        return new int[]{R.drawable.guidance_pic_step1,R.drawable.guidance_pic_step2, R.drawable.guidance_pic_step3,R.drawable.guidance_pic_step4,R.drawable.guidance_pic_step5,R.drawable.guidance_pic_step6};
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle();

         /* 此类用于填充含有子页面的 ViewPager 适配器，你需要继承 PagerAdapter 抽象类，无论 ViewPager 引导页面有多少，此类永远只维护 3 个子页面 */
        PagerAdapter pagerAdapter = new PagerAdapter() {

            /** 必写方法 */

            @Override
            public int getCount() {
                /* 获取 ViewPager 注册页面数 */
                return viewList != null ? viewList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                /* 判断显示的是否是同一个View,直接返回 view == object */
                return view == object;
            }

            /** 可选重写方法 */

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                /* 移除一个给定位置的页面 */
                container.removeView(viewList.get(position));
            }

            // Keeps the default answer, so the pager does not rebuild its pages when told the data
            // changed.
            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a single shared ImageView, so destroyItem must remove it before the
                // pager can add it again. The view itself is returned as the key that
                // isViewFromObject compares by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        leadBindViewPager.setAdapter(pagerAdapter);
        // Attached after setAdapter so the indicator can take the page count from the pager.
        circleIndicator.setViewPager(leadBindViewPager);

        initButtonText();

        // 已绑定设备则查询测量数据，否则进入绑定页面
        leadBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DeviceManager.getInstance().isBinded()){
                    showProgressDialog();
                    // Stays disabled until onEvent re-enables it, so repeated presses cannot post
                    // overlapping queries while the dialog is up.
                    leadBindButton.setEnabled(false);
                    VolleyFactory.getInstance(getAppContext())
                            .postRequest(new QueryMeasureDataVolleyHandler(getAppContext()));
                }else{
                    UiHelper.showSmartLinkQrPage(getAppContext());
                }
            }
        });
    }

    /**
     * Codes 31, 69906 and 69907 show the same no-data toast; 32 opens the detail web page for
     * event.getDataId() and finishes the host activity; any other code does only the common tail.
     * Every result ends by logging the code, re-enabling the button and closing the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryMeasureDataEvent event) {
        int resultType = event.getResultType();
        switch (resultType) {
            case 31:
                ToastUtils.doToast(R.string.no_data_for_a_moment);
                break;
            case 32:
                UiHelper.showDataDetailWebPage(getAppActivity(), event.getDataId());
                getAppActivity().finish();
                break;
            case 69906:
                ToastUtils.doToast(R.string.no_data_for_a_moment);
                break;
            case 69907:
                ToastUtils.doToast(R.string.no_data_for_a_moment);
                break;
            default:
                break;
        }
        log.debug("[QueryMeasureDataEvent][LeadBindFragment]:[{}]", resultType);
        leadBindButton.setEnabled(true);
        dismissProgressDialog();
    }

    private void initTitle() {
        toolbarLayout.setTitle("获取尿检结果");
        // The toolbar's navigation icon acts like the system Back key for the host activity.
        toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    /**
     * Text is appended to whatever the button already holds: a prefix, the member name cut to five
     * characters plus "...", then a suffix. For example "Alexander" (9 characters) becomes
     * "Alexa...", "Anna" (4) is kept whole, and an empty or null name leaves only the prefix and
     * suffix.
     */
    private void initButtonText() {
        leadBindButton.append("获取");

        String memberName = currentMember.getMemberName();
        if (!TextUtils.isEmpty(memberName)) {
            int length = memberName.length();
            if (length <= 5) {
                leadBindButton.append(memberName);
            } else {
                leadBindButton.append(memberName.substring(0, 5));
                leadBindButton.append("...");
            }
        }

        leadBindButton.append("的尿检结果>");
    }
}
