/*
 * Lazily created singleton that hands out the app's dialog wrappers. Each getter builds a fresh
 * wrapper bound to the given context, so nothing is cached and callers own the returned dialog.
 */
package com.selrorix.galtenex.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.selrorix.galtenex.ui.adapter.MemberAdapter;

public class DialogFactory {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance.
     */
    private static volatile DialogFactory instance;

    private DialogFactory() {
    }

    public static DialogFactory getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (DialogFactory.class) {
                if (instance == null) {
                    instance = new DialogFactory();
                }
            }
        }
        return instance;
    }

    public ChangeExitDialog getChangeExitDialog(Activity context) {
        return new ChangeExitDialog(context);
    }

    public GaltenexProgressDialog getGaltenexProgressDialog(Context context) {
        return new GaltenexProgressDialog(context);
    }

    public SwitchMemberDialog getSwitchMemberDialog(Activity context, MemberAdapter memberAdapter) {
        return new SwitchMemberDialog(context, memberAdapter);
    }

    public Dialog getUpdateDialog(Activity context, String description) {
        return new UpdateDialog(context, description);
    }

    public Dialog getForceUpdateDialog(Activity context, String description) {
        return new ForceUpdateDialog(context, description);
    }
}
