/*
 * Opens the paper list from the home toolbar's scan action after signing in, with one published
 * 11-item paper on the test server. The list must show that paper and a row with the choose-paper
 * text, and the local paper database must have stored the paper. Tapping the paper row starts the
 * colour camera with a ColorModel carrying the paper's id and item count.
 */
package com.selrorix.galtenex.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;
import com.selrorix.galtenex.ui.activity.camera.ColorActivity;


import org.json.JSONObject;
import org.junit.Test;

public class ColorPaperListFragmentTest extends AppTest {

    @Test
    public void publishedPapersAreListedAndOneOpensTheColourCamera() throws Exception {
        JSONObject paper = server.measuring.addPaper("Urine 11", 11);
        Activity tabs = AppRun.open(DataRun.signIn(server).next);
        ((ToolbarLayout) tabs.findViewById(R.id.toolbar_home_page)).getToolbar().getMenu()
                .performIdentifierAction(R.id.action_scan_paper, 0);
        Activity page = AppRun.open(AppRun.nextStarted(tabs));
        ListView list = page.findViewById(R.id.listview_test_paper_list);
        // One paper gives two rows; the assertion below finds the choose-paper text among the
        // list's texts.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, DatabaseFactory.getInstance().getTestPaperListDatabase().findAllTestPaper().size());
        assertEquals(true, DataRun.texts(list).contains(page.getString(R.string.choose_paper_to_scan)));
        // Row 0 is the paper, so the intent's serialized ColorModel must carry its server id and
        // 11 items.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = AppRun.nextStarted(page);
        assertEquals(ColorActivity.class.getName(), next.getComponent().getClassName());
        ColorModel model = (ColorModel) next.getSerializableExtra("color_model");
        assertEquals(paper.getInt("id"), model.getId());
        assertEquals(11, model.getItemNum());
    }
}
