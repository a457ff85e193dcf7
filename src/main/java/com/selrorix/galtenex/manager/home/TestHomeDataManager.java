/*
 * Keeps the local home-list database in step with member data and reports each outcome as an
 * EventBus event. The singleton registers itself on the default EventBus in its constructor, so it
 * starts receiving MemberDataPageEvent and MemberAddEvent after the first getInstance call, until
 * unregisterEventBus is called. Incoming page data is inserted or updated by data id. The read
 * queries are scoped to the current member id taken from MemberManager on each call.
 * deleteListByMemberId and initHomeData do their work on new threads and post their result events
 * from there. updateLocalHomeListDatabase compares the old owner, the new owner and the current
 * member to choose the result it posts.
 */
package com.selrorix.galtenex.manager.home;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.eventbus.manager.HomeDataInitEvent;
import com.selrorix.galtenex.lib.volley.eventbus.manager.HomeDataManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.HomeDataChangeMemberIdEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberAddEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberDataPageEvent;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.database.databases.HomeListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestHomeDataManager {

    private ILogger log;

    /**
     * Fetched once in the constructor; deleteListByMemberId and updateLocalHomeListDatabase fetch
     * the database from DatabaseFactory again instead.
     */
    private HomeListDatabase database;

    /**
     * Result codes carried by posted events; MEMBER_ADD_SUCCESS is also matched against incoming
     * MemberAddEvent result types.
     */
    public static final int UPDATE_MEMBER_MESSAGE_OK = 9;

    public static final int UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_CURRENT_MEMBER = 10;

    public static final int UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_NOT_CURRENT_MEMBER = 11;

    public static final int UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_DO_NOTHING = 12;

    public static final int INIT_HOME_DATA_FAILURE = 7;

    public static final int INIT_HOME_DATA_OK = 4;

    public static final int DELETE_HOME_LIST_OK = 8;

    public static final int CLEAR_HOME_DATA_AND_RELOAD = 20;

    public static final int MEMBER_ADD_SUCCESS = 48;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile TestHomeDataManager instance;


    private TestHomeDataManager() {
        log = LoggerFactory.getLogger(TestHomeDataManager.class);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        database = DatabaseFactory.getInstance().getHomeListDatabase();
    }

    public static TestHomeDataManager getInstance() {
        if (instance == null) {
            // Locks on DatabaseFactory.class, so creation is serialized with any other code that
            // synchronizes on that class.
            synchronized (DatabaseFactory.class) {
                if (instance == null) {
                    instance = new TestHomeDataManager();
                }
            }
        }
        return instance;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the posting thread, so the database writes for result types 30 and 32 happen there.
     * Every event, whatever its type, is forwarded as a HomeDataManagerEvent with the same type
     * and operation.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MemberDataPageEvent event) {
        int resultType = event.getResultType();
        switch (resultType) {
            case 30:
            case 32:
                List<IHomeDataModel> homeDataModelList = event.getHomeDataModelList();
                log.debug("[homeDataModelList before deal]:[{}]", homeDataModelList);
                dealHomeData(homeDataModelList);
                log.debug("[homeDataModelList after deal]:[{}]]", homeDataModelList);
                break;

            default:
                break;
        }
        EventBus.getDefault().post(new HomeDataManagerEvent(resultType, event.getOperation()));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MemberAddEvent event) {
        // Only result type 48 is forwarded, carrying the new member's id.
        if (MEMBER_ADD_SUCCESS == event.getResultType()) {
            int newCreateMemberId = event.getMemberModel().getMemberId();
            EventBus.getDefault().post(new MemberManagerEvent(MEMBER_ADD_SUCCESS, newCreateMemberId));
        }

    }

    //    -------------------------------------数据库操作附加逻辑实现-------------------------------------------------------

    public List<IHomeDataModel> getHomeListFromDatabase() {
        int memberId = getCurrentMemberId();
        return database.findBeginTenData(memberId);
    }


    public List<IHomeDataModel> getHomeListWithOnLoading(int length) {
        int memberId = getCurrentMemberId();
        // The requested length is one more than the count passed in, e.g. 10 gives 11.
        return database.findLoadingData(memberId, length + 1);
    }

    public int getCurrentMemberHomeListDatabaseLength() {
        int memberId = getCurrentMemberId();
        return database.findDataLengthByMemberId(memberId);
    }

    private void dealHomeData(List<IHomeDataModel> homeDataModelList) {
        // A null or empty page is skipped without touching the database.
        if (homeDataModelList != null && homeDataModelList.size() > 0) {
            insertIntoHomeDatabase(homeDataModelList);
        }
    }

    private void insertIntoHomeDatabase(List<IHomeDataModel> homeDataModelList) {
        IHomeDataModel dataModel;
        String dataId;
        int size = homeDataModelList.size();
        boolean has;
        for (int i = 0; i < size; i++) {
            dataModel = homeDataModelList.get(i);
            dataId = dataModel.getDataId();
            // Upsert by data id: one existence lookup per item. If the same id appears twice in a
            // list, the first copy is inserted and the second updates it.
            has = database.isHas(dataId);
            log.debug("[insertIntoHomeDatabase][has][dataId]:[{}][{}]", has, dataId);
            if (!has) {
                database.insert(dataModel);
            } else {
                database.updateData(dataModel);
            }
        }
    }

    /**
     * 根据成员id删除数据列表
     *
     * @param memberId
     */
    public void deleteListByMemberId(final int memberId) {
        // Runs off the caller's thread. If the deleted member was the current one, it switches to
        // the main member before posting DELETE_HOME_LIST_OK, so listeners see the new current
        // member.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseFactory.getInstance().getHomeListDatabase().delete(memberId);
                MemberManager memberManager = MemberManager.getInstance();
                int currentChangeAfterMember = memberManager.getCurrentMemberId();
                if (memberId == currentChangeAfterMember) {
                    memberManager.changeMember(memberManager.getMainMemberId());
                }
                EventBus.getDefault().post(new MemberManagerEvent(DELETE_HOME_LIST_OK, memberId));
            }
        }).start();
    }


    /**
     * <p>
     * 根据库中已有数据的 memberId 是否为0 来确定这条数据是新增的数据还是更新的数据。
     * 新增的数据入库，否则更新库中数据的 memberId。
     * 然后比较新旧 memberId 和当前成员 currentMemberId，发送对应的结果。
     *
     * @param dataModel
     */
    public void updateLocalHomeListDatabase(IHomeDataModel dataModel) {
        int dataBindMemberId = dataModel.getMemberId();

        HomeListDatabase database = DatabaseFactory.getInstance().getHomeListDatabase();
        // A row with this data id must already exist; a stored memberId of 0 marks it as unbound.
        IHomeDataModel oldData = database.findHomeDataModelByDataId(dataModel.getDataId());
        int dataMemberId = oldData.getMemberId();
        if (dataMemberId != 0) {
            // A bound row only has its member id and update time rewritten.
            database.updateHomeDataMemberIdByDataId(dataBindMemberId,
                    dataModel.getDataId(),
                    dataModel.getUpdateTime());
        } else {
            database.insert(dataModel);
        }

        boolean isAdd = false;

        // Worked cases as old/new/current: 0/5/5 gives IS_CURRENT with add; 0/7/5 gives
        // NOT_CURRENT; 5/7/5 gives IS_CURRENT without add, meaning remove; 5/5/5 gives DO_NOTHING;
        // 3/5/5 gives IS_CURRENT with add; 3/7/5 gives NOT_CURRENT.
        int currentMemberId = MemberManager.getInstance().getCurrentMemberId();
        int resultType;
        if (dataMemberId == 0) {
            log.debug("bindMember(. .)---------bind new data");
            if (dataBindMemberId == currentMemberId) {
                log.debug("[HomeDataManager] bindMember(. .)---------bind new data and equal current memberId");
                resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_CURRENT_MEMBER;
                isAdd = true;
            } else {
                log.debug("bindMember(. .)---------bind new data but not equal current memberId-------default");
                resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_NOT_CURRENT_MEMBER;
            }
        } else {
            log.debug("bindMember(. .)---------bind old data");
            if (dataMemberId == currentMemberId) {
                log.debug("[TestHomeDataManager] bindMember(. .)---------bind old data minus datas");
                log.debug("[dataMemberId][dataBindMemberId][currentMemberId]:[{}][{}][{}]",
                        dataMemberId, dataBindMemberId, currentMemberId);
                if (dataBindMemberId != currentMemberId) {
                    /**
                     * 此时的情况是 这个数据曾经被绑定到了当前成员的账户下，现在被绑定到了其他成员。
                     * 此时需要把该数据从数据显示中移除。
                     */
                    resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_CURRENT_MEMBER;
                } else {
                    /**
                     * 此时的情况是当前数据已经被绑定到当前成员账户下。
                     * 此时不需要进行其他的操作
                     */
                    resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_DO_NOTHING;
                }

            } else {
                log.debug("bindMember(. .)---------bind old data upper datas");
                /**
                 * 对于绑定在其他成员下的数据，如果新绑定的人和当前的人是同一个，就添加到当前成员显示的数据中，
                 * 否则不需要任何操作。
                 */
                if (dataBindMemberId == currentMemberId) {
                    resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_CURRENT_MEMBER;
                    isAdd = true;
                } else {
                    resultType = UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_NOT_CURRENT_MEMBER;
                }
            }
        }
        // isAdd tells the listener whether to add the item; an IS_CURRENT result with isAdd false
        // means removal.
        EventBus.getDefault().post(new HomeDataChangeMemberIdEvent(resultType, dataModel, isAdd));
    }

    /**
     * 设置初始的首页面的数据
     */
    public void initHomeData() {
        int memberId = getCurrentMemberId();
        // A zero member id fails at once on the caller's thread, without starting a thread.
        if (memberId == 0) {
            log.debug("[TestHomeDataManager] initHomeDataByMemberId(.)-----memberId is zero----failure");
            EventBus.getDefault().post(new HomeDataInitEvent(INIT_HOME_DATA_FAILURE));
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    log.debug("[TestHomeDataManager] initHomeDataByMemberId(.)-----memberId is not zero----");
                    // Loads the header before the list; the OK event is posted only after both
                    // have loaded.
                    TestHomeListInitManager homeListInitManager = TestHomeListInitManager.getInstance();
                    homeListInitManager.initHomeHealthStateData();
                    homeListInitManager.initHomeMeasureListData();
                    EventBus.getDefault().post(new HomeDataInitEvent(INIT_HOME_DATA_OK));
                }
            }).start();
        }
    }

    /**
     * Read fresh on every call, so the queries follow member switches.
     */
    private int getCurrentMemberId() {
        MemberManager memberManager = MemberManager.getInstance();
        return memberManager.getCurrentMemberId();
    }

    public interface onUpdateAllDatasListener {
        void onSuccess();

        void onFailure();
    }
}
