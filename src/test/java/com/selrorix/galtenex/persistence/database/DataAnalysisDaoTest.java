/*
 * Copies the bundled analysis database the way the start does, before each test, then queries it
 * through DataAnalysisDao. The first test checks range lookups in value_describe for item 3 and
 * the defaults that misses return. The second adds an overlapping row to show which match wins.
 * The third reads one item's detail and the ordered trend advice.
 */
package com.selrorix.galtenex.persistence.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.manager.init.InitTaskCopyDatabase;
import com.selrorix.galtenex.model.SingleDataModel;
import com.selrorix.galtenex.model.TrendAdviseModel;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Lookups in the shipped analysis database, copied as the start does. */
public class DataAnalysisDaoTest extends AppTest {

    private final DataAnalysisDao dao = new DataAnalysisDao();

    @Before
    public void copyDatabase() throws Exception {
        // call() runs the copy synchronously, so the file exists at DATA_ANALYSIS_PATH before any
        // lookup opens it.
        new InitTaskCopyDatabase(GaltenexApplication.getContext()).call();
    }

    @Test
    public void valueRangesIncludeBothEndsAndMissesGiveDefaults() {
        assertEquals("正常", dao.findDataDescription(3, 1));
        assertEquals(1, dao.findIsNormal(3, 1));
        // Values 2 and 10 both get the second description, so a range includes its upper end.
        assertEquals("偏高", dao.findDataDescription(3, 2));
        assertEquals(0, dao.findIsNormal(3, 2));
        assertEquals("偏高", dao.findDataDescription(3, 10));
        // Value 11 matches no range and gets the empty description, with 0 for the normal flag.
        assertEquals("", dao.findDataDescription(3, 11));
        assertEquals(0, dao.findIsNormal(3, 11));
        // When an id is missing, name and description lookups give an empty string, advice and
        // symptom lookups give null, and trend advice gives an empty list. Detail still returns an
        // object, whose abnormal range is null.
        assertEquals("", dao.findDataDescription(99, 0));
        assertEquals("", dao.findItemNameById(99));
        assertNull(dao.findAdviceItem(2, 1));
        assertNull(dao.findSymptom(null));
        assertTrue(dao.findTrendAdvises(99).isEmpty());
        assertNull(dao.findSingleDetailById(99).getItemAbnormalRange());
    }

    @Test
    public void firstMatchingRowWins() {
        // The database is opened read-write at the same path the DAO reads, so the extra row is
        // visible to it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // The new row covers item 3 from 0 to 10 with normal flag 0, overlapping the existing
        // normal range.
        db.execSQL("insert into value_describe values (3, 0, 10, '重叠', 0)");
        db.close();
        // Value 0 still gets the original row's description and flag, so the earlier row wins over
        // the later insert.
        assertEquals("正常", dao.findDataDescription(3, 0));
        assertEquals(1, dao.findIsNormal(3, 0));
    }

    @Test
    public void detailSplitsTheAbnormalRangeAndTrendTitlesFollowColumns() {
        SingleDataModel protein = dao.findSingleDetailById(4);
        assertEquals(4, protein.getItemId());
        assertEquals("蛋白质", protein.getItemName());
        assertEquals("阴性", protein.getItemNormalRange());
        assertEquals("低盐饮食", protein.getAttention());
        // The stored abnormal range comes back with each part on its own line; item 7 has one
        // part, so no line break.
        assertEquals("±\n+\n++\n+++", protein.getItemAbnormalRange());
        assertEquals("1.030以上", dao.findSingleDetailById(7).getItemAbnormalRange());

        // Item 1 gives four entries, whose titles always come in the same order, each paired with
        // its own text.
        List<TrendAdviseModel> advises = dao.findTrendAdvises(1);
        String[][] expected = {{"饮食", "少糖少油"}, {"运动", "每天步行30分钟"}, {"生活习惯", "规律作息"}, {"药物影响", "部分药物影响血糖"}};
        assertEquals(4, advises.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], advises.get(i).getTitle());
            assertEquals(expected[i][1], advises.get(i).getText());
        }
    }
}
