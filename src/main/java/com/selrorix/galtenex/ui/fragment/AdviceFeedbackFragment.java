/*
 * Chat-style feedback screen: text the user sends is added to a local message list at once and
 * posted to the server through Volley. The network handler answers on mHandler, and each of the
 * three result codes it handles triggers the same canned thank-you reply, which is toasted at once
 * and added to the list 1.5 seconds later. The list, adapter and ListView are shared state,
 * changed from the click handler and from mHandler's callbacks. Page start and end are reported to
 * statistics on resume and pause.
 */
package com.selrorix.galtenex.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.AdviceFeedbackVolleyHandler;
import com.selrorix.galtenex.model.MsgModel;
import com.selrorix.galtenex.ui.adapter.SuggestAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class AdviceFeedbackFragment extends BaseFragment implements View.OnClickListener {

    private List<MsgModel> msgs;
    private ListView suggestList;
    private SuggestAdapter suggestAdapter;
    private EditText suggestText;
    private Button send;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Type 0 marks the canned reply, as opposed to type 1, which onClick gives the user's
            // own messages.
            final MsgModel replyMsg = new MsgModel();
            replyMsg.setContent(
                    getAppContext().getString(R.string.advice_feedback_reply));
            replyMsg.setTimestamp(System.currentTimeMillis());
            replyMsg.setType(0);
            // Success, empty and error results of the post all get the same reply
            switch (msg.what) {
                case 4114:
                    reply(replyMsg);
                    break;
                case 4115:
                    reply(replyMsg);
                    break;
                case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                    reply(replyMsg);
                    break;

            }
        }

        // The reply is added through a second post on this same handler, so the list update also
        // runs on its looper, after a 1500 ms delay, which makes the answer appear after the
        // toast.
        private void reply(final MsgModel replyMsg) {
            ToastUtils.doToast(R.string.errcode_success);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgs.add(replyMsg);
                    suggestAdapter.notifyDataSetChanged();
                    // Asks for position msgs.size(), one past the newest entry, to bring the end
                    // of the list into view.
                    suggestList.setSelection(msgs.size());
                }
            }, 1500);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advice_feed;
    }

    @Override
    protected void initData() {

        // Created before the view so that the adapter wraps this same list instance; later code
        // changes it in place rather than replacing it.
        msgs = new ArrayList<>();
        suggestAdapter = new SuggestAdapter(getAppContext(), msgs);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        suggestList = (ListView) view.findViewById(R.id.lv_suggest);
        suggestText = (EditText) view.findViewById(R.id.et_suggest_msg);
        send = (Button) view.findViewById(R.id.bt_suggest_send);

        suggestList.setAdapter(suggestAdapter);
        send.setOnClickListener(this);
    }

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.view_titlebar);
        titleBar.setTitle(R.string.setup_suggest);
        titleBar.getToolbar()
                .setNavigationOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getAppActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_suggest_send:
                // Fast repeated taps are dropped, so a double tap does not send the same text
                // twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    String msgString = suggestText.getText().toString();
                    if (!TextUtils.isEmpty(msgString)) {
                        StatisticsHelper.getInstance().onEvent(getAppContext(), "setting_advice_feedback_send_click");
                        MsgModel msg = new MsgModel();
                        msg.setContent(msgString);
                        msg.setTimestamp(System.currentTimeMillis());
                        msg.setType(1);
                        // The message is shown and the input cleared before the request is sent,
                        // so it appears whatever the server answers.
                        msgs.add(msg);
                        suggestAdapter.notifyDataSetChanged();
                        suggestList.setSelection(msgs.size());
                        suggestText.setText("");
                        VolleyFactory.getInstance(getAppContext())
                                .postRequest(new AdviceFeedbackVolleyHandler(getAppContext(), mHandler, msg));
                    } else {
                        ToastUtils.doToast(R.string.content_is_empty);
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SettingAdviceFeedbackPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("SettingAdviceFeedbackPage");
    }
}
