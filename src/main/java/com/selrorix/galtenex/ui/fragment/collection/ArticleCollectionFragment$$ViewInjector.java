/*
 * Binds the views of ArticleCollectionFragment: inject looks up the article list and the
 * empty-state stub in source through the finder and casts them onto the fragment's fields, and
 * reset clears both fields back to null.
 */
package com.selrorix.galtenex.ui.fragment.collection;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class ArticleCollectionFragment$$ViewInjector implements ButterKnife.Injector<ArticleCollectionFragment> {
  public void inject(ButterKnife.Finder finder, final ArticleCollectionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_article_collection, "field 'articleListView'");
    target.articleListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.view_stub_empty_diet, "field 'articleVieStub'");
    target.articleVieStub = (ViewStub) view;
  }

  public void reset(ArticleCollectionFragment target) {
    target.articleListView = null;
    target.articleVieStub = null;
  }
}
