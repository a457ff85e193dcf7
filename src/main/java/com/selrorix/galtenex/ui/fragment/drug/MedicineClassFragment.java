/*
 * Shows the list of medicine classes and, as a list footer, a tag cloud of recently used drugs
 * taken from the listener. Tapping a class, or the add-new entry with id -1, moves to the choose
 * page; tapping a recent tag writes its name into the shared remind model and moves to the add
 * page. A long press asks for confirmation, then posts a delete request whose reply comes back as
 * a message to a static handler holding the fragment weakly. The handler routes success, failure
 * and timeout to methods that update the recent list and close the progress dialog shown at
 * confirm time.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.drug.DeleteMemberDrugVolleyHandler;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.model.MedicineClassModel;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.ui.adapter.drug.MedicineClassAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.TagCloudView;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.lang.ref.WeakReference;

public class MedicineClassFragment extends MedicineBaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    private TextView addNewDrugShow;
    private MedicineClassAdapter classAdapter;
    private ListView drugNameListView;
    /**
     * Static and weakly referencing the fragment, so a pending network reply does not keep the
     * fragment alive.
     */
    private MedicineClassHandler handler = new MedicineClassHandler(this);
    /**
     * Position of the tag whose deletion is in flight; set when the delete is confirmed and read
     * by deleteDrugSuccess.
     */
    private int recentDrugListItemId;
    private View recentLyFooter;
    /***
     * 药品脚部，可以删除的那个
     ***/
    private TagCloudView drugRecentlyTagCloudView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine_class;
    }

    @Override
    protected void initData() {
        log.debug("initData()  start");

        // The progress dialog can be cancelled with back but not by touching outside it.
        setProgressCancelable(true);
        setProgressCanceledOnTouchOutside(false);
        classAdapter =
                new MedicineClassAdapter(getAppContext(), DataAnalysisManager.getInstance().getAllMedicineClass());
    }

    @Override
    protected void initView(View view) {
        log.debug("initView()  start");

        // 初始化标题
        initTitle(view);
        // 初始化添加药品提醒
        initAddNewDrugNotice(view);
        // 初始化ListView
        initList(view);
        // 点击事件
        clickEvent();

    }

    private void initAddNewDrugNotice(View view) {
        addNewDrugShow = (TextView) view.findViewById(R.id.tv_medicine_add_new_drug);
    }


    private void initList(View view) {
        drugNameListView = (ListView) view.findViewById(R.id.listview_medicine_class);
        // 添加脚部的最新常用药品view
        if (!listener.getMedicineRecentlyList().isEmpty()) {
            // 添加脚部view
            recentLyFooter =
                    View.inflate(getAppContext(), R.layout.fragment_medicine_class_recently_footer, null);
            // Added before setAdapter, as older platform versions only accept footer views added
            // before the adapter is set.
            drugNameListView.addFooterView(recentLyFooter);
            drugRecentlyTagCloudView =
                    (TagCloudView) recentLyFooter.findViewById(R.id.tagcloudview_medicine_recently);
            drugRecentlyTagCloudView.setTagsForMedicineRecently(listener.getMedicineRecentlyList());
        }
        drugNameListView.setAdapter(classAdapter);

    }

    private void clickEvent() {
        drugNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                final MedicineClassModel medicine = (MedicineClassModel) parent.getItemAtPosition(position);
                // The footer row has no data item, so a tap on it yields null here and is ignored.
                if (medicine != null) {
                    final int classId = medicine.getId();
                    intentToMedicineChoose(classId);
                }

            }
        });
        addNewDrugShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells the choose page to open its new-drug search box instead of a class
                // list.
                intentToMedicineChoose(-1);
            }
        });
        if (drugRecentlyTagCloudView != null) {
            // 监听点击
            dragRecetTagClickEvent();
        }
    }

    private void dragRecetTagClickEvent() {
        drugRecentlyTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The tag position indexes straight into the recent list, so the tags must be
                // built from that list in the same order.
                String name = listener.getMedicineRecentlyList().get(position).getDrugName();
                if (!TextUtils.isEmpty(name)) {
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "medicineclass_usefuldrug_click");
                    // 跳转到药品添加
                    MedicineRemindModel medicineRemindModel = listener.getOldRemindModel();
                    // This edits the shared model returned by the listener before passing it on.
                    medicineRemindModel.setMedicinaName(name);
                    listener.transferToMedicineAddFragment(medicineRemindModel, listener.getMedicineRecentlyList());
                }
            }
        });
        drugRecentlyTagCloudView.setOnTagLongClickListener(new TagCloudView.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(int position) {
                deleteRecentlyDrugDialog(listener.getMedicineRecentlyList().get(position).getDrugId(), position);
                return true;
            }
        });
    }


    private void intentToMedicineChoose(int classId) {
        listener.transferToMedicineChooseFragment(classId);
    }

    private void deleteRecentlyDrugDialog(final int drugId, final int position) {
        final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
        dialog.setCancelable(true);
        dialog.setTitle(R.string.delete_common_drug).setMsg(getString(R.string.can_add_drug_again))
                .setOutSideCancelable(true);
        dialog.setPositiveButton(getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The reply reaches handler as a message, and the position is stored in the same
                // click handler, before any message from the request can be processed on the main
                // thread.
                VolleyFactory.getInstance(getAppContext())
                        .postRequest(new DeleteMemberDrugVolleyHandler(getAppContext(), handler, drugId));
                recentDrugListItemId = position;
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }


    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.medicine_class_title_bar);
        titleBar.setTitle(R.string.drug_name);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon and back both return to the add page with the unchanged
                // model.
                listener.transferToMedicineAddFragment(listener.getOldRemindModel(), listener
                        .getMedicineRecentlyList());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("MedicineClassPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("MedicineClassPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除未处理网络请求message
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        listener.transferToMedicineAddFragment(listener.getOldRemindModel(), listener.getMedicineRecentlyList());
    }

    /**
     * Both failure paths leave the recent list untouched and only report and close the progress
     * dialog opened at confirm.
     */
    private void deleteDrugFailure() {
        ToastUtils.doToast(R.string.delete_useful_drug_failed);
        dismissProgressDialog();
    }

    private void deleteDrugFailureBecauseInternet() {
        ToastUtils.doToast(R.string.delete_with_network);
        dismissProgressDialog();
    }

    private void deleteDrugSuccess() {
        // The stored position is checked against the current size; with three recent drugs,
        // position 2 removes the third, while a position of 3 or more removes nothing and shows no
        // toast.
        if (recentDrugListItemId < listener.getMedicineRecentlyList().size()) {
            StatisticsHelper.getInstance().onEvent(getAppContext(), "medicineclass_usefuldrug_delete_success");
            listener.getMedicineRecentlyList().remove(recentDrugListItemId);
            ToastUtils.doToast(R.string.have_delete);

        }

        // Rebuilding the tags from the list keeps tag positions equal to list indices after the
        // removal.
        drugRecentlyTagCloudView.setTagsForMedicineRecently(listener.getMedicineRecentlyList());
        if (listener.getMedicineRecentlyList().isEmpty()) {
            // The footer is only hidden, not removed from the list view, once no recent drugs
            // remain.
            recentLyFooter.setVisibility(View.GONE);
        }
        dismissProgressDialog();
    }


    private static class MedicineClassHandler extends Handler {
        /**
         * Typed as BaseFragment but cast to MedicineClassFragment in handleMessage, so only this
         * fragment may be passed in.
         */
        private final WeakReference< BaseFragment > fragmentWeakReference;

        public MedicineClassHandler(BaseFragment medicineBaseFragment) {
            fragmentWeakReference = new WeakReference< BaseFragment >(medicineBaseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case first checks that the fragment is still reachable, since it may have been
            // collected before the reply arrived.
            switch (msg.what) {

                // 网络错误
                case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                    if (!isNull()) {
                        ((MedicineClassFragment) fragmentWeakReference.get()).deleteDrugFailureBecauseInternet();
                    }

                    break;
                // 删除常用药失败
                case 81:
                    if (!isNull()) {
                        ((MedicineClassFragment) fragmentWeakReference.get()).deleteDrugFailure();
                    }
                    break;
                // 删除常用药成功
                case 80:
                    if (!isNull()) {
                        ((MedicineClassFragment) fragmentWeakReference.get()).deleteDrugSuccess();
                    }

                    break;
                // Any other message code is ignored.
                default:
                    break;
            }
        }

        private boolean isNull() {
            return fragmentWeakReference.get() == null;
        }
    }
}
