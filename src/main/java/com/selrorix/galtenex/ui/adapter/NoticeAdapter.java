/*
 * Builds rows for a list of measurement notices, each showing a title, a time label and a
 * description. A notice whose member id is 0 gets a warning icon, a grey unknown head, fixed
 * warning colours and the notice_des text. Any other id shows the member's portrait, default
 * colours, the notice_bind text and a slash plus the member name after the title. The time label
 * is the today string plus clock time when the timestamp falls on the current day, and otherwise a
 * date plus clock time.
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
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.NoticeDataModel;
import com.selrorix.galtenex.ui.view.CircleImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private HeadItemClickListener headClickListener;
    private Context context;
    private List<NoticeDataModel> datas;
    private ILogger log = LoggerFactory.getLogger(this.getClass());
    public interface HeadItemClickListener{
        void headOnClick(int position);
    }

    public void setHeadClickListener(HeadItemClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public NoticeAdapter(Context context, List<NoticeDataModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; there is no null check here.
        return datas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View mView;
        // Read before view setup, so the position must lie within datas.
        NoticeDataModel data = datas.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            mView = View.inflate(context, R.layout.list_notice, null);
            viewHolder.mCircleImageView = (CircleImageView) mView.findViewById(R.id.lv_view_profile_image);
            viewHolder.mImageViewDefault = (ImageView) mView.findViewById(R.id.lv_view_profile_image_default);
            viewHolder.showTitle = (TextView) mView.findViewById(R.id.lv_tv_notice_title);
            viewHolder.showTime = (TextView) mView.findViewById(R.id.lv_tv_notice_time);
            viewHolder.showDescription = (TextView) mView.findViewById(R.id.lv_tv_notice_description);
            viewHolder.warnBind=(ImageView) mView.findViewById(R.id.notice_warning_bind);
            viewHolder.showTitleAppend=(TextView) mView.findViewById(R.id.lv_tv_notice_title_append);
            mView.setTag(viewHolder);
        } else {
            mView = convertView;
            viewHolder = (ViewHolder) mView.getTag();
        }
        int itemMemberId = data.getMemberId();
        StringBuilder dataCheckTime = new StringBuilder();
        long timestamp = data.getTimestamp();
        String timeClock =TimeUtils.dataCheckTime(timestamp);
            // The default image view is hidden on every bind.
            viewHolder.mImageViewDefault.setVisibility(View.GONE);
        // Compared with the device clock at bind time. A notice from today gets the today string
        // plus clock time, and any other day gets the missionDate text plus clock time.
        if (TimeUtils.isSameDay(timestamp,System.currentTimeMillis())) {
            dataCheckTime.append(context.getString(R.string.today)).append(timeClock);
        } else  {
            dataCheckTime.append(TimeUtils.missionDate(timestamp)).append(timeClock);
        }
        // Every field one branch sets is also set in the other, so a recycled row switching
        // between the two cases keeps nothing from its previous notice.
        if (itemMemberId == 0) {
            viewHolder.warnBind.setVisibility(View.VISIBLE);
            viewHolder.mCircleImageView.setImageResource(R.drawable.img_head_unknow_grey);
            viewHolder.showTitle.setTextColor(Color.rgb(240, 124, 0));
            viewHolder.showTime.setTextColor(Color.rgb(254, 163, 19));
            viewHolder.showDescription.setTextColor(Color.rgb(254, 163, 19));
            viewHolder.showDescription.setText(R.string.notice_des);
            viewHolder.showTitleAppend.setText("");
        }else {
            viewHolder.warnBind.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getHeadUrl())){
                ImageLoaderManager.getInstance(context).displayImage(viewHolder.mCircleImageView, data.getHeadUrl());
            }else{
                viewHolder.mCircleImageView.setImageResource(MemberModel.getMemberHeadPhoto(data.getHeadId()));
            }
            viewHolder.showTitle.setTextColor(context.getResources().getColor(R.color.notice_default_title));
            viewHolder.showTime.setTextColor(context.getResources().getColor(R.color.notice_default_title));
            viewHolder.showDescription.setTextColor(context.getResources().getColor(R.color.notice_default_title));
            viewHolder.showDescription.setText(R.string.notice_bind);
            // The title suffix becomes a slash followed by the member name.
            viewHolder.showTitleAppend.setText("/");
            viewHolder.showTitleAppend.append(data.getMemberName());
        }
        // Title and time text are common to both cases and are set last.
        viewHolder.showTitle.setText(R.string.mesure_data);
        viewHolder.showTime.setText(dataCheckTime);
        return mView;
    }

    private static class ViewHolder {
        private TextView showTitle;
        private TextView showTime;
        private TextView showDescription;
        private TextView showTitleAppend;
        private CircleImageView mCircleImageView;
        private ImageView warnBind;
        public ImageView mImageViewDefault;
    }
}
