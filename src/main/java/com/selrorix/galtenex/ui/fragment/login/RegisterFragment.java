/*
 * Runs one phone form that either registers an account or resets a forgotten password, depending
 * on an int stored in the fragment arguments before it is shown. Tapping the SMS label asks the
 * server to check the number and starts a one-second countdown. The server's answer reaches the
 * nested handler as a message code and decides whether an SMS is requested next or the countdown
 * is cut short. The countdown timer, countNum and the label's enabled state are shared by sms, the
 * handler callbacks and cancelTimer. Submitting builds a user from the fields and posts either the
 * register or the password-update request.
 */
package com.selrorix.galtenex.ui.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.util.UserUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.CheckPhoneVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.RegisterVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.SendSmsValidationVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.UpdateAccountPasswordVolleyHandler;
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.handler.LoginHandler;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机注册
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Argument key written by setType and read by initData, which falls back to -1; setViewByType
     * treats -1 as neither mode.
     */
    private static final String TYPE_FRAGMENT = "typeFragment";
    private static final int TYPE_REGISTER = 0;
    private static final int TYPE_FIND_PASSWORD = 1;

    private ILogger log = LoggerFactory.getLogger(getClass());

    private int typeFragment;
    private String phoneNum;

    /**
     * initData reads getArguments() without a null check, so this must run before the fragment is
     * shown; calling it replaces any arguments set earlier.
     */
    public void setType(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_FRAGMENT, type);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        typeFragment = bundle.getInt(TYPE_FRAGMENT, -1);
    }

    @Override
    protected void initView(View view) {
        register = (Button) view.findViewById(R.id.bt_commit);
        phoneEdit = (EditText) view.findViewById(R.id.register_phone_et);
        smsEdit = (EditText) view.findViewById(R.id.register_sms_et);
        smsGetShow = (TextView) view.findViewById(R.id.register_sms_tv);
        passEdit = (EditText) view.findViewById(R.id.register_password_setting_et);
        cbDeal = (CheckBox) view.findViewById(R.id.cb_register_agree);
        registerDealShow = (TextView) view.findViewById(R.id.register_reg_deal_tv);
        registerDealShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showUserProtocolPage(getAppActivity());
            }
        });
    }

    private EditText phoneEdit;
    private EditText passEdit;
    private EditText smsEdit;
    private CheckBox cbDeal;
    private TextView smsGetShow;
    private Button register;

    /**
     * Mirrors the agreement checkbox through argee, and register refuses to submit while it is
     * false. It starts true, so an untouched box counts as agreed, and in reset mode the box is
     * invisible and the flag stays true.
     */
    private boolean canRegister = true;

    /**
     * countNum goes back to this value in cancelTimer, so each new countdown starts from 60.
     */
    private final int COUNTNUM = 60;    //倒计时秒数
    private int countNum = COUNTNUM;
    /**
     * Message code for countdown ticks, handled in the same switch as the server result codes.
     */
    private static final int COUNTDOWN = 0X12;
    /**
     * Latest countdown timer; each sms call replaces it, and onCountdownTick compares each tick's
     * owner with this field so that ticks from a replaced timer do nothing.
     */
    private Timer timer;
    private TextView registerDealShow;
    /**
     * Created with the fragment, so its messages run on the thread that constructed it; both
     * server requests and the countdown task report through it.
     */
    private RegistHandler handler = new RegistHandler(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired only for a known mode, so with a missing or unknown mode the buttons
        // do nothing and only a toast appears.
        setViewByType();
    }


    @Override
    public void onResume() {
        super.onResume();
        tjPageIn();
    }

    @Override
    public void onPause() {
        super.onPause();
        tjPageOut();
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and dropping every queued message keeps late ticks and server results
        // from reaching a destroyed fragment.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Each mode reports under its own page name, and an unknown mode records nothing; tjPageOut
     * uses the same split so start and end calls pair up.
     */
    private void tjPageIn() {
        if (typeFragment == TYPE_REGISTER) {
            StatisticsHelper.getInstance().onPageStart("RegisterPage");
        } else if (TYPE_FIND_PASSWORD == typeFragment) {
            StatisticsHelper.getInstance().onPageStart("FindPasswordPage");
        }
    }

    private void tjPageOut() {
        if (typeFragment == TYPE_REGISTER) {
            StatisticsHelper.getInstance().onPageEnd("RegisterPage");
        } else if (TYPE_FIND_PASSWORD == typeFragment) {
            StatisticsHelper.getInstance().onPageEnd("FindPasswordPage");
        }
    }

    private void setViewByType() {
        if (typeFragment == TYPE_REGISTER) {
            clickEvent(typeFragment);
        } else if (typeFragment == TYPE_FIND_PASSWORD) {
            // Reset mode needs no agreement, so the checkbox and its link are hidden; INVISIBLE
            // keeps their space in the layout.
            cbDeal.setVisibility(View.INVISIBLE);
            registerDealShow.setVisibility(View.INVISIBLE);
            register.setText(R.string.reset_password);
            clickEvent(typeFragment);
        } else {
            ToastUtils.doToastLong(R.string.must_be_happy);
        }
    }

    /**
     * The parameter shadows the field with the same value, and the register click uses it through
     * the closure.
     */
    private void clickEvent(final int typeFragment) {
        smsGetShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms();
            }
        });
        cbDeal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                argee(isChecked);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(typeFragment);
            }
        });
    }

    private void argee(boolean isChecked) {
        if (isChecked) {
            canRegister = true;
        } else {
            canRegister = false;
        }
    }

    private void sms() {
        // A disabled label means a countdown is running, so repeated taps send nothing.
        if (smsGetShow.isEnabled()) {
            // Kept in the field because the handler callbacks reuse this number for the SMS
            // request; register reads the edit box again instead.
            phoneNum = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.doToast(R.string.please_input_phone_num);
            } else {
                // Without a network only a toast is shown, the label stays enabled and no
                // countdown starts.
                if (NetworkUtils.isNetworkConnected(getAppContext())) {
                    ToastUtils.doToast(R.string.getting_validation);
                    //校验手机号，结果决定是否发送sms
                    VolleyFactory.getInstance(getAppContext()).postRequest(
                            new CheckPhoneVolleyHandler(getAppContext(), phoneNum, handler));
                    // Disabling the label here also arms onCountdownTick, which acts only while
                    // the label is disabled.
                    smsGetShow.setEnabled(false);
                    smsGetShow.setTextColor(getResources().getColor(R.color.text_hint));
                    smsGetShow.setText(String.format(getAppContext().getString(R.string.countdown_minute), String.valueOf(countNum)));
                    // Held in a final local so each task tags its messages with its own timer,
                    // even after the field points to a newer one.
                    final Timer countTimer = new Timer();
                    timer = countTimer;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Decremented on the main thread in onCountdownTick. Starting at 60 with
                            // a first tick after 1000 ms, the label reads 59, 58 … 0, and the 61st
                            // tick reaches -1, which ends the countdown.
                            handler.obtainMessage(COUNTDOWN, countTimer).sendToTarget();
                        }
                    };
                    // run executes on the Timer's own thread, which is why it only posts a message
                    // and never touches views.
                    timer.schedule(timerTask, 1000, 1000);
                } else {
                    ToastUtils.doToast(R.string.connect_timeout);
                }
            }

        }
    }

    private void register(int typeFragment) {
        // Agreement is checked first, so its toast appears even when fields are also empty.
        if (!canRegister) {
            ToastUtils.doToast(R.string.dont_agree);
        } else {
            UserModel user = new UserModel();
            // Re-read from the edit box; it can differ from the number the SMS was sent to.
            String phoneNum = phoneEdit.getText().toString().trim();
            String validationCode = smsEdit.getText().toString().trim();
            String password = passEdit.getText().toString().trim();
            // All three fields are required in both modes, and trimming makes input of only spaces
            // count as empty.
            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(validationCode) || TextUtils.isEmpty(password)) {
                ToastUtils.doToast(R.string.please_input_all);
            } else {
                user.setAccount(phoneNum);
                // On a rejected password the field is cleared and its hint shows the format error
                // in place of the text.
                if (!UserUtils.checkPassword(password)) {
                    passEdit.setText("");
                    passEdit.setHint(R.string.pass_format_error);
                    ToastUtils.doToast(R.string.pass_length);
                } else {
                    // Results of both requests go to this LoginHandler bound to the activity, not
                    // to RegistHandler.
                    LoginHandler loginHandler = new LoginHandler(getAppActivity());
                    user.setPassword(password);
                    user.setIdentifying_code(validationCode);

                    // Any other mode posts nothing, but setViewByType never wires this button for
                    // other modes.
                    if (typeFragment == TYPE_REGISTER) {
                        //调取注册接口
                        VolleyFactory.getInstance(getAppContext())
                                .postRequest(new RegisterVolleyHandler(getAppContext(), user, loginHandler));
                    } else if (typeFragment == TYPE_FIND_PASSWORD) {
                        //找回密码接口
                        VolleyFactory.getInstance(getAppContext())
                                .postRequest(new UpdateAccountPasswordVolleyHandler(getAppContext(), user, loginHandler));
                    }

                }
            }
        }
    }

    private void cancelTimer() {
        // Does nothing before the first sms call. The field is not cleared afterwards, so later
        // calls cancel the same stopped timer again and still restore the label.
        if (timer != null) {
            timer.cancel();
            // Drops ticks already queued; a tick posted after this still fails the enabled check
            // in onCountdownTick, because the label is re-enabled below on the same thread.
            handler.removeMessages(COUNTDOWN);
            countNum = COUNTNUM;
            smsGetShow.setTextColor(
                    getResources().getColor(R.color.galtenex_blue_text_color));
            smsGetShow.setEnabled(true);
        }
    }

    /**
     * The server reported the number as unregistered. In register mode that is the wanted case and
     * the SMS request follows; in reset mode there is no account to reset, so the countdown is
     * stopped.
     */
    private void phoneNoRegister() {
        if (typeFragment == TYPE_REGISTER) {
            VolleyFactory.getInstance(getAppContext())
                    .postRequest(new SendSmsValidationVolleyHandler(getAppContext(), phoneNum, handler));
        } else {
            resetSmsCountTimer();
            ToastUtils.doToast(R.string.dont_find_becauseof_not_register);
        }
    }

    /**
     * Forcing -1 makes smsCountdown take its end branch at once: the timer is cancelled, countNum
     * returns to 60 and the retry text is shown.
     */
    private void resetSmsCountTimer() {
        countNum = -1;
        smsCountdown();
    }

    private void onCountdownTick(Object owner) {
        // A tick from a replaced timer, or one that arrives after cancelTimer re-enabled the
        // label, is ignored.
        if (owner == timer && !smsGetShow.isEnabled()) {
            countNum--;
            smsCountdown();
        }
    }

    private void smsCountdown() {
        smsGetShow.setText(
                String.format(getAppContext().getString(R.string.countdown_minute)
                        , String.valueOf(countNum)));
        // cancelTimer resets countNum to 60 and the retry text then overwrites the -1 just
        // written, so the label never keeps showing -1.
        if (countNum == -1) {
            cancelTimer();
            smsGetShow.setText(R.string.get_again);
        }
    }

    /**
     * The reverse of phoneNoRegister: an already used number blocks registration, but password
     * reset needs it, so the SMS is requested.
     */
    private void regiestFailureAlreadyUsed() {
        if (typeFragment == TYPE_REGISTER) {
            StatisticsHelper.getInstance().onEvent(getAppContext(), "regist_user_regist_failure");
            ToastUtils.doToast(R.string.have_been_registed);
            resetSmsCountTimer();
        } else {
            //发送sms接口
            VolleyFactory.getInstance(getAppContext())
                    .postRequest(new SendSmsValidationVolleyHandler(getAppContext(), phoneNum, handler));
        }
    }

    /**
     * Called for code 305. Code 291 shows the same toast but leaves the countdown running.
     */
    private void phoneNumFormatError() {
        resetSmsCountTimer();
        ToastUtils.doToast(R.string.phone_format_error);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed fragment alive;
     * each fragment call is skipped once the reference is empty.
     */
    private static class RegistHandler
            extends Handler {

        /**
         * Each case casts it to RegisterFragment, so only that class may be passed to the
         * constructor.
         */
        private final WeakReference<BaseFragment> fragment;

        public RegistHandler(BaseFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages come from the check-phone and send-SMS requests, which are given this
            // handler, and from the countdown task; unmatched codes are dropped.
            switch (msg.what) {

                // Only a toast; a countdown started by sms keeps running.
                case 291:
                    //号码格式错误
                    ToastUtils.doToast(R.string.phone_format_error);
                    break;

                case 274:
                    //该手机号已经被使用
                    if (!isNull()) {
                        ((RegisterFragment) fragment.get()).regiestFailureAlreadyUsed();
                    }
                    break;
                case 304:
                    //该手机号没有注册过
                    if (!isNull()) {
                        ((RegisterFragment) fragment.get()).phoneNoRegister();
                    }
                    break;
                case 305:
                    //号码格式有误，请重新输入
                    if (!isNull()) {
                        ((RegisterFragment) fragment.get()).phoneNumFormatError();
                    }
                    break;
                case 289:
                    //验证码发送成功
                    ToastUtils.doToast(R.string.send_sms_success);
                    break;
                case 290:
                    //验证码发送失败
                    ToastUtils.doToast(R.string.get_validation_fail);
                    if (!isNull()) {
                        ((RegisterFragment) fragment.get()).resetSmsCountTimer();
                    }
                    break;

                // Only a toast, with no change to the countdown.
                case 280:
                    ToastUtils.doToast(R.string.phone_error_and_failed);
                    break;
                // obj carries the timer that posted the tick, which onCountdownTick compares with
                // the current timer.
                case COUNTDOWN:
                    if (!isNull()) {
                        ((RegisterFragment) fragment.get()).onCountdownTick(msg.obj);
                    }
                    break;
            }
        }

        private boolean isNull() {
            return fragment.get() == null;
        }
    }
}
