/*
 * Exercises the member table through MemberListDatabase. setMemberId fills the user_id column,
 * while the SQLite _id row id is separate. Insert returns the row id. findById and update look up
 * by user_id; findByMainId and updateTimeByMemberId look up by _id. Update and delete return how
 * many rows matched.
 */
package com.selrorix.galtenex.persistence.database.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The member table: row ids from insert, user_id vs _id keys, counts from update and delete. */
public class MemberListDatabaseTest extends AppTest {

    /**
     * Only user_id and name are set; the other fields keep MemberModel's defaults.
     */
    private static MemberModel member(int userId, String name) {
        MemberModel m = new MemberModel();
        m.setMemberId(userId);
        m.setMemberName(name);
        return m;
    }

    @Test
    public void insertGivesRowIdsAndTheOtherMembersLeaveOutOnlyTheExactId() {
        MemberListDatabase db = DatabaseFactory.getInstance().getMemberListDatabase();
        // A fresh table hands out row ids 1, 2 and 3 in insert order.
        assertEquals(1L, db.insert(member(12, "main")).longValue());
        assertEquals(2L, db.insert(member(120, "a")).longValue());
        assertEquals(3L, db.insert(member(5, "b")).longValue());

        List<String> others = new ArrayList<>();
        // Excluding user 12 still keeps user 120, so the exclusion compares whole ids.
        for (MemberModel m : db.findAllNotIncludeMain(12)) others.add(m.getMemberName());
        assertEquals(2, others.size());
        assertTrue(others.contains("a") && others.contains("b"));
        assertEquals("main", db.findFirstMember().getMemberName());
        assertEquals("b", db.findByMainId(3).getMemberName());
        assertEquals("b", db.findById(5).getMemberName());
        // 3 is only a row id here; no member has user_id 3, so the lookup is null.
        assertNull(db.findById(3));
    }

    @Test
    public void updatesAndDeletesCountTheRowsTheirKeyMatches() {
        MemberListDatabase db = DatabaseFactory.getInstance().getMemberListDatabase();
        db.insert(member(7, "x"));
        db.insert(member(7, "y"));
        db.insert(member(8, "z"));
        // Both rows with user_id 7 are renamed, so update can touch several rows; row 2 ("y") is
        // checked next.
        assertEquals(2, db.update(member(7, "renamed")));
        assertEquals(0, db.update(member(9, "none")));
        assertEquals("renamed", db.findByMainId(2).getMemberName());
        // 8 is a user_id but no row id, so nothing changes; row 3 holds user 8 and gets the new
        // time.
        assertEquals(0, db.updateTimeByMemberId(8, 500L));
        assertEquals(1, db.updateTimeByMemberId(3, 500L));
        assertEquals(500L, db.findById(8).getTime());
        // A user_id with no row gives -1 for sex.
        assertEquals(-1, db.findSexByMemberId(9));
        assertEquals(2, db.delete(7));
        // Only "z" is left after the two user-7 rows are deleted.
        assertEquals(1, db.deleteAll());
        assertEquals(0, db.findMemberListSize());
    }
}
