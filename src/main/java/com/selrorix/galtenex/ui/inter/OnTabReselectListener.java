/*
 * A single-method callback contract for reacting when a tab is reselected.
 */
package com.selrorix.galtenex.ui.inter;

public interface OnTabReselectListener {
	public void onTabReselect();
}
