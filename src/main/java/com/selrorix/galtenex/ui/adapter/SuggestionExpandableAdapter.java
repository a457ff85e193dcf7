/*
 * Feeds an expandable list where each TrendAdviseModel is one group and its text is that group's
 * single child. setDatas swaps in the list and notifies the view. The group row shows the title,
 * an icon chosen by group position and an arrow that matches the expanded state. The child row
 * turns the raw text into styled text through showChildContent, which splits items on '@' and
 * highlights the lead segment of each item before '#'. Until setDatas is called the list is null
 * and getGroupCount reports zero groups.
 */
package com.selrorix.galtenex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.TrendAdviseModel;

import java.util.List;

public class SuggestionExpandableAdapter extends
    BaseExpandableListAdapter {
  private Context context;
  private List<TrendAdviseModel> trends;
  /**
   * Group icons are picked by group position: group 0 uses icon_food, 1 icon_gym, 2 icon_habit and
   * 3 icon_medicine.
   */
  private int[] titlePic =
      new int[] { R.drawable.icon_food, R.drawable.icon_gym,
          R.drawable.icon_habit, R.drawable.icon_medicine };

  public SuggestionExpandableAdapter(
      Context context) {
    this.context = context;
  }

  public void setDatas(
      List<TrendAdviseModel> trends) {
    this.trends = trends;
    notifyDataSetChanged();
  }

  @Override
  public int getGroupCount() {
    // A null list means there is no data yet, and reporting 0 groups stops the list from asking
    // the other methods, which index trends directly.
    return trends == null ? 0 : trends.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Each group has exactly one child, which holds the group's whole formatted text.
    return 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return trends.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition,
      int childPosition) {
    // Returns the raw text; the formatted version is built only in getChildView.
    return trends.get(groupPosition).getText();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition,
      int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getGroupView(int groupPosition,
      boolean isExpanded, View convertView,
      ViewGroup parent) {
    // Rows are recycled, so a view is inflated only when no old one is offered. It is inflated
    // with a null root, which is the lint warning suppressed above.
    if (convertView == null) {
      LayoutInflater layoutInflater =
          (LayoutInflater) this.context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView =
          layoutInflater
              .inflate(
                  R.layout.danger_analysis_expandable_group_item,
                  null);
    }
    ImageView imageView =
        (ImageView) convertView
            .findViewById(R.id.danger_analysis_expand_group_imv);
    TextView textView =
        (TextView) convertView
            .findViewById(R.id.danger_analysis_expand_group_show);
    ImageView arrowStatus =
        (ImageView) convertView
            .findViewById(R.id.danger_analysis_expand_arrow);
    TrendAdviseModel trendAdviseModel =
        trends.get(groupPosition);

    // Both branches set the arrow because a recycled view may still show the other state.
    if (isExpanded) {
      arrowStatus
          .setBackgroundResource(R.drawable.danger_arrowup);
    } else {
      arrowStatus
          .setBackgroundResource(R.drawable.danger_arrowdown);
    }
    textView.setText(trendAdviseModel.getTitle());
    // The index is the group position, so group 2 shows icon_habit whatever the model contains.
    imageView.setBackgroundResource(titlePic[groupPosition]);

    return convertView;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getChildView(int groupPosition,
      int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater layoutInflater =
          (LayoutInflater) this.context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView =
          layoutInflater.inflate(
              R.layout.danger_analysis_expand_child_item,
              null);
    }
    TextView childShow =
        (TextView) convertView
            .findViewById(R.id.danger_analysis_expand_child_show);
    // Rebuilt on every bind from the group's text. The child position is ignored because each
    // group has only one child.
    SpannableStringBuilder ssb =
        showChildContent(trends.get(groupPosition)
            .getText());
    childShow.setText(ssb);

    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition,
      int childPosition) {
    return false;
  }

  /**
   * Items are separated by '@'; within an item, the part before the first '#'
   * is highlighted as a heading.
   */
  private SpannableStringBuilder showChildContent(
      String info) {
    String[] infoSplit = info.split("@");
    SpannableStringBuilder ssb =
        new SpannableStringBuilder();
    // Each '@' item gets a bullet image drawn over a single space, then two plain spaces, then its
    // text.
    for (int i = 0; i < infoSplit.length; i++) {
      ImageSpan imageSpan =
          new ImageSpan(context,
              R.drawable.bg_point);
      SpannableString ss = new SpannableString(" ");
      ss.setSpan(imageSpan, 0, ss.length(),
          Spanned.SPAN_INTERMEDIATE);
      ssb.append(ss).append("  ");
      // Splitting drops the '#' characters, so the later segments are joined directly: "Walk#30
      // min" shows "Walk" highlighted, followed by "30 min", which reads as "Walk30 min".
      String[] infoSplit02 =
          infoSplit[i].split("#");
      for (int j = 0; j < infoSplit02.length; j++) {
        if (j > 0) {
          ssb.append(infoSplit02[j]);
        } else {
          // Start offset of the heading, just after the bullet and its spaces. For the first item
          // it is 3 (one space plus two), so the color and size spans cover only the heading, from
          // there to the current end.
          int imageLength = ssb.length();
          ssb.append(infoSplit02[j]);
          ssb.setSpan(new ForegroundColorSpan(
              context.getResources().getColor(
                  R.color.galtenex_blue_text_color)),
              imageLength, ssb.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          ssb.setSpan(
              new AbsoluteSizeSpan(
                  (int) context.getResources()
                      .getDimension(
                          R.dimen.normal_text_size)),
              imageLength, ssb.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    return ssb;
  }
}
