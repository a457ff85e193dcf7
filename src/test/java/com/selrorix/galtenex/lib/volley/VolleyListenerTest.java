/*
 * Checks how the response listener handles two kinds of reply. In the first test a signed-in
 * session sees its account log in again from a second connection to the backend. The app's next
 * request then has to end the session: the login screen starts, a toast appears, the stored
 * session and account are reset, and the tab activity finishes. The second test calls
 * VolleyListener.onResponse directly with a code the ResponseCode table lacks and records the
 * message codes the handler posts.
 */
package com.selrorix.galtenex.lib.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.lib.volley.handler.login.CheckThirdAccountVolleyHandler;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A reply saying the account signed in on another phone ends the session and goes back to the start; an unknown code is an error. */
public class VolleyListenerTest extends AppTest {

    @Test
    public void signingInOnAnotherPhoneLogsThisOneOut() throws Exception {
        BackendServer.Account account = server.addAccount("13800000006", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        Activity tab = AppRun.open(AppRun.startSignedIn(server, account, member.getInt("id")));

        // A second HTTP connection logs the same account in directly at the backend's API
        // endpoint, as another phone would, without going through the app.
        HttpURLConnection other = (HttpURLConnection) new URL("http://backend.example/app-server/core/api.do").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("{type:'login',version:1,data:{account:{user_id:'13800000006',password:'secret1'}}}".getBytes("UTF-8"));
        }
        // Confirms the second login was accepted before the app sends its next request.
        assertEquals(200, other.getResponseCode());

        // Any request from the app works here; the reply to it is what produces the log-out
        // checked below.
        VolleyFactory.getInstance(tab).postRequest(new CheckThirdAccountVolleyHandler(tab, new Handler(Looper.getMainLooper())));
        Intent next = AppRun.nextStarted(tab);
        // the splash that Robolectric never stopped counts as still on its page, so the login screen opens
        assertEquals(LoginContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.session_failed_by_other_photo), ShadowToast.getTextOfLatestToast());
        PreferencesFactory prefs = PreferencesFactory.getInstance();
        // Logging out leaves the session preference empty and the account preference at 0.
        assertEquals("", prefs.getSessionPreferences().get());
        assertEquals(0, prefs.getAccountPreferences().get().intValue());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void aCodeTheAppDoesNotKnowIsAnErrorAndNoCrash() throws Exception {
        List<Integer> sent = new ArrayList<>();
        // The callback records each message's what in arrival order; because add returns true, the
        // message counts as handled.
        Handler handler = new Handler(Looper.getMainLooper(), message -> sent.add(message.what));
        // Code 22 is one of the codes ResponseCodeTest shows getResponseCodeByCode rejecting, so
        // the listener must get past that exception.
        new VolleyListener(new CheckThirdAccountVolleyHandler(RuntimeEnvironment.getApplication(), handler))
                .onResponse(new JSONObject("{code:22,msg:'new code'}"));
        // The message arrives through the main looper, so the test polls instead of reading the
        // list at once.
        AppRun.waitFor(() -> !sent.isEmpty());
        // The unknown code is reported as exactly one CONNECTION_TIMEOUT message and nothing else.
        assertEquals(Collections.singletonList(AbstractVolleyHandler.CONNECTION_TIMEOUT), sent);
    }
}
