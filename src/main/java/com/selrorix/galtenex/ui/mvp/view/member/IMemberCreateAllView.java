/*
 * Joins every member page view into the single view type used by MemberCreatePresenter.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberCreateAllView extends IMemberCreateView, IMemberBirthdayView, IMemberGenderView, IMemberNameView, IMemberWeightView,
        IMemberBodyHeightView, IMemberBloodView {
}
