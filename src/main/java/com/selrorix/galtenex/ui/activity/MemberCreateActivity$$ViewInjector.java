/*
 * Binds the four view fields of MemberCreateActivity to views looked up by id in the given source,
 * and clears them again on reset. inject must run before the activity reads toolbar, nextTextView,
 * pageHintShow or widgetParent. Each lookup uses findRequiredView, whose last argument names the
 * field in its error message.
 */
package com.selrorix.galtenex.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class MemberCreateActivity$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.activity.MemberCreateActivity> {
    /**
     * Each view is looked up through the finder and then cast to the field's declared type, so an
     * id bound to a view of another class fails at the cast.
     */
    public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.activity.MemberCreateActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_member_manager_new, "field 'toolbar'");
        target.toolbar = (ToolbarLayout) view;
        view = finder.findRequiredView(source, R.id.tv_member_manager_next, "field 'nextTextView'");
        target.nextTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_member_manager_hint, "field 'pageHintShow'");
        target.pageHintShow = (TextView) view;
        view = finder.findRequiredView(source, R.id.relative_create_member_top_parent, "field 'widgetParent'");
        target.widgetParent = (RelativeLayout) view;
    }

    /**
     * Nulls every bound field, so the activity keeps no view references after reset.
     */
    public void reset(com.selrorix.galtenex.ui.activity.MemberCreateActivity target) {
        target.toolbar = null;
        target.nextTextView = null;
        target.pageHintShow = null;
        target.widgetParent = null;
    }
}
