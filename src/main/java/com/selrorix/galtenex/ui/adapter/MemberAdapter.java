/*
 * Supplies member cells to an AdapterView in one of two modes set at construction: HOME shows only
 * the members, while NOTICE adds one trailing cell with an add icon. size holds the cell count;
 * the constructor computes it and setData recomputes it from the current mode. getView relies on
 * it to tell member cells from the trailing cell. fontColor picks the name colour: WHITE gives
 * white names, and any other value gives the default text colour.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.MemberModel;

import java.util.List;

/**
 * 成员Adapter
 */
public class MemberAdapter extends BaseAdapter {
    private Context context;
    private List<MemberModel> members;
    /**
     * HOME and WHITE share the value 0, and NOTICE and BLACK share the value 1; type and fontColor
     * are separate settings.
     */
    public static final int HOME =0;
    public static final int NOTICE =1;
    public static final int WHITE =0;
    public static final int BLACK =1;
    private int type;
    private int fontColor;
    private int size;
    /**
     * size is recomputed here, so getCount follows the new list.
     */
    public void setData(List<MemberModel> members){
        this.members=members;
        // It does not notify observers, so the grid redraws only when notifyDataSetChanged is
        // called.
        size=members==null?0:members.size()+(type==NOTICE?1:0);
    }

    /**
     *
     * @param context context
     * @param members list
     * @param type  adapter's type
     * @param fontColor font color
     */
    public MemberAdapter(Context context, List<MemberModel> members, int type, int fontColor){
        this.members=members;
        this.context=context;
        this.type=type;
        this.fontColor=fontColor;
        if (members!=null){
            if (type==NOTICE){
                // Example: 3 members in NOTICE mode give 4 cells, the last being the add cell.
                size=members.size()+1;
            }else {
                size=members.size();
            }
        }else{
            size=0;
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // The extra NOTICE cell has no model, so positions at or past the member count return
        // null.
        if (position<members.size()){
            return members.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View mView;
        // Recycles convertView through the holder stored in its tag. type is assigned only in the
        // constructor, so a recycled view always has the layout of this adapter's mode.
        if (convertView==null){
            viewHolder=new ViewHolder();
            if (type==HOME){
                mView= View.inflate(context,R.layout.grid_member_item,null);
            }else{
                mView= View.inflate(context,R.layout.grid_member_item_notice,null);
            }
            viewHolder.showMemberHeader =(ImageView) mView.findViewById(R.id.iv_member_head);
            viewHolder.showMemberHeader.setDrawingCacheEnabled(true);
            viewHolder.showMemberName =(TextView) mView.findViewById(R.id.tv_member_name);
            mView.setTag(viewHolder);
        }else{
            mView=convertView;
            viewHolder=(ViewHolder) mView.getTag();
        }
        if (fontColor==WHITE){
            viewHolder.showMemberName.setTextColor(Color.WHITE);
        }else{
            viewHolder.showMemberName.setTextColor(context.getResources().getColor(R.color.text_color_default));
        }
        if (type==HOME){
            construct(position,viewHolder);
        }else{
            // With a size of 4, positions 0 to 2 bind members and position 3 becomes the add cell
            // with an empty name.
            if (position<size-1){
                construct(position, viewHolder);
            }else{
                viewHolder.showMemberHeader.setImageResource(R.drawable.icon_add_home);
                viewHolder.showMemberName.setText("");
            }
        }
        return mView;
    }

    private class ViewHolder{
        private ImageView  showMemberHeader;
        private TextView  showMemberName;
    }
    private void construct(int position,ViewHolder viewHolder){
        MemberModel memberModel= members.get(position);
        // A non-empty portrait URL is loaded through the image loader; otherwise a built-in head
        // picture is chosen from the member's head id.
        if (!TextUtils.isEmpty(memberModel.getPortraitUrl())){
            ImageLoaderManager.getInstance(context).displayImage(viewHolder.showMemberHeader, memberModel.getPortraitUrl());
        }else{
            viewHolder.showMemberHeader.setImageResource(MemberModel.getMemberHeadPhoto(memberModel.getMemberHeadId()));
        }
        viewHolder.showMemberName.setText(memberModel.getMemberName());
    }
}
