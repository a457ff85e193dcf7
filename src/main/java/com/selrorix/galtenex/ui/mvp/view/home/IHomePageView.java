/*
 * Joins the header, remind alert and data views into one type for the home presenter.
 */
package com.selrorix.galtenex.ui.mvp.view.home;

public interface IHomePageView extends IHomeHeadView, IHomeRemindAlertView, IHomeDataView {

}
