/*
 * ButterKnife injector for PayFragment. inject finds each required view by id and stores nine of
 * them in fields. It attaches click listeners to the Alipay layout, the commit button and the WX
 * layout, and all of them forward to PayFragment.onClick, which dispatches on the view id. The WX
 * layout is bound for its click only and gets no field. reset clears the nine fields that inject
 * set.
 */
package com.selrorix.galtenex.lib.im.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class PayFragment$$ViewInjector implements ButterKnife.Injector<PayFragment> {
  public void inject(ButterKnife.Finder finder, final PayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_toolbar, "field 'payToolbar'");
    target.payToolbar = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorNameTv'");
    target.doctorNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_price, "field 'doctorPriceTv'");
    target.doctorPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_price_tv, "field 'totalPriceTv'");
    target.totalPriceTv = (TextView) view;
    // The checkboxes get no listeners here; selection changes only through clicks on the
    // surrounding layouts.
    view = finder.findRequiredView(source, R.id.alipay_cb, "field 'aliPayCb'");
    target.aliPayCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.alipay_layout, "field 'aliPayLayout' and method 'onClick'");
    target.aliPayLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weipay_cb, "field 'weiPayCb'");
    target.weiPayCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.service_provide_tv, "field 'serviceProvideTv'");
    target.serviceProvideTv = (TextView) view;
    // The commit button both fills a field and forwards clicks, so onClick sees it under the
    // commit_bt id.
    view = finder.findRequiredView(source, R.id.commit_bt, "field 'commitBt' and method 'onClick'");
    target.commitBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // A listener-only binding: weipay_layout is still required, so a layout without it fails
    // injection.
    view = finder.findRequiredView(source, R.id.weipay_layout, "method 'onClick'");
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

  /**
   * Nulls the same fields that inject assigned; the click listeners already set on views are left
   * in place.
   */
  public void reset(PayFragment target) {
    target.payToolbar = null;
    target.doctorNameTv = null;
    target.doctorPriceTv = null;
    target.totalPriceTv = null;
    target.aliPayCb = null;
    target.aliPayLayout = null;
    target.weiPayCb = null;
    target.serviceProvideTv = null;
    target.commitBt = null;
  }
}
