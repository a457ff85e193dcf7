/*
 * Lists members in rows that show a portrait and a name, and highlights the row whose member id
 * equals the id passed in at construction. Position 0 is reported as its own view type and is the
 * only row that shows the separator text view.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.view.CircleImageView;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private List<MemberModel> members;
    private int currentMemberId;
    private Context context;

    public MemberListAdapter(Context context,List<MemberModel> members,int currentMemberId) {
        this.context=context;
        this.members=members;
        this.currentMemberId=currentMemberId;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return members!=null?members.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        // Two view types, 1 for the first row and 0 for the rest, matching getViewTypeCount.
        if (position==0){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View mView;
        if (convertView==null){
            viewHolder=new ViewHolder();
            mView= View.inflate(context,R.layout.list_member,null);
            viewHolder.memberHead=(CircleImageView) mView.findViewById(R.id.lv_view_member_image);
            viewHolder.memberName =(TextView) mView.findViewById(R.id.lv_tv_member_name);
            viewHolder.view=(TextView) mView.findViewById(R.id.sepretor_text);
            mView.setTag(viewHolder);
        }else{
            mView= convertView;
            viewHolder=(ViewHolder) mView.getTag();
        }
        // Assumes a non-null list whose size matches getCount.
        MemberModel memberModel= members.get(position);
        if (position==0){
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view.setVisibility(View.GONE);
        }
        // An empty or null name is replaced with a fixed fallback text.
        if (!TextUtils.isEmpty(memberModel.getMemberName())){
            viewHolder.memberName.setText(memberModel.getMemberName());
        }else{
            viewHolder.memberName.setText("成员名称出现异常");
        }
        // Colour is set on every bind; otherwise a recycled row would keep the highlight of the
        // current member.
        if (currentMemberId==memberModel.getMemberId()){
            viewHolder.memberName.setTextColor(context.getResources().getColor(R.color.galtenex_blue_color));
        }else{
            viewHolder.memberName.setTextColor(context.getResources().getColor(R.color.text_input));
        }
        // A non-empty portrait URL goes through the image loader; otherwise the built-in picture
        // for the head id is shown.
        if (!TextUtils.isEmpty(memberModel.getPortraitUrl())){
            ImageLoaderManager.getInstance(context).displayImage(viewHolder.memberHead, memberModel.getPortraitUrl());
        }else{
            viewHolder.memberHead.setImageResource(MemberModel.getMemberHeadPhoto(memberModel.getMemberHeadId()));
        }
        return mView;
    }

    private class ViewHolder{
        private CircleImageView memberHead;
        private TextView memberName,view;
    }
}
