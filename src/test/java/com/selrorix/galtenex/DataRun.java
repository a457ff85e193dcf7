package com.selrorix.galtenex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.ControlActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Signed-in start for the measuring, history and device tests (c2). */
public final class DataRun {

    public BackendServer.Account account;
    public JSONObject member;
    /** The screen the start routed to. */
    public Intent next;

    /** Stores a session of a new account with one member, then lets the app start until it routes to the tab screen. */
    public static DataRun signIn(BackendServer server) throws Exception {
        DataRun run = new DataRun();
        run.account = server.addAccount("13900000001", "secret1");
        run.member = server.addMember(run.account, new JSONObject("{name:'Wang',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        run.next = AppRun.startSignedIn(server, run.account, run.member.getInt("id"));
        return run;
    }

    /** A signed-in start of an account whose Wi-Fi device is bound, on the phone and on the server. */
    public static DataRun signInWithBoundDevice(BackendServer server) throws Exception {
        DeviceModel model = new DeviceModel();
        model.setDeviceId("accf23001122");
        model.setDeviceType(2);
        PreferencesFactory.getInstance().getDevicePreferences().put(model);
        DataRun run = signIn(server);
        server.measuring.devices.put(run.account.id, new JSONObject().put("id", "accf23001122").put("type", 2));
        return run;
    }

    /** The tab screen, once homeShows has opened it. */
    public Activity tabs;

    /** Opens the tab screen the start routed to, once; waits until its home page lists that many results and its header shows the level. */
    public Activity homeShows(int results, String level) throws Exception {
        if (tabs == null) tabs = AppRun.open(next);
        RecyclerView list = tabs.findViewById(R.id.recycler_home_page);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == results + 2
                && level.equals(((TextView) tabs.findViewById(R.id.health_state_show)).getText().toString()));
        return tabs;
    }

    public static <T extends Activity> T control(int type) throws Exception {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ControlActivity.class).putExtra("data_fragment_type", type));
    }

    /** The texts of every TextView under the view, joined by newlines. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
