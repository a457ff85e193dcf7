/*
 * Process-wide holder of one IEsptouchTask: initEsptouchTask builds the task from access-point
 * details, executeForResults runs it on a new thread, and isCanceled and interrupt pass through to
 * it. initEsptouchTask must be called first, or the background thread finds mEsptouchTask null.
 */
package com.selrorix.galtenex.device.esptouch.link;

import android.content.Context;

import com.selrorix.galtenex.device.esptouch.EsptouchTask;
import com.selrorix.galtenex.device.esptouch.IEsptouchTask;

/**
 * 局域网连接管理类
 */
public class EsptouchLink {
    private static volatile EsptouchLink instance ;
    private final Object mLock = new Object();
    private IEsptouchTask mEsptouchTask ;

    private EsptouchLink(){
    };

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static EsptouchLink getInstance() {
        if( instance == null ){
            synchronized  (EsptouchLink.class){
                if( instance == null ){
                    instance = new EsptouchLink() ;
                }
            }
        }
        return instance ;
    }


    public void initEsptouchTask( String apSsid , String apBssid , String apPassword , boolean isSsidHidden , Context context ){
        mEsptouchTask = new EsptouchTask( apSsid , apBssid , apPassword , isSsidHidden , context ) ;
    }

    /**
     * Returns at once and drops the list the task returns.
     */
    public void executeForResults( final int taskResultCount ){
        new Thread( new Runnable() {
            @Override
            public void run() {
                mEsptouchTask.executeForResults( taskResultCount ) ;
            }
        }).start();
    }

    /**
     * Returns false when no task has been created yet.
     */
    public boolean isCanceled() {
        return mEsptouchTask != null ? mEsptouchTask.isCancelled() : false;
    }

    public void interrupt() {
        synchronized (mLock) {
            if( mEsptouchTask != null ) {
                mEsptouchTask.interrupt();
            }
        }
    }
}
