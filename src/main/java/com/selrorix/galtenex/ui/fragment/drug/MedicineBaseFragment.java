/*
 * Base for the medicine screens: it requires the host activity to implement
 * PressedMedicineListener, keeps it for subclasses, registers each started fragment as selected,
 * and makes subclasses handle back presses.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import android.app.Activity;

import com.selrorix.galtenex.ui.fragment.base.BaseFragment;

public abstract class MedicineBaseFragment extends BaseFragment{

	protected PressedMedicineListener listener;

	public abstract void onBackPressed();

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof PressedMedicineListener) {
			this.listener = (PressedMedicineListener) context;
		}else{
			throw new ClassCastException("Medicine Activity must implements PressedMedicineListener");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		listener.setSelectedFragment(this);
	}
}
