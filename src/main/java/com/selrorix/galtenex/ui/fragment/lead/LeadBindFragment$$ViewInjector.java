/*
 * Binds the four views that LeadBindFragment declares with @InjectView. inject looks each one up
 * by id in source, casts it and writes it straight into the fragment's package-private field.
 * reset sets the same four fields back to null. The quoted field names serve only to describe a
 * view that cannot be found.
 */
package com.selrorix.galtenex.ui.fragment.lead;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import me.relex.circleindicator.CircleIndicator;

public class LeadBindFragment$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.fragment.lead.LeadBindFragment> {
    public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.fragment.lead.LeadBindFragment target, Object source) {
        View view;
        // findRequiredView fails instead of returning nothing, so a layout lacking any of these
        // ids stops binding at that lookup.
        view = finder.findRequiredView(source, R.id.toolbar_lead_bind, "field 'toolbarLayout'");
        target.toolbarLayout = (ToolbarLayout) view;
        view = finder.findRequiredView(source, R.id.view_pager_lead_bind, "field 'leadBindViewPager'");
        target.leadBindViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.btn_lead_bind, "field 'leadBindButton'");
        target.leadBindButton = (Button) view;
        view = finder.findRequiredView(source, R.id.circle_indicator, "field 'circleIndicator'");
        target.circleIndicator = (CircleIndicator) view;
    }

    public void reset(com.selrorix.galtenex.ui.fragment.lead.LeadBindFragment target) {
        target.toolbarLayout = null;
        target.leadBindViewPager = null;
        target.leadBindButton = null;
        target.circleIndicator = null;
    }
}
