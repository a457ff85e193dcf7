/*
 * Hands out one AndroidLogger per tag, cached in a concurrent map so repeated requests share the
 * same instance. A null tag or disabled logging yields the shared emptyLog. So does a tag of three
 * characters or fewer while proguardLogEnable is false, and emptyLog is never placed in the map.
 */
package com.selrorix.galtenex.lib.log;

import com.selrorix.galtenex.BuildConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供Logger的工厂
 * Log工具类
 */
public abstract class LoggerFactory {

    private static Map<String, ILogger> logMappings = new ConcurrentHashMap<String, ILogger>();

    private static boolean proguardLogEnable = BuildConfig.DEBUG;

    private static boolean log = BuildConfig.DEBUG;// 是否开启Log

    private static ILogger emptyLog = new EmptyLogger();//空Log不实现任何打印

    /**
     * 得到输出日志的Logger
     *
     * @param cl class对象
     * @return 实现ILogger接口的对象
     */
    public static ILogger getLogger(Class<?> cl) {
        // Uses the simple class name as the tag, so JPushReceiver gives "JPushReceiver"; an
        // anonymous class has an empty simple name and therefore falls under the short-tag rule.
        return cl == null ? emptyLog : getLogger(cl.getSimpleName());
    }

    /**
     * 得到输出日志的Logger
     *
     * @param tag log 标签
     * @return 实现ILogger接口的对象
     */
    public static ILogger getLogger(String tag) {
        ILogger log = null;
        if (tag == null || !LoggerFactory.log) {
            log = emptyLog;
        } else {
            log = logMappings.get(tag);

            if (log == null) {
                // 标签长度不超过3时，除非proguardLogEnable，否则屏蔽日志
                if (tag.length() > 3 || proguardLogEnable) {
                    log = new AndroidLogger(tag);
                    logMappings.put(tag, log);
                } else {
                    log = emptyLog;
                }
            }
        }
        return log;
    }
}
