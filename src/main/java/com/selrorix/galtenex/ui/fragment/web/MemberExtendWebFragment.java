/*
 * Shows the web form for completing a member's details. newInstance copies member_id into fresh
 * arguments, and loadStartWebUrl reads it back to fill in the page address. One JavaScript handler
 * closes the page and posts MemberExtendEvent(1) on EventBus once the page reports success.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.os.Bundle;
import android.view.View;

import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.jscall.handler.MemberExtendJsCallerHandler;
import com.selrorix.galtenex.lib.volley.eventbus.MemberExtendEvent;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 完善会员信息
 */
public class MemberExtendWebFragment extends BaseWebFragment {

    public static MemberExtendWebFragment newInstance(Bundle bundle) {
        // Only member_id is carried over: a missing key yields 0, and any other extras in the
        // given bundle are dropped.
        int memberId = bundle.getInt("member_id");
        Bundle b = new Bundle();
        b.putInt("member_id", memberId);

        MemberExtendWebFragment answerQuestionWebFragment = new MemberExtendWebFragment();
        answerQuestionWebFragment.setArguments(b);
        return answerQuestionWebFragment;
    }

    @Override
    public String loadStartWebUrl() {
        int memberId = getArguments().getInt("member_id");
        // The id is formatted as an int using the device's default locale.
        return String.format(Locale.getDefault(), JsInfo.getAnswerQuestionUrl(), memberId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("完善信息");
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {
        Map<JsCallType, JsCallNativeInterface> map = new HashMap<>();
        MemberExtendJsCallerHandler jsCallerHandler = new MemberExtendJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                // Only a Boolean true acts; false, null or any other type is ignored. The page
                // closes before the event is posted.
                if (obj[0] instanceof Boolean && (Boolean) obj[0]) {
                    finishPage();
                    EventBus.getDefault().post(new MemberExtendEvent(1));
                }
            }
        });
        map.put(jsCallerHandler.getJsCallType(), jsCallerHandler);
        return map;
    }
}
