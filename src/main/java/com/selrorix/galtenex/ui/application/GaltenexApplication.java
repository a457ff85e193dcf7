/*
 * Sets up process-wide singletons when the application starts and keeps the application context in
 * a static field, so code without a Context can reach it through getContext. The context is stored
 * before the image loader and Volley factory, which are handed it, are created.
 */
package com.selrorix.galtenex.ui.application;

import android.app.Application;
import android.content.Context;

import com.antfortune.freeline.FreelineCore;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.push.PushLocationNotificationHelper;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.handler.CrashHandler;

public class GaltenexApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        FreelineCore.init(this,this);
        context = getApplicationContext();
        DatabaseFactory.getInstance();
        ImageLoaderManager.getInstance(context);
        VolleyFactory.getInstance(context);
        CrashHandler.getInstance();
        PushHelper.getInstance();
        PushLocationNotificationHelper.getInstance();
        StatisticsHelper.getInstance();
    }

    /**
     * Returns null until onCreate has run; after that it returns the application context, never an
     * activity.
     */
    public static Context getContext(){
        return context;
    }
}
