/*
 * Tracks which member is current for the whole app. It keeps the current, previous and main member
 * ids in memory, and the current and main ids in preferences. initCurrentMember loads the ids by
 * reconciling the stored preferences with the member list database, and until it or changeMember
 * succeeds the id fields stay 0. changeMember and updateCurrentMember then move or refresh the
 * selection, and clearMember resets it so the next initCurrentMember starts from preferences
 * again.
 */
package com.selrorix.galtenex.manager;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.IPreferences;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

public class MemberManager {

    private static volatile MemberManager instance = null;

    /**
     * Cached copy of the current member's row; getCurrentMember does not read it and queries the
     * database instead.
     */
    private MemberModel memberModel;

    /**
     * Id that was current before the last successful changeMember, and 0 until one happens.
     */
    private int frontMemberId;

    private int currentMemberId;

    private int mainMemberId;

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    private MemberListDatabase memberListDatabase;

    private MemberManager() {
        memberModel = new MemberModel();
        memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();
    }

    public static MemberManager getInstance() {
        if (instance == null) {
            synchronized (MemberManager.class) {
                if (instance == null) {
                    instance = new MemberManager();
                }
            }
        }
        return instance;
    }

    public MemberModel getCurrentMember() {
        return memberListDatabase.findById(getCurrentMemberId());
    }

    public int getMemberListSize() {
        return memberListDatabase.findMemberListSize();
    }

    public int getCurrentMemberId() {
        return currentMemberId;
    }

    public int getFrontMemberId() {
        return frontMemberId;
    }

    public int getMainMemberId() {
        return mainMemberId;
    }

    /**
     * Example: the stored current id is 7 and the main id is 2, but 7 is missing from the list, so
     * 2 is tried. If 2 is also missing, the first member in the database, say id 5, becomes both
     * main and current, and both preferences are rewritten to 5. An empty list, or a first member
     * with id 0, throws instead.
     */
    public void initCurrentMember() throws IllegalArgumentException {
        MemberListDatabase memberListDb = memberListDatabase;
        IPreferences<Integer> currentMemberPreferences = PreferencesFactory.getInstance().getCurrentMemberPreferences();
        IPreferences<Integer> mainMemberPreferences = PreferencesFactory.getInstance().getMainMemberPreferences();
        int currentMemberId = currentMemberPreferences.get();
        int mainMemberId = mainMemberPreferences.get();
        // currentMemberId 为0 或currentMemberId 不在 list 说明currentMemberId异常
        if (currentMemberId == 0) {
            currentMemberId = mainMemberId;
        } else if (!memberListDb.isHas(currentMemberId)) {
            currentMemberId = mainMemberId;
        }

        MemberModel tempMember = memberListDb.findById(currentMemberId);
        if (tempMember != null) {
            currentMemberPreferences.put(currentMemberId);
            memberModel = tempMember;
            this.currentMemberId = currentMemberId;
        } else {
            tempMember = memberListDb.findFirstMember();
            if (tempMember == null || tempMember.getMemberId() == 0) {
                throw new IllegalArgumentException("main member is null");
            } else {
                int firstMemberId = tempMember.getMemberId();
                mainMemberId = firstMemberId;
                mainMemberPreferences.put(firstMemberId);
                currentMemberPreferences.put(firstMemberId);
                memberModel = tempMember;
                this.currentMemberId = firstMemberId;
            }
        }
        // Assigned last so that a main id replaced in the fallback branch is the one kept.
        this.mainMemberId = mainMemberId;
        log.debug("[MemberManager]  initCurrentMember() -----------memberModel:{},currentMemberId:{},mainMemberId:{}",
                memberModel, currentMemberId, mainMemberId);
    }

    /**
     * Unknown ids are ignored, leaving all state and preferences unchanged; on success the old
     * current id is kept as the front id.
     */
    public void changeMember(int changeMemberId) {
        MemberModel tempMember = memberListDatabase.findById(changeMemberId);
        log.debug("[MemberManager] changeMember(.)  ---changeMemberId:{},tempMember{}", changeMemberId, tempMember);
        if (tempMember != null) {
            memberModel = tempMember;
            frontMemberId = currentMemberId;
            currentMemberId = changeMemberId;
            PreferencesFactory.getInstance().getCurrentMemberPreferences().put(changeMemberId);
        }
    }

    /**
     * Reloads the cached model only when the updated member is the current one; other ids and
     * missing rows change nothing.
     */
    public void updateCurrentMember(int updateMemberId) {
        if (updateMemberId == currentMemberId) {
            MemberModel tempMember = memberListDatabase.findById(updateMemberId);
            if (tempMember != null) {
                memberModel = tempMember;
            }
        }
    }

    /**
     * Resets the ids to 0, the value initCurrentMember treats as unset; the database reference is
     * fetched again from the factory.
     */
    public void clearMember() {
        mainMemberId = 0;
        currentMemberId = 0;
        memberModel = null;
        memberListDatabase = DatabaseFactory.getInstance().getMemberListDatabase();
    }

}
