/*
 * Backs a member spinner, showing one checked-text row per MemberModel with the current member
 * ticked. It works on the caller's list directly: addAll and clear change that list, but neither
 * calls notifyDataSetChanged. ButterKnife fills each row's ViewHolder when the row is first
 * inflated.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;

import java.util.List;

/**
 * spinner的下拉适配器
 *
 */
public class HomeMemberSpinnerAdapter extends BaseAdapter {

    private final List<MemberModel> memberModels;
    private final Context           context;

    /**
     * The list reference is stored as given, so later changes made by the caller show up after a
     * notify.
     */
    public HomeMemberSpinnerAdapter(Context context, List<MemberModel> memberModels) {
        this.context = context;
        this.memberModels = memberModels;
    }

    public void addAll(List<MemberModel> members) {
        // Null input is ignored.
        if (members != null) {
            memberModels.addAll(members);
        }
    }

    public void clear(){
        memberModels.clear();
    }

    @Override
    public int getCount() {
        return memberModels != null ? memberModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return memberModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberModel memberModel = memberModels.get(position);
        // The tick follows MemberManager's current member id and is recomputed on every bind, so
        // recycled rows never keep a stale check.
        if (MemberManager.getInstance().getCurrentMemberId() != memberModel.getMemberId()) {
            viewHolder.checkedTextView.setChecked(false);
        } else {
            viewHolder.checkedTextView.setChecked(true);
        }
        // Null or empty names set an empty string, so a reused row does not keep another member's
        // name.
        if (!TextUtils.isEmpty(memberModel.getMemberName())) {
            viewHolder.checkedTextView.setText(memberModel.getMemberName());
        } else {
            viewHolder.checkedTextView.setText("");
        }
        // Only the first row hides its top divider.
        if (position != 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.check_box_app_compat)
        CheckedTextView checkedTextView;
        @InjectView(R.id.top_line)
        View topLine;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
