/*
 * Shows the member's medicine reminders in a swipeable list and opens an editor to add or change
 * one. initData fetches the reminders and the member's recent drugs over Volley, but only when the
 * lists held by listener are still null. Results come back as Messages to MedicineRemindHandler,
 * which calls the fragment to refill those shared lists, refresh the adapter and switch between
 * the divider lines and the empty-state picture. Tapping a row or the footer's add area hands a
 * reminder model and the recent-drug list to listener.transferToMedicineAddFragment, and swiping a
 * row offers delete behind a confirmation dialog.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ScreenUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.drug.DeleteDrugRemindVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.drug.SyncDrugRemindVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.drug.SyncMemberDrugsVolleyHandler;
import com.selrorix.galtenex.model.MedicineRecentlyModel;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.model.SerializableList;
import com.selrorix.galtenex.ui.adapter.drug.MedicineRemindAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenu;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuCreator;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuItem;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuListView;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MedicineRemindFragment extends MedicineBaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());

    private SwipeMenuListView remindListView;
    private LinearLayout addRemindLin;
    private View lineTop;
    private View lineBottom;
    /**
     * Stays true only when the reminder list already existed in initData, so onViewCreated can
     * draw the lines at once; otherwise showLine waits for the sync callbacks.
     */
    private boolean isFirst = true;
    /**
     * Row position saved when the swipe menu's delete is chosen; deleteDrugRemindSuccess removes
     * the list entry at this same index once the server reports success.
     */
    private int deleteRemindItemPosition;
    private MedicineRemindAdapter adapter;
    private ImageView initRemindPicture;

    /**
     * Created with the fragment and given to every request and to the adapter, so all asynchronous
     * results arrive through it on the thread that built the fragment.
     */
    private MedicineRemindHandler mHandler = new MedicineRemindHandler(this);

    @Override
    protected void initData() {
        initProgress();
        // A null list means nothing has filled it yet, so an empty one is created first. The
        // adapter and the sync callback then share the same list object, which syncDrugSuccess
        // clears and refills in place.
        if (listener.getMedicineRemindList() == null) {
            isFirst = false;
            listener.setMedicineRemindList(new ArrayList<MedicineRemindModel>());
            //同步药品提醒
            VolleyFactory.getInstance(getAppContext()).postRequest(new SyncDrugRemindVolleyHandler(getAppContext(), mHandler));
        }
        // The adapter wraps the listener's list directly, so changes made by the handler callbacks
        // appear after notifyDataSetChanged; initContentView's setAdapter needs this adapter to
        // exist already.
        adapter = new MedicineRemindAdapter(getAppContext(), mHandler, listener.getMedicineRemindList());
        // Same lazy creation for the recent-drug list. When it already exists no member-drug
        // result will arrive to close the progress dialog, so it is closed here.
        if (listener.getMedicineRecentlyList() == null) {
            listener.setMedicineRecentlyList(new ArrayList<MedicineRecentlyModel>());
            //个人常用药品
            VolleyFactory.getInstance(getAppContext()).postRequest(new SyncMemberDrugsVolleyHandler(getAppContext(), mHandler));
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * The user may dismiss the dialog by back or by touching outside; any request already posted
     * keeps running and its callback still updates the lists.
     */
    private void initProgress() {
        setProgressCancelable(true);
        setProgressCanceledOnTouchOutside(true);
        showProgressDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clickEvent();
        if (isFirst) {
            showLine();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine_remind;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContentView(view);
    }

    private void initContentView(View view) {
        remindListView = (SwipeMenuListView) view.findViewById(R.id.listview_medicine_remind);
        // Header and footer are inflated without a parent because the list view attaches them
        // itself.
        View remindHeader = View.inflate(getAppContext(), R.layout.fragment_medicine_remind_header, null);
        View remindFooter = View.inflate(getAppContext(), R.layout.fragment_medicine_remind_footer, null);
        lineTop = remindHeader.findViewById(R.id.view_medicine_remind_line_top);
        lineBottom = remindFooter.findViewById(R.id.view_medicine_remind_line_bottom);
        addRemindLin = (LinearLayout) remindFooter.findViewById(R.id.ll_medicine_remind_add);
        initRemindPicture = (ImageView) remindFooter.findViewById(R.id.imv_medicine_remind_init_picture);

        // Adding the header shifts every data row's list position up by one, which enterRemindList
        // undoes.
        remindListView.addHeaderView(remindHeader);
        remindListView.addFooterView(remindFooter);
        remindListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch of
        // this screen is timed once.
        StatisticsHelper.getInstance().onPageStart("MedicineRemindPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("MedicineRemindPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages, so no sync result is handled
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole host activity instead of returning to an earlier fragment.
        getAppActivity().finish();
    }

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.title_bar_medicine_remind);
        titleBar.setTitle(R.string.use_drug_remind);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling rather than finishing directly, so the
                // toolbar arrow behaves like the back key.
                getAppActivity().onBackPressed();
            }
        });
    }

    private void showLine() {
        // A null or empty list hides both divider lines and shows the footer's initial picture;
        // otherwise the lines show and the picture is hidden.
        if (listener.getMedicineRemindList() == null || listener.getMedicineRemindList().isEmpty()) {
            lineBottom.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
            initRemindPicture.setVisibility(View.VISIBLE);
        } else {
            lineBottom.setVisibility(View.VISIBLE);
            lineTop.setVisibility(View.VISIBLE);
            initRemindPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm posts a delete request for the given reminder id, and success returns to mHandler as
     * DELETE_DRUG_REMIND_SUCCESS; cancel or an outside touch only closes the dialog.
     */
    private void deleteRemindDialog(final int medicineRemindModelId) {
        final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
        dialog.setCancelable(true);
        dialog.setTitle(R.string.delete_drug_remind)
                .setMsg(getString(R.string.do_you_want_to_delete_this_remind))
                .setOutSideCancelable(true);
        dialog.setPositiveButton(
                getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This progress dialog is closed by deleteDrugRemindSuccess or by the
                        // timeout case in the handler.
                        showProgressDialog();
                        VolleyFactory.getInstance(getAppContext()).postRequest(new DeleteDrugRemindVolleyHandler(getAppContext(), mHandler, medicineRemindModelId));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(
                        getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void clickEvent() {
        addRemindLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemind();
            }
        });

        remindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                enterRemindList(position);
            }
        });

        // Every row gets one menu item, a 90 dp red delete button, so that item's index is 0,
        // which rightSwipe handles.
        remindListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(90));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        remindListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                rightSwipe(position, index);
                return false;
            }
        });
    }

    /**
     * Index 0 is the delete item. The position is used unchanged as the reminder-list index, both
     * to look up the id here and to remove the entry later.
     */
    private void rightSwipe(int position, int index) {
        switch (index) {
            case 0:
                deleteRemindItemPosition = position;
                deleteRemindDialog(listener.getMedicineRemindList().get(position).getId());
                break;
            default:
                break;
        }
    }

    private void enterRemindList(int position) {
        // the list has a header view, so list positions are shifted by one
        int remindIndex = position - 1;
        // The toast only warns; the editor still opens below when a row is valid.
        if (listener.getMedicineRecentlyList() == null || listener.getMedicineRecentlyList().isEmpty()) {
            ToastUtils.doToastLong(R.string.cant_use_common_drug_for_moment);
        }
        // Header and footer taps are skipped: with three reminders, the header at position 0 gives
        // -1 and the footer at position 4 gives 3, both outside 0..2.
        if (remindIndex >= 0 && remindIndex < listener.getMedicineRemindList().size()) {
            MedicineRemindModel oldRemindModel = listener.getMedicineRemindList().get(remindIndex);
            // The editor receives a copy with its own time list, so adding or removing times there
            // does not change the stored model's list. The original model and its index are stored
            // on the listener alongside it.
            MedicineRemindModel newRemindModel = new MedicineRemindModel();
            newRemindModel.setId(oldRemindModel.getId());
            newRemindModel.setMedicinaName(oldRemindModel.getMedicinaName());
            newRemindModel.setUnits(oldRemindModel.getUnits());
            if (oldRemindModel.getTime() != null) {
                List<String> newTimeList = new ArrayList<>();
                newTimeList.addAll(oldRemindModel.getTime());
                newRemindModel.setTime(newTimeList);
            } else {
                List<String> timeList = new ArrayList<>();
                newRemindModel.setTime(timeList);
            }
            newRemindModel.setWeight(oldRemindModel.getWeight());
            newRemindModel.setEnable(oldRemindModel.getEnable());
            newRemindModel.setDays(oldRemindModel.getDays());

            // Stores the original model and its list index; the copy built above is what the add
            // screen gets.
            listener.setMedicineRemindModel(oldRemindModel);
            listener.setMedicineRemindListPosition(remindIndex);
            listener.transferToMedicineAddFragment(newRemindModel, listener.getMedicineRecentlyList());
        }
    }

    private void addRemind() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "medicineremind_addnew_click");

        // Both models start empty with separate empty time lists. The list position is set to -1
        // instead of a row index, the second model goes to the listener and the first to the add
        // screen.
        MedicineRemindModel oldRemindModel = new MedicineRemindModel();
        MedicineRemindModel newRemindModel = new MedicineRemindModel();
        List<String> oldTimeList = new ArrayList<>();
        List<String> newTimeList = new ArrayList<>();
        oldRemindModel.setTime(oldTimeList);
        newRemindModel.setTime(newTimeList);

        if (listener.getMedicineRecentlyList() == null || listener.getMedicineRecentlyList().isEmpty()) {
            ToastUtils.doToastLong(R.string.cant_use_common_drug_for_moment);
        }

        listener.setMedicineRemindListPosition(-1);
        listener.setMedicineRemindModel(newRemindModel);
        listener.transferToMedicineAddFragment(oldRemindModel, listener.getMedicineRecentlyList());
    }

    private void deleteDrugRemindSuccess() {
        ToastUtils.doToast(R.string.have_delete);
        // Removes by the index saved in rightSwipe, then refreshes the adapter and re-checks the
        // lines because the list may now be empty.
        listener.getMedicineRemindList().remove(deleteRemindItemPosition);
        adapter.notifyDataSetChanged();
        showLine();
        dismissProgressDialog();
    }

    private void syncMemberDrugFailure() {
        ToastUtils.doToast(R.string.sync_drug_failed);
        dismissProgressDialog();
    }

    private void syncMemberDrugSuccess(Message msg) {
        // The key must match the one the member-drug sync writes into the bundle. A missing entry
        // keeps the current list, and the unchecked cast relies on the items being
        // MedicineRecentlyModel.
        SerializableList serializableList = ((SerializableList) msg.getData().getSerializable("sync_member_drugs"));
        if (serializableList != null) {
            // Cleared and refilled in place, so the list object the listener holds, and any screen
            // sharing it, stays the same.
            listener.getMedicineRecentlyList().clear();
            listener.getMedicineRecentlyList().addAll((Collection<? extends MedicineRecentlyModel>) serializableList.getSeralizableList());
        }
        dismissProgressDialog();
    }

    /**
     * showLine runs here too, so the empty list created in initData shows the initial picture
     * after a failed sync.
     */
    private void syncDrugFailure() {
        showLine();
        ToastUtils.doToast(R.string.sync_drug_remind_failed);
        dismissProgressDialog();
    }

    /**
     * Refills the shared reminder list in place and redraws the rows and lines; the progress
     * dialog is not closed here.
     */
    private void syncDrugSuccess(Message msg) {
        SerializableList serializable = (SerializableList) msg.getData().getSerializable("sync_drugs_remind");
        if (serializable != null) {
            listener.getMedicineRemindList().clear();
            listener.getMedicineRemindList().addAll((Collection<? extends MedicineRemindModel>) serializable.getSeralizableList());
        }
        adapter.notifyDataSetChanged();
        showLine();
    }

    /**
     * Static, holding the fragment only weakly, so pending messages do not keep a destroyed
     * fragment reachable. Each case checks that the fragment still exists before calling it.
     */
    private static class MedicineRemindHandler extends Handler {
        /**
         * Set on the first timeout and never cleared, so only that first timeout closes the
         * progress dialog and shows the toast for this handler's lifetime.
         */
        private boolean isConnectOut = false;

        private final WeakReference<BaseFragment> fragmentWeakReference;

        public MedicineRemindHandler(BaseFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case casts the weakly held BaseFragment to MedicineRemindFragment, which holds
            // because the only construction passes this fragment.
            switch (msg.what) {
                // member drugs synced
                case SyncMemberDrugsVolleyHandler.SYNC_MEMBER_DRUGS_SUCCESS:
                    if (!isNull()) {
                        ((MedicineRemindFragment) fragmentWeakReference.get()).syncMemberDrugSuccess(msg);
                    }
                    break;
                // member drugs sync failed
                case SyncMemberDrugsVolleyHandler.SYNC_MEMBER_DRUGS_FAILED:
                    if (!isNull()) {
                        ((MedicineRemindFragment) fragmentWeakReference.get()).syncMemberDrugFailure();
                    }
                    break;
                // drug reminds synced
                case SyncDrugRemindVolleyHandler.SYNC_DRUG_REMIND_SUCCESS:
                    if (!isNull()) {
                        ((MedicineRemindFragment) fragmentWeakReference.get()).syncDrugSuccess(msg);
                    }
                    break;
                // drug reminds sync failed
                case SyncDrugRemindVolleyHandler.SYNC_DRUG_REMIND_FAILED:
                    if (!isNull()) {
                        ((MedicineRemindFragment) fragmentWeakReference.get()).syncDrugFailure();
                    }
                    break;
                // drug remind deleted
                case DeleteDrugRemindVolleyHandler.DELETE_DRUG_REMIND_SUCCESS:
                    if (!isNull()) {
                        ((MedicineRemindFragment) fragmentWeakReference.get()).deleteDrugRemindSuccess();
                    }
                    break;
                // connection timed out
                case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                    if (!isNull() && !isConnectOut) {
                        isConnectOut = true;
                        ((MedicineRemindFragment) fragmentWeakReference.get()).dismissProgressDialog();
                        ToastUtils.doToast(R.string.connect_timeout);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * True once the fragment has been garbage-collected and the weak reference is cleared.
         */
        private boolean isNull() {
            return fragmentWeakReference.get() == null;
        }
    }

}
