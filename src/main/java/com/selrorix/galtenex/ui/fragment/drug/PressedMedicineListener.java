/*
 * Contract between the medicine fragments and their host. It holds the reminder list, the
 * recent-drug list, the reminder being edited and its list position, and switches between the
 * remind, add, choose and class screens. MedicineRemindFragment creates both lists through the
 * setters when the getters return null, then changes the returned lists in place.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import com.selrorix.galtenex.model.MedicineRecentlyModel;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.ui.fragment.listener.OnBackPressedListener;

import java.util.List;

public interface PressedMedicineListener extends OnBackPressedListener {
    List<MedicineRemindModel> getMedicineRemindList();

    void setMedicineRemindList(List<MedicineRemindModel> medicineRemindList);

    MedicineRemindModel getOldRemindModel();

    void setOldRemindModel(MedicineRemindModel oldRemindModel);

    MedicineRemindModel getMedicineRemindModel();

    void setMedicineRemindModel(MedicineRemindModel medicineRemindModel);

    int getMedicineRemidnListPosition();

    /**
     * MedicineRemindFragment passes the reminder's list index when editing and -1 when adding a
     * new one.
     */
    void setMedicineRemindListPosition(int medicineRemindListPosition);

    List<MedicineRecentlyModel> getMedicineRecentlyList();

    void setMedicineRecentlyList(List<MedicineRecentlyModel> medicineRecentlyList);

    boolean getModify();

    void transferToMedicineAddFragment(MedicineRemindModel oldRemindModel, List<MedicineRecentlyModel> medicineRecentlyList);

    void transferToMedicineChooseFragment(int position);

    void transferToMedicineRemindFragment();

    void transferToMedicineClassFragment();

    void setSelectedFragment(MedicineBaseFragment fragment);
}
