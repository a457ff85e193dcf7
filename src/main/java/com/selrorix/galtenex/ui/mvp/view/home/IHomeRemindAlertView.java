/*
 * Declares no methods, so it adds no requirements to IHomePageView.
 */
package com.selrorix.galtenex.ui.mvp.view.home;

@SuppressWarnings("unused")
public interface IHomeRemindAlertView {
}
