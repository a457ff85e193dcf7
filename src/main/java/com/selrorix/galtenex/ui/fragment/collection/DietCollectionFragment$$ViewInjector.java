/*
 * Binds the views of DietCollectionFragment: inject finds the diet list and the empty-state stub
 * in source through the finder and assigns them to the fragment's fields, and reset sets both
 * fields back to null.
 */
package com.selrorix.galtenex.ui.fragment.collection;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class DietCollectionFragment$$ViewInjector implements ButterKnife.Injector<DietCollectionFragment> {
  public void inject(ButterKnife.Finder finder, final DietCollectionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_diet_collection, "field 'dietListView'");
    target.dietListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.view_stub_empty_diet, "field 'dietViewStud'");
    target.dietViewStud = (ViewStub) view;
  }

  public void reset(DietCollectionFragment target) {
    target.dietListView = null;
    target.dietViewStud = null;
  }
}
