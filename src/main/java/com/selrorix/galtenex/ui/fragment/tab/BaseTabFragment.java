package com.selrorix.galtenex.ui.fragment.tab;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;

/**
 * A page of TabActivity's bottom tabs.
 */
public abstract class BaseTabFragment extends BaseFragment {

    private static final long EXIT_INTERVAL = 2000L;
    private static long lastBackTime;

    /**
     * Called by TabActivity when back is pressed while this tab shows.
     */
    public abstract void handleKeyBack();

    /**
     * The first back press asks for a second one; a second within two seconds closes the app.
     */
    protected void exitApp() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            getAppActivity().finish();
        } else {
            lastBackTime = now;
            ToastUtils.doToast(R.string.press_again_to_exit);
        }
    }
}
