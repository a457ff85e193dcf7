/*
 * Shows the family member list from the local member database with the main member pinned first,
 * and lets the user open a member for editing or swipe to delete one. A delete is confirmed in a
 * dialog and sent as a network request. The member is removed locally only when a success event
 * arrives over EventBus, and confirmed member ids wait in a first-in, first-out queue that each
 * result event draws from. Add and change success events reload the whole list from the database.
 * EventBus registration starts in initData and ends in onDestroy, and members is the list shared
 * by the adapter and all these paths.
 */
package com.selrorix.galtenex.ui.fragment.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ScreenUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberChangeEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberAddEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberDeleteEvent;
import com.selrorix.galtenex.lib.volley.handler.member.MemberDeleteVolleyHandler;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.adapter.MemberListAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenu;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuCreator;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuItem;
import com.selrorix.galtenex.ui.view.swipeList.SwipeMenuListView;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberListFragment extends BaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * After each load index 0 holds the main member and the rest come from findAllNotIncludeMain.
     */
    private List<MemberModel> members;
    private MemberListAdapter memberListAdapter;
    /**
     * Row of the member being removed, or -1 when the id is absent; it is set only in
     * deleteAllDataOfThisMember.
     */
    private int deletePostion;
    /**
     * Ids of confirmed deletes whose result event has not arrived yet, oldest first.
     */
    private List<Integer> pendingDeleteMemberIds = new ArrayList<>();

    /**
     * Used to refuse deleting the currently selected member and passed to the adapter.
     */
    private int currentMemberId;
    private int mainMemberId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberDeleteEvent memberDeleteEvent) {
        // Taken before the switch, so every result, failures, timeouts and unmatched codes
        // included, uses up one entry. The oldest id is paired with this event, and an empty queue
        // gives null, which makes the success path remove nothing.
        Integer deleteMemberId = pendingDeleteMemberIds.isEmpty() ? null : pendingDeleteMemberIds.remove(0);
        switch (memberDeleteEvent.getResultType()) {
            // Success applies to the member recorded when the dialog was confirmed.
            case 65543:
                // 成功：客户端也删除该成员的数据
                StatisticsHelper.getInstance().onEvent(getAppContext(), "member_delete");
                deleteAllDataOfThisMember(deleteMemberId);
                break;
            // These three codes are handled alike, and the log records which one arrived.
            case 65799:
            case 69906:
            case 69907:
                //失败
                ToastUtils.doToast(R.string.delete_member_failure);
                log.debug("[resultType] :[{}]", memberDeleteEvent.getResultType());
                break;
            // Only a toast. The member stays listed and its id has already left the queue, so the
            // user must confirm the delete again.
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                //因为网络原因数据删除失败，请重新删除一次
                ToastUtils.doToast(R.string.delete_with_network);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberChangeEvent memberChangeEvent) {
        // Any other result leaves the list unchanged; the add event below follows the same rule
        // with its own code.
        if (256 == memberChangeEvent.getResultType()) {
            // 修改 成功
            sycMember();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberAddEvent memberAddEvent) {
        if (48 == memberAddEvent.getResultType()) {
            // 添加 成功
            sycMember();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("SettingMembersPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SettingMembersPage");
    }

    @Override
    public void onDestroy() {
        // The shared list is emptied and the adapter told before both references are dropped;
        // because members can be null afterwards, constructListView recreates it.
        if (members != null && memberListAdapter != null) {
            members.clear();
            memberListAdapter.notifyDataSetChanged();
            members = null;
            memberListAdapter = null;
        }
        // Pairs with the register call in initData, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_list;
    }

    @Override
    protected void initData() {
        // Registered before the first load, so add, change and delete events from this point on
        // reach the handlers above.
        EventBus.getDefault().register(this);
        memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();

        mainMemberId = MemberManager.getInstance().getMainMemberId();
        currentMemberId = MemberManager.getInstance().getCurrentMemberId();

        // The database query leaves out the main member, so inserting it at index 0 does not list
        // it twice.
        members = memberListDatabase.findAllNotIncludeMain(mainMemberId);
        MemberModel mainMemberModel = memberListDatabase.findById(mainMemberId);
        //把绑定用户放在第一位
        members.add(0, mainMemberModel);
        memberListAdapter = new MemberListAdapter(getAppContext(), members, currentMemberId);
    }

    private void sycMember() {
        constructListView();
    }

    /**
     * Refills members in place rather than assigning a new list, so the list given to the adapter
     * in initData is the one that changes; the ordering matches initData.
     */
    private void constructListView() {
        if (members == null) {
            members = new ArrayList<>();
        }
        members.clear();
        members.addAll(memberListDatabase.findAllNotIncludeMain(mainMemberId));
        MemberModel mainMemberModel = memberListDatabase.findById(mainMemberId);
        //把绑定用户放在第一位
        members.add(0, mainMemberModel);
        memberListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initList(view);
    }

    private void initTitle(View view) {

        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.view_memberList_titlebar);
        titleBar.setTitle(R.string.setup_our_family);
        Toolbar toolbar = titleBar.getToolbar();

        // Supplies the add action that the menu listener below matches by R.id.action_add_member.
        toolbar.inflateMenu(R.menu.menu_add_member);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_member) {
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "membermanager_member_create_click");
                    // 创建 成员 Activity
                    UiHelper.showMemberCreatePage(getAppContext());
                }
                // Returning false reports the click as not handled; the create page has already
                // been opened either way.
                return false;
            }
        });
    }

    private void initList(View view) {
        SwipeMenuListView memberList = (SwipeMenuListView) view.findViewById(R.id.member_list);
        memberList.setAdapter(memberListAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Type 0 rows get the red delete button and type 1 rows a zero-width item; any
                // other type gets an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;

                }
            }

            // create "delete" item
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getAppContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setIcon(R.drawable.ic_delete);
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(90));
                // add to menu
                menu.addMenuItem(deleteItem);
            }

            // zero-width item: no visible swipe menu
            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getAppContext());
                deleteItem.setWidth(ScreenUtils.dp2px(0));
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        memberList.setMenuCreator(creator);

        // step 2. listener item click event
        memberList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // index is the button within the swiped menu; only the delete item at 0 acts.
                switch (index) {
                    case 0:
                        // delete
                        if(position > 0) {
                            // Position 0, the main member, is already excluded. A member with a
                            // nonzero account id is refused as bound, and the currently selected
                            // member is refused too.
                            if (members.get(position).getAccountId() == 0) {
                                if ( currentMemberId != members.get(position).getMemberId()) {
                                    showDeleteDialog(getAppActivity(), position);
                                } else {
                                    ToastUtils.doToast(R.string.current_member_cant_delete);
                                }
                            } else {
                                ToastUtils.doToast(R.string.binded_member_cant_delete);
                            }
                        }
                        break;
                    case 1:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every row, including the main member at 0, opens the edit page.
                UiHelper.showMemberEditPage(getAppActivity(), members.get(position));
                StatisticsHelper.getInstance().onEvent(getAppContext(), "memberlist_member_update_click");
            }
        });
    }

    /**
     * 显示包含标题、内容、两个按钮的对话框
     */
    private void showDeleteDialog(Context context, final int position) {

        final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
        dialog.setMsg(context.getString(R.string.deleted));
        dialog.setMsg1(context.getString(R.string.deleted_cant_recover));
        dialog.setCancelable(true);
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(getResources().getString(R.string.enter),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the request so the success event knows which member to
                        // remove; each confirmed delete is queued in order.
                        pendingDeleteMemberIds.add(members.get(position).getMemberId());
                        // The queue entry is added before the request is posted, so it is already
                        // present when the result event arrives.
                        VolleyFactory.getInstance(getAppContext()).
                                postRequest(new MemberDeleteVolleyHandler(MemberListFragment.this.getAppContext(),
                                        MemberListFragment.this.members.get(position).getMemberId()));
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void deleteAllDataOfThisMember(Integer deleteMemberId) {
        // Looks up the recorded member's current row and skips the removal if it is no longer
        // in the list.
        deletePostion = -1;
        // A null id skips the loop and leaves -1. Example: members [main, 5, 9] with id 9 gives
        // row 2; if a reload had dropped member 5, the same id gives row 1, so member 9 is still
        // the one removed.
        for (int i = 0; deleteMemberId != null && i < members.size(); i++) {
            if (members.get(i).getMemberId() == deleteMemberId) {
                deletePostion = i;
                break;
            }
        }
        if (deletePostion >= 0) {
            log.debug("[MemberListFragment]  deletePostion:{}", deletePostion);
            ToastUtils.doToast(R.string.delete_member_success);
            // memberId matches the queued id; the row leaves the on-screen list first, then the
            // member's home data is deleted.
            int memberId = members.get(deletePostion).getMemberId();
            members.remove(deletePostion);
            memberListAdapter.notifyDataSetChanged();

            //删除该成员在home数据库中的所有数据
            TestHomeDataManager.getInstance().deleteListByMemberId(memberId);
        }
    }

    /**
     * Set in initData and read by both list loads.
     */
    private MemberListDatabase memberListDatabase;
}
