/*
 * Drives a RecyclerView home list laid out as one header row, one row per IHomeDataModel and a
 * trailing load-more footer. getItemViewType picks the row kind from the position alone, and a
 * data row's list index is its adapter position minus one. A scroll listener added in
 * onAttachedToRecyclerView watches for the footer coming into view. While the status is
 * LOADING_SUCCESS it calls loadWay, which marks loading as ongoing, rebinds the footer and asks
 * the LoadMoreDataListener for more after a delay. The host then reports back through setLoaded,
 * setFinishAllLoad or setLoadError, and calls notifyDataSetChangedWithCollections after adding
 * items so the list is re-sorted newest first.
 */
package com.selrorix.galtenex.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.home.HomeHeadView;
import com.selrorix.galtenex.ui.view.listview.LoadStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. FOOTER_POSITION also serves as the number of extra rows (header plus
     * footer) added in getItemCount, and DATA_POSITION as the offset from adapter position to list
     * index in onBindViewHolder.
     */
    private static final int HEADER_POSITION =0;
    private static final int DATA_POSITION =1;
    private static final int FOOTER_POSITION =2;
    private static final String TAG = "HomePageAdapter";
    /**
     * Footer state shared by the scroll listener, the footer binding and the public status
     * setters. It starts at LOADING_SUCCESS so the first scroll to the bottom can trigger a load.
     */
    private LoadStatus isLoading = LoadStatus.LOADING_SUCCESS;
    private IHomeHeadModel headData;
    /**
     * Kept by reference from the constructor; the adapter reads it and sorts it in place.
     */
    private List<IHomeDataModel> homeList;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener onItemClickListener;
    /**
     * Set on attach and used by loadWay to post the delayed load callback; while it is null no
     * load callback is posted.
     */
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private final LayoutInflater inflater;
    private final Context context;

    public interface RecyclerOnItemClickListener {
        /**
         * item click event
         *
         * @param view
         * @param adapterPosition
         */
        void onItemClick(View view, int adapterPosition);
    }

    public HomePageAdapter(Context context,List<IHomeDataModel> homeList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.homeList=homeList;
    }

    /**
     * set Header data
     *
     * @param headData Header data
     */
    public void setHeadData(IHomeHeadModel headData) {
        // Null or equal header data is ignored, so repeated identical updates do not rebind the
        // header row.
        if (headData==null || headData.equals(this.headData)){
            return;
        }
        this.headData = headData;
        // The header always sits at adapter position 0.
        notifyItemChanged(0);
    }
    public void notifyDataSetChangedWithCollections(){
        // Sorts the shared list in place by getTime, newest first. The comparator returns 1 when
        // lhs is earlier, so a time of 200 is placed before 100; equal times return 0.
        Collections.sort(homeList, new Comparator<IHomeDataModel>() {
            @Override
            public int compare(IHomeDataModel lhs, IHomeDataModel rhs) {
                Date date1 = new Date(lhs.getTime());
                Date date2 = new Date(rhs.getTime());
                return date1.before(date2)?1:date2.before(date1)?-1:0;
            }
        });
        // A full refresh is needed because sorting can move any row.
        notifyDataSetChanged();
    }

    /**
     * set more data load listener
     *
     * @param onMoreDataLoadListener LoadMoreDataListener is recall function.
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    /**
     * set Items click Listener
     *
     * @param onItemClickListener onItemClickListener
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * to tell Footer layout that data loading is over
     */
    public void setLoaded() {
        // Only resets the state and does not rebind the footer, so its text changes the next time
        // the footer is bound; the scroll listener can now trigger the next load.
        isLoading = LoadStatus.LOADING_SUCCESS;
    }

    /**
     * to tell Footer layout that all of data loading is over
     */
    public void setFinishAllLoad() {
        // Stops the scroll listener from requesting more; the footer is the last adapter position.
        isLoading = LoadStatus.LOADING_FINISH_ALL;
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * to tell Footer layout that data loading is error
     */
    public void setLoadError() {
        // A footer bound in this state gets a click handler that retries through loadWay.
        isLoading = LoadStatus.LOADING_FAILED;
        notifyItemChanged(getItemCount()-1);
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items the count is 5, so position 0 is the header, 4 is the footer and 1
        // to 3 are data rows. With an empty or null list the count is 2, and only the header and
        // footer show.
        return position==0?HEADER_POSITION :position==getItemCount()-1?FOOTER_POSITION: DATA_POSITION;
    }

    @Override
    public int getItemCount() {
        // Adds two rows, header and footer, to the list size.
        return homeList!=null?homeList.size() + FOOTER_POSITION :FOOTER_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder customViewHolder;
        // Each view type inflates its own layout; anything that is not a header or footer gets the
        // data row layout.
        switch (viewType) {
            case HEADER_POSITION:
                View headView = inflater.inflate(R.layout.layout_home_page_header, parent, false);
                customViewHolder = new HeaderItemViewHolder(headView);
                break;
            case FOOTER_POSITION:
                View footerView =inflater.inflate(R.layout.layout_list_load_more, parent, false);
                customViewHolder = new FooterItemViewHolder(footerView);
                break;
            default:
                View dataView = inflater.inflate(R.layout.list_home_page, parent, false);
                customViewHolder = new DataItemViewHolder(dataView);
                break;
        }
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEADER_POSITION:
                HeaderItemViewHolder headerItemViewHolder = (HeaderItemViewHolder) holder;
                // A new click listener is set on every bind; tapping the header opens the risk
                // trend page.
                headerItemViewHolder.headView.setHeadViewShow(headData);
                headerItemViewHolder.headView.setOnItemClickListener(new HomeHeadView.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        UiHelper.showRiskTrendPage(context);
                    }
                });
                break;
            case FOOTER_POSITION:
                FooterItemViewHolder footerItemViewHolder = (FooterItemViewHolder) holder;
                Log.d(TAG, "onBindViewHolder isLoading: " + isLoading.name());
                // Each state sets the footer's progress bar, text and click handling. Only
                // LOADING_FAILED installs a click listener; the others clear it, so a footer
                // rebound from the failed state loses its retry handler.
                switch (isLoading) {
                    case LOADING_ON_GOING:
                        footerItemViewHolder.progressBar.setIndeterminate(true);
                        footerItemViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerItemViewHolder.loadMoreTv.setText("正在加载...");
                        footerItemViewHolder.progressBar.setEnabled(true);
                        footerItemViewHolder.itemView.setOnClickListener(null);
                        break;
                    case LOADING_SUCCESS:
                        footerItemViewHolder.progressBar.setVisibility(View.INVISIBLE);
                        footerItemViewHolder.loadMoreTv.setVisibility(View.VISIBLE);
                        footerItemViewHolder.loadMoreTv.setText("上拉加载更多");
                        footerItemViewHolder.progressBar.setEnabled(false);
                        footerItemViewHolder.itemView.setOnClickListener(null);
                        break;
                    case LOADING_FINISH_ALL:
                        footerItemViewHolder.progressBar.setVisibility(View.GONE);
                        footerItemViewHolder.progressBar.setEnabled(false);
                        footerItemViewHolder.loadMoreTv.setText("无更多数据");
                        footerItemViewHolder.itemView.setOnClickListener(null);
                        break;
                    case LOADING_FAILED:
                        footerItemViewHolder.progressBar.setVisibility(View.GONE);
                        footerItemViewHolder.progressBar.setEnabled(false);
                        footerItemViewHolder.loadMoreTv.setText("点击重新获取");
                        // Retry starts only when a load listener is set, and it goes through
                        // loadWay so the footer switches to the ongoing state first.
                        footerItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMoreDataListener != null) {
                                    loadWay();
                                }
                            }
                        });
                        break;

                }
                break;
            default:
                DataItemViewHolder dataItemViewHolder = (DataItemViewHolder) holder;
                // Stored on the holder so its click listener reports the list index; adapter
                // position 1 maps to list index 0.
                dataItemViewHolder.position = position - DATA_POSITION;
                IHomeDataModel model = homeList.get(dataItemViewHolder.position);
                long time = model.getTime();
                dataItemViewHolder.timeShow.setText(TimeUtils.getCurrentTime(time));
                int abnormalNumber = model.getAbnormalCount();
                // Reset on each bind, since recycled holders keep the colour of the row they last
                // showed.
                dataItemViewHolder.abnormalShow.setTextColor(ContextCompat.getColor(context,R.color.galtenex_blow_blue_text_color));
                // A positive count is shown at 23 dip in a fixed colour, followed by the
                // abnormal-size label, the model's abnormal item text and the abnormal health
                // icon. A zero or negative count shows the no-abnormal text and the normal icon.
                if (abnormalNumber > 0) {
                    SpannableStringBuilder abnormalSpannable = new SpannableStringBuilder(String.valueOf(abnormalNumber));
                    abnormalSpannable.setSpan(new AbsoluteSizeSpan(23, true), 0, abnormalSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    abnormalSpannable.setSpan(new ForegroundColorSpan(0xFF245065), 0, abnormalSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dataItemViewHolder.abnormalShow.setText(abnormalSpannable);
                    dataItemViewHolder.abnormalShow.append(String.format("%s%s",context.getResources().getString(R.string.abNormalSizeText),model.getAbnormalDataItemsText()));
                    dataItemViewHolder.healthState.setImageResource(R.drawable.icon_health_state_abnormal);
                }else {
                    dataItemViewHolder.abnormalShow.setText(R.string.no_abnormal_text);
                    dataItemViewHolder.healthState.setImageResource(R.drawable.icon_health_state_normal);
                }
                int itemCount = getItemCount();
                // Connector lines between rows. The first data row hides its top line and shows
                // its bottom line only when itemCount is above 3, that is, when there are two or
                // more items. The last data row, at itemCount - 2, hides its bottom line, and
                // middle rows show both. Example with 3 items and a count of 5: position 1 shows
                // only the bottom line, 2 shows both and 3 shows only the top line.
                if (dataItemViewHolder.position == 0) {
                    dataItemViewHolder.topLine.setVisibility(View.INVISIBLE);
                    if (itemCount > 3) {
                        dataItemViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        dataItemViewHolder.bottomLine.setVisibility(View.INVISIBLE);
                    }
                } else if (position == itemCount - 2) {
                    dataItemViewHolder.topLine.setVisibility(View.VISIBLE);
                    dataItemViewHolder.bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    dataItemViewHolder.topLine.setVisibility(View.VISIBLE);
                    dataItemViewHolder.bottomLine.setVisibility(View.VISIBLE);
                }
            break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Precondition: the RecyclerView must already have a LinearLayoutManager, because it is
        // cast here and used in every scroll callback.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once all data is loaded, the listener does nothing further.
                if (isLoading!= LoadStatus.LOADING_FINISH_ALL) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Log.d(TAG, "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisibleItemPosition);
                    // Loads only from the idle LOADING_SUCCESS state, so scrolling while a load is
                    // ongoing or after a failure starts nothing. The trigger fires when the last
                    // visible position reaches the footer, for example position 4 of a count of 5.
                    if (isLoading == LoadStatus.LOADING_SUCCESS && lastVisibleItemPosition >= totalItemCount - 1) {
                        loadWay();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            // Removing the listener stops a RecyclerView the adapter no longer serves from
            // triggering loads.
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    private void loadWay() {
        // The state changes first, so further scroll events are ignored while this load is
        // pending, and the footer rebinds to its progress display.
        isLoading = LoadStatus.LOADING_ON_GOING;
        notifyItemChanged(getItemCount() - 1);
        if (mMoreDataListener != null && recyclerView != null) {
            // The callback runs on the RecyclerView's message queue after 2500 ms. If the listener
            // or the view is missing, the state stays LOADING_ON_GOING until a status setter
            // changes it.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMoreDataListener.onLoadMore();
                }
            }, 2500l);
        }
    }

    public interface LoadMoreDataListener {
        /**
         * need load more data method
         */
        void onLoadMore();
    }
    /**
     * Footer holder whose label and progress bar onBindViewHolder changes for each load state.
     */
    private class FooterItemViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView loadMoreTv;

        FooterItemViewHolder(View itemView) {
            super(itemView);
            loadMoreTv = (TextView) itemView.findViewById(R.id.load_more_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progress_bar);
        }
    }

    private class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        private HomeHeadView headView;

        HeaderItemViewHolder(View itemView) {
            super(itemView);
            // The root view of the header layout is itself the HomeHeadView.
            headView = (HomeHeadView) itemView;
        }
    }
    private class DataItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView healthState,topLine,bottomLine;
        private TextView timeShow,abnormalShow;
        /**
         * List index of the bound item, rewritten on every bind and read by the click listener
         * that is created once in the constructor.
         */
        private int position;
        DataItemViewHolder(View itemView) {
            super(itemView);
            healthState = (ImageView) itemView.findViewById(R.id.home_list_health_state_imv);
            timeShow = (TextView) itemView.findViewById(R.id.home_list_time_show);
            abnormalShow = (TextView) itemView.findViewById(R.id.home_list_abnormal_show);
            topLine = (ImageView) itemView.findViewById(R.id.home_list_top_line);
            bottomLine = (ImageView) itemView.findViewById(R.id.home_list_bottom_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the list index, not the adapter position, to the listener.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
