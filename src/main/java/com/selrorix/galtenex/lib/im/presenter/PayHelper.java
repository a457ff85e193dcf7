/*
 * Callbacks for a payment that is unsupported, that has failed, or that has begun.
 */
package com.selrorix.galtenex.lib.im.presenter;

public interface PayHelper {

    void payNotSupport();

    void payFailed(String str);

    void payBegin();
}
