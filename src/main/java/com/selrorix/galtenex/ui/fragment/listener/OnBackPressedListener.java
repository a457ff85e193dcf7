package com.selrorix.galtenex.ui.fragment.listener;

/**
 * OnBackPress监听
 *
 */

public interface OnBackPressedListener {

}
