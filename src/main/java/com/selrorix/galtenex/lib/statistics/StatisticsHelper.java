/*
 * Offers one lazily created shared instance with hooks for app init, activity resume and pause,
 * page start and end, and named events carrying a string map and an int. The hook bodies are
 * empty, so callers may invoke them in any order and with any arguments.
 */
package com.selrorix.galtenex.lib.statistics;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

import java.util.Map;

public class StatisticsHelper {

    private ILogger log = LoggerFactory.getLogger(getClass());
    private static StatisticsHelper instance;

    private StatisticsHelper() {

    }

    public static StatisticsHelper getInstance() {
        if (instance == null) {
            instance = new StatisticsHelper();
        }
        return instance;
    }

    public void initStatistic() {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onPageStart(String pageName) {

    }

    public void onPageEnd(String pageName) {

    }

    public void onEvent(Context context, String eventName) {

    }

    public void onEventValue(Context context, String eventName, Map<String, String> map, int du) {

    }


}
