/*
 * Hosts the lab sheet web page for the current member and lets the page drive native navigation
 * through three JavaScript handlers returned by initJavaScriptEvent. initData reads the member id.
 * loadStartWebUrl builds the start address from it and keeps it in url, and the handlers later
 * reload that address or load detail and single-indicator pages. Two flags shared between the
 * handlers and onWebBackPressed track whether the home sheet is showing and whether it must be
 * reloaded after going back. This lets back presses step through web history instead of closing
 * the screen at once.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.jscall.handler.ShowAssayReportValueJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.handler.UploadAssayJsHandler;
import com.selrorix.galtenex.lib.jscall.handler.UploadAssayReportJsCallerHandler;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;

import java.util.HashMap;
import java.util.Map;

public class LaboratorySheetFragment extends BaseWebFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    //当前会员id
    private int memberId;
    //当前页面是否在化验单主页
    private boolean isOnMainPage = true;
    //返回化验单主页之后，是否刷新页面
    private boolean isReload = false;
    /**
     * Start address built by loadStartWebUrl; it is reused to return to the home sheet after a
     * save, or after backing out of an indicator page.
     */
    private String url;


    @Override
    protected void initData() {
        super.initData();
        memberId = MemberManager.getInstance().getCurrentMemberId();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.lab_trend);
    }

    @Override
    public String loadStartWebUrl() {
        // The template gets two values: the member id as text and the app version name. memberId
        // is still 0 if initData has not set it yet.
        url =  String.format(JsInfo.getLabSheetUrl(), String.valueOf(memberId), CommonUtils.getVersionName(getAppContext()));
        log.debug("[LabFragment]  initWeb -----url:{}", url);
        return url;
    }

    @Override
    public void onResume() {
        StatisticsHelper.getInstance().onPageStart("LaboratorySheetPage");
        super.onResume();
    }

    @Override
    public void onPause() {
        StatisticsHelper.getInstance().onPageEnd("LaboratorySheetPage");
        super.onPause();
    }

    /**
     * 实现返回到上一页，而不是关闭本页面
     */
    @Override
    public boolean onWebBackPressed() {
        // 按下返回键返回上一个网页
        log.debug("[Lab..Fragment]  onBackPressed() ---");
        // On the home sheet, back closes the activity. Elsewhere it steps back in web history,
        // restores the home title and flag, and reloads the start url if an indicator page was
        // opened. For example, home then an indicator page sets isReload to true, and the next
        // back press calls goBack, then loadUrl(url), then clears isReload. With no history left,
        // the activity closes.
        if (isOnMainPage) {
            getAppActivity().finish();
        } else if (canGoBack()) {
            goBack();
            setTitle(R.string.lab_trend);
            isOnMainPage = true;
            if(isReload){
                webView.loadUrl(url);
                isReload = false;
            }
        } else {
            getAppActivity().finish();
        }
        // Always reports the back press as handled, whichever branch ran.
        return true;
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {

        // 化验单详情页面
        UploadAssayReportJsCallerHandler updateHandler = new UploadAssayReportJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                // The handler passes the detail url first and its title second; a non-String value
                // or a shorter array throws here.
                final String url = (String) obj[0];
                final String desTitle = (String) obj[1];
                log.debug("updateHandler url:[{}] desTitle:[{}]", url, desTitle);
                // WebView and title changes are posted to the UI thread.
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                        setTitle(desTitle);
                        // isReload is left unchanged, so backing out of a detail page only steps
                        // back in history without reloading.
                        isOnMainPage = false;
                    }
                });
            }
        });

        // 保存化验单页面
        UploadAssayJsHandler uploadAssayJsHandler = new UploadAssayJsHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                //code:100,失败，des:失败描述
                //code:1,成功，des:日志描述
                int code = (Integer) obj[0];
                final String des = (String) obj[1];
                log.debug("uploadAssayJsHandler code:[{}] des:[{}]", code, des);
                //返回结果描述
                switch (code) {
                    // 代表保存成功，回到原来的webView页面，并修改标题为：化验单趋势
                    case 1:
                        getAppActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No local url exists in this callback, so this is the stored
                                // start address, which brings the web view back to the home sheet.
                                webView.loadUrl(url);
                                setTitle(getAppContext().getString(R.string.lab_trend));
                                isOnMainPage = true;
                            }
                        });
                        break;
                    case 99:
                        getAppActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.doToast(des);
                            }
                        });
                        break;
                    case 100:
                        getAppActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.doToast(des);
                            }
                        });
                        break;
                }
            }
        });

        // 查看单项指标的页面
        ShowAssayReportValueJsCallerHandler showHandler = new ShowAssayReportValueJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                final String url = (String) obj[0];
                final String desTitle = (String) obj[1];
                log.debug("showHandler url:[{}] desTitle:[{}]", url, desTitle);
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                        setTitle(desTitle);
                        isOnMainPage = false;
                        // Marks that the home sheet must be reloaded when the user backs out of
                        // this indicator page.
                        isReload = true;
                    }
                });
            }
        });

        // Each handler is keyed by the JsCallType it reports.
        Map<JsCallType, JsCallNativeInterface> map = new HashMap<JsCallType, JsCallNativeInterface>();
        map.put(uploadAssayJsHandler.getJsCallType(), uploadAssayJsHandler);
        map.put(updateHandler.getJsCallType(), updateHandler);
        map.put(showHandler.getJsCallType(), showHandler);
        return map;
    }

}
