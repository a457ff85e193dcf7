/*
 * Click listener with an empty onClick body, so clicks it receives trigger no action.
 */
package com.selrorix.galtenex.ui.adapter;

import android.view.View;

/**
 * 选中标签适配器
 */
public class TabChooseAdapter
    implements View.OnClickListener {

  @Override
  public void onClick(View v) {

  }
}
