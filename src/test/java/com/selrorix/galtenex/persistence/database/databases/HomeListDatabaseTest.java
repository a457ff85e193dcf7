/*
 * Inserts 25 rows for member 5, at times 1000 to 25000, and one later row for member 6, then pages
 * member 5's data. Rows come newest first. Page n holds the first 10n rows, so pages 1 and 2 give
 * 10 and 20 rows, and page 3 stops at all 25. Counts and delete work per member.
 */
package com.selrorix.galtenex.persistence.database.databases;

import static org.junit.Assert.assertEquals;

import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.model.HomeDataModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.junit.Test;

import java.util.List;

/** Home list paging: newest first, ten rows per page, pages load from the top. */
public class HomeListDatabaseTest extends AppTest {

    @Test
    public void pagesGrowByTenFromTheNewestRowOfOneMember() {
        HomeListDatabase db = DatabaseFactory.getInstance().getHomeListDatabase();
        for (int t = 1; t <= 25; t++) {
            HomeDataModel data = new HomeDataModel();
            data.setDataId("d" + t);
            data.setMemberId(5);
            data.setTime(t * 1000L);
            data.setAbnormalDataItemsId("0");
            // On an empty table insert returns the new row id, 1 through 25 here.
            assertEquals(t, db.insert(data));
        }
        HomeDataModel other = new HomeDataModel();
        other.setDataId("o");
        other.setMemberId(6);
        // Member 6's row is newest overall yet never appears in member 5's pages, so the member
        // filter applies before the limit.
        other.setTime(99000L);
        other.setAbnormalDataItemsId("0");
        db.insert(other);

        List<IHomeDataModel> first = db.findBeginTenData(5);
        assertEquals(10, first.size());
        assertEquals("d25", first.get(0).getDataId());
        assertEquals("d16", first.get(9).getDataId());
        List<IHomeDataModel> two = db.findLoadingData(5, 2);
        assertEquals(20, two.size());
        assertEquals("d25", two.get(0).getDataId());
        // The 20th newest of times 1000 to 25000 is 6000, hence d6.
        assertEquals("d6", two.get(19).getDataId());
        assertEquals(25, db.findLoadingData(5, 3).size());
        assertEquals(25, db.findDataLengthByMemberId(5));
        // Delete returns how many rows it removed; member 6's row survives.
        assertEquals(25, db.delete(5));
        assertEquals(1, db.findDataLengthByMemberId(6));
    }
}
