/*
 * ButterKnife injector that binds DoctorListFragment's views. inject looks up four required views
 * by id and casts each into its field. It routes clicks on the pay button and on the empty text to
 * the fragment's onClick, which switches on the view id. reset nulls the same four fields, so the
 * fragment holds no views after they are released.
 */
package com.selrorix.galtenex.lib.im.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class DoctorListFragment$$ViewInjector implements ButterKnife.Injector<DoctorListFragment> {
  public void inject(ButterKnife.Finder finder, final DoctorListFragment target, Object source) {
    View view;
    // findRequiredView fails, quoting the given description, when the id is absent from the
    // inflated layout, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.doctor_list_toolbar, "field 'doctorListToolbar'");
    target.doctorListToolbar = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.doctor_list_recycler_view, "field 'doctorListRecyclerView'");
    target.doctorListRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ask_pay_btn, "field 'askPayBtn' and method 'onClick'");
    target.askPayBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv' and method 'onClick'");
    target.emptyTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public void reset(DoctorListFragment target) {
    target.doctorListToolbar = null;
    target.doctorListRecyclerView = null;
    target.askPayBtn = null;
    target.emptyTv = null;
  }
}
