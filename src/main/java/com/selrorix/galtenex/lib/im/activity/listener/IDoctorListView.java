/*
 * View contract for a doctor-list screen: it receives either a loaded list of doctors, an empty
 * state, or an error tip to show.
 */
package com.selrorix.galtenex.lib.im.activity.listener;

import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.im.viewfeatures.MvpView;

import java.util.List;

public interface IDoctorListView extends MvpView {

    void showDoctorList(List<DoctorInfoModel> doctorsList);

    void emptyShow();

    void errorEvent(String tip);

}
