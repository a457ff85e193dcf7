/*
 * An abstract base that adds nothing to android.os.Handler, so subclasses get its default
 * constructor, which binds to the creating thread's looper.
 */
package com.selrorix.galtenex.ui.handler.base;

import android.os.Handler;

public abstract class BaseHandler extends Handler {

}
