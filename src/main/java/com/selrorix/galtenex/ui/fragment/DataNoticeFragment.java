/*
 * Shows data notices in a list where tapping a row opens a detail web page and swiping a row
 * reveals a delete button. initData builds the adapter over the shared notices list, shows a
 * progress dialog and posts a member sync request that reports back through DataNoticeHandler.
 * Messages 19 and 20 then start pullNoticeData, and message 22 ends the wait with a timeout toast.
 * Every pull response is posted to the same handler, so list changes and view updates all run on
 * its thread, and onDestroy drops whatever is still queued there.
 */
package com.selrorix.galtenex.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ScreenUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.data.DataMessageVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.member.SyncDeviceRelevanceMember;
import com.selrorix.galtenex.model.NoticeDataModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.adapter.NoticeAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenu;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuCreator;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuItem;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuListView;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataNoticeFragment extends BaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    private NoticeAdapter noticeAdapter;
    private ImageView emptyDataImv;
    /**
     * One list instance shared with noticeAdapter. It is cleared and refilled or shrunk in place
     * and never reassigned, so the adapter keeps seeing the current contents.
     */
    private List<NoticeDataModel> notices = new ArrayList<>();
    /**
     * Built together with the fragment on the looper of the thread that creates it. Sync results
     * arrive here as messages and pull results are posted here as Runnables, so both kinds of work
     * run on that one thread.
     */
    private DataNoticeHandler handler = new DataNoticeHandler(this);
    /**
     * Set false only at the end of the first onStart. That onStart does not pull, so the first load
     * is left to the member sync.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_notice;
    }

    @Override
    protected void initData() {
        // initList later passes noticeAdapter to the list view, so the adapter has to be built
        // before that call.
        noticeAdapter = new NoticeAdapter(getAppContext(), notices);
        // The dialog can be cancelled by the user. Otherwise it stays up through the sync and the
        // pull that follows, until a pull callback or the handler's timeout case dismisses it.
        setProgressCancelable(true);
        showProgressDialog();
        syncDeviceMember();
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initList(view);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Each start after the first shows progress and refreshes the whole list from the server.
        if(!isFirst){
            showProgressDialog();
            pullNoticeData();
        }
        isFirst = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("NoticePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("NoticePage");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Queued work is dropped first, so a late response cannot refill the list or touch the
        // views after this point. The list is then emptied and the adapter is told about it.
        handler.removeCallbacksAndMessages(null);
        if(notices != null && noticeAdapter != null){
            notices.clear();
            noticeAdapter.notifyDataSetChanged();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    private void syncDeviceMember() {
        // Only the handler is passed in. The request reports its outcome as message codes, which
        // DataNoticeHandler turns into a pull or a timeout toast.
        VolleyFactory.getInstance(getAppContext()).postRequest(new SyncDeviceRelevanceMember(getAppContext(),handler));
    }

    /**
     * 拉取数据消息
     */
    private void pullNoticeData() {
        // Each callback hands its work to handler before touching notices or views, so all list
        // and view changes run on the handler's thread.
        VolleyFactory.getInstance(getAppContext()).postRequest(new DataMessageVolleyHandler(getAppContext(), new DataMessageVolleyHandler.OnDataMessageResponseListener() {
            @Override
            public void onSuccess(final List<NoticeDataModel> noticeDataModels) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        log.debug("[DataNoticeFragment]  pullNoticeData() noticeDataModels:{}", noticeDataModels);
                        // The list is cleared and refilled rather than replaced, so the adapter's
                        // reference stays valid. For example, 3 old rows and 5 new ones leave
                        // exactly the 5 new rows.
                        notices.clear();
                        notices.addAll(noticeDataModels);
                        noticeAdapter.notifyDataSetChanged();
                        // An empty result makes the empty-state image visible; otherwise it is hidden.
                        if (notices.isEmpty()) {
                            emptyDataImv.setVisibility(View.VISIBLE);
                        } else {
                            emptyDataImv.setVisibility(View.GONE);
                        }
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.doToast(R.string.pull_data_failure);
                        dismissProgressDialog();
                    }
                });
            }

            // Unlike onFailure, this path only closes the progress dialog and shows the user no
            // message.
            @Override
            public void onVolleyFailure() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        }));
    }

    private void initTitle(View view) {
        ToolbarLayout title = (ToolbarLayout) view.findViewById(R.id.view_notice_bar);
        title.setTitle(R.string.me_check_record);
        title.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });

    }

    private void initList(View view) {
        emptyDataImv = (ImageView) view.findViewById(R.id.imv_empty_data);
        //listview
        SwipeMenuListView noticeListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        // The adapter was created in initData over notices.
        noticeListView.setAdapter(noticeAdapter);
        //设置item菜单：创建
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Every row's menu gets this single red item, 90dp wide, so index 0 in
                // onMenuItemClick always means delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setWidth(ScreenUtils.dp2px(90));
                menu.addMenuItem(deleteItem);
            }
        };
        noticeListView.setMenuCreator(creator);
        //item点击
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the details needs the network. Offline, a tap only shows the timeout
                // toast, and position indexes straight into notices.
                if(NetworkUtils.isNetworkConnected(getAppContext())){
                    NoticeDataModel noticeDataModel = notices.get(position);
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "notice_measuringdata_click");
                    UiHelper.showDataDetailWebPage(getAppActivity(), noticeDataModel.getDataId());
                }else{
                    ToastUtils.doToast(R.string.connect_timeout);
                }
            }
        });
        //菜单点击
        noticeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists, the delete item built by creator. Any other index does
                // nothing.
                switch (index) {
                    case 0:
                        showDeleteDataDialog(position);
                        break;
                }
                return false;
            }

            // position is captured when the swipe button is pressed and used later, when the user
            // confirms.
            private void showDeleteDataDialog(final int position){
                final CommonAlertDialog commonDialog = new CommonAlertDialog(getAppActivity()).builder();
                commonDialog.setTitle(R.string.delete_data);
                commonDialog.setMsg(getAppContext().getString(R.string.are_sure_to_delete));
                commonDialog.setPositiveButton(getString(R.string.question_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, the dialog stays open with a toast so the user can retry.
                        // Online, the id is stored in the message list database before the row is
                        // removed locally, and no server request is made here.
                        if (NetworkUtils.isNetworkConnected(getAppContext())) {
                            String deleteDataId = notices.get(position).getDataId();
                            DatabaseFactory.getInstance().getMessageListDatabase().insert(deleteDataId);
                            notices.remove(position);
                            noticeAdapter.notifyDataSetChanged();
                            StatisticsHelper.getInstance().onEvent(getAppContext(), "notice_measuringdata_delete_success");
                            commonDialog.dismiss();
                        } else {
                            ToastUtils.doToast(R.string.connect_timeout);
                        }
                    }
                });
                commonDialog.setNegativeButton(getString(R.string.question_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });
    }

    /**
     *  静态内部类 + 弱引用，避免 Handler 持有 Fragment 导致内存泄露
     */
    private static class DataNoticeHandler extends Handler{
        /**
         * Typed as BaseFragment, so each use casts back to DataNoticeFragment to reach
         * pullNoticeData and dismissProgressDialog.
         */
        private final WeakReference<BaseFragment> fragment;

        public DataNoticeHandler(BaseFragment fragment) {
            this.fragment=new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 19 and 20 both lead to the same pull, while 22 shows a timeout toast and
            // closes the progress dialog. Any other code is ignored. Each case first checks
            // isNull, because the fragment may have been collected while the message waited in the
            // queue.
            switch (msg.what) {
                case 19:
                    if(!isNull()){
                        ((DataNoticeFragment)fragment.get()).pullNoticeData();
                    }
                    break;
                case 20:
                    if(!isNull()){
                        ((DataNoticeFragment)fragment.get()).pullNoticeData();
                    }
                    break;
                case 22:
                    if(!isNull()){
                        ToastUtils.doToast(R.string.connect_timeout);
                        ((DataNoticeFragment)fragment.get()).dismissProgressDialog();
                    }
                    break;
            }
        }
        private boolean isNull(){
            return fragment.get() == null;
        }
    }
}
