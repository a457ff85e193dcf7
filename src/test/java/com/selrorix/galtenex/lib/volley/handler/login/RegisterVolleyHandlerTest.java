/*
 * Feeds RegisterVolleyHandler a series of error codes through onResponseElse, then one network
 * error, and compares the message codes it posts. Most codes map to a register-specific constant.
 * ACCOUNT_NOT_EXIST reuses the login handler's constant. MAX_MEMBER and
 * PASSWORD_ERROR_LOGIN_FAILED both fall back to REGIST_FAILED.
 */
package com.selrorix.galtenex.lib.volley.handler.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The register request's error codes become the messages the login screen shows. */
public class RegisterVolleyHandlerTest extends AppTest {

    @Test
    public void errorCodesBecomeTheirRegisterResultsAndOthersAFailure() {
        final List<Integer> whats = new ArrayList<>();
        // The anonymous handler appends each delivered message's what, so the list order is
        // delivery order.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        RegisterVolleyHandler register = new RegisterVolleyHandler(GaltenexApplication.getContext(), new UserModel(), handler);
        ResponseCode[] codes = {ResponseCode.EMAIL_ALREADY_REGISTERED, ResponseCode.PHONE_ALREADY_REGISTERED,
                ResponseCode.SMS_ERROR, ResponseCode.SMS_TIMEOUT, ResponseCode.SMS_EMPTY, ResponseCode.SMS_PHONE_DIFFERENCE,
                ResponseCode.PHONE_FORMAT_ERROR, ResponseCode.ACCOUNT_NOT_EXIST, ResponseCode.MAX_MEMBER,
                ResponseCode.PASSWORD_ERROR_LOGIN_FAILED};
        // The empty string is passed as the message text for every code.
        for (ResponseCode code : codes) register.onResponseElse(code, "");
        // A null volley error still posts a message; its what is the literal at the end of the
        // expected list.
        register.onVolleyError(null);
        // Posted messages are only delivered when the main looper runs, so the list is compared
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected list lines up one to one with the calls above: ten codes, then the error,
        // for eleven entries.
        assertEquals(Arrays.asList(RegisterVolleyHandler.REGIST_FAILED_EMAIL_ALREADY_USED,
                RegisterVolleyHandler.REGIST_FAILED_PHONE_ALREADY_USED, RegisterVolleyHandler.SMS_FAILED_ERROR,
                RegisterVolleyHandler.SMS_FAILED_TIMEOUT, RegisterVolleyHandler.SMS_FAILED_EMPTY,
                RegisterVolleyHandler.SMS_FAILED_PHONE_DIFFERENCE, RegisterVolleyHandler.ACCOUNT_FORMAT_ERROR,
                LoginVolleyHander.ACCOUNT_NOT_EXIST, RegisterVolleyHandler.REGIST_FAILED,
                RegisterVolleyHandler.REGIST_FAILED, 69905), whats);
    }
}
