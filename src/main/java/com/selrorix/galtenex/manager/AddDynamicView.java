/*
 * Builds an article list inside a given LinearLayout, with one clickable SetupContentLayout row
 * per RecommendModel. Each row has a thin divider above it, and one extra divider follows the last
 * row. Tapping a row starts WebActivity with that row's model as an extra.
 */
package com.selrorix.galtenex.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.RecommendModel;
import com.selrorix.galtenex.ui.activity.WebActivity;
import com.selrorix.galtenex.ui.view.SetupContentLayout;

import java.util.List;

public class AddDynamicView {
	
	private ILogger log = LoggerFactory.getLogger(getClass());
	private Context context;
	
	public AddDynamicView(Context context){
		this.context = context;
	}
	
	public void articleShow(List<RecommendModel> articleList,LinearLayout articleViewGroup){	
		
		// Existing children are cleared first, so repeated calls replace the list instead of
		// appending to it; a null or empty list leaves the layout empty.
		articleViewGroup.removeAllViews();
		if(articleList!=null&&!articleList.isEmpty()){
			
			int articleListSize = articleList.size();
			
			for(int i=0;i<articleListSize;i++){
				// Declared final so the click listener below captures this item's model.
				final RecommendModel newsModel = articleList.get(i);
				String title = newsModel.getTitle();
				
				SetupContentLayout articles = new SetupContentLayout(context);		
						
				View viewTop = new View(context);
				viewTop.setBackgroundResource(R.color.bg_timeline);
				
				articles.setImageSrc(R.drawable.icon_article);
				articles.setTextColor(R.color.analysis_text_color);
				articles.setText(title);
						
				articles.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent it = new Intent(context,WebActivity.class);
								// Passed under the key "news_list", which WebActivity must read
								// with the same key; putExtra with an object needs RecommendModel
								// to be Serializable or Parcelable.
								it.putExtra("news_list", newsModel);
								context.startActivity(it);
							}
				});
						
				// Sizes and margins here are in pixels: a divider 2 pixels tall, inset 50 pixels
				// on each side.
				LinearLayout.LayoutParams paramsLineTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				paramsLineTop.leftMargin = 50;
				paramsLineTop.rightMargin = 50;
				articleViewGroup.addView(viewTop, paramsLineTop);
				
				LinearLayout.LayoutParams paramsArticle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsArticle.topMargin = 20;
				paramsArticle.bottomMargin = 20;
				articleViewGroup.addView(articles, paramsArticle);
				
				// The closing divider goes after the last row only, so three articles give seven
				// children: divider, row, divider, row, divider, row, divider.
				if(i==(articleListSize-1)){
					LinearLayout.LayoutParams paramsLineButtom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
					paramsLineButtom.leftMargin = 50;
					paramsLineButtom.rightMargin = 50;
					View viewBottom = new View(context);
					viewBottom.setBackgroundResource(R.color.bg_timeline);
					articleViewGroup.addView(viewBottom, paramsLineButtom);
				}
				
			}
			
		}
			
	}

	
	
}
