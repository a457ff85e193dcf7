/*
 * Seeds one diet favorite and one article favorite for the account, under the keys account id +
 * ":favorites_diet" and ":favorites_article". The test then signs in and goes from the home
 * toolbar's more menu to the collection screen. It waits until each tab's adapter holds one row,
 * then taps the diet row, which must start WebActivity with data_fragment_type 3.
 */
package com.selrorix.galtenex.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragmentTest;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/** Favorites from the "more" page: both tabs list what favorites_diet / favorites_article queries answer; a row opens its page. */
public class CollectionActivityTest extends AppTest {

    @Test
    public void favoritesAreListedPerTabAndOpenTheirPage() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        // The diet entry carries id, type, name, effect label, image and page URL.
        server.home.favorites.put(account.id + ":favorites_diet", new ArrayList<>(Collections.singletonList(new JSONObject()
                .put("id", 7).put("type", 2).put("name", "Oat porridge").put("effect_label", "fibre")
                .put("image", "http://img.galtenex.cn/d7.png").put("url", "http://www.galtenex.cn/diet/7"))));
        // The article entry carries id, fid, title, creation time, image, message, URL and time.
        server.home.favorites.put(account.id + ":favorites_article", new ArrayList<>(Collections.singletonList(new JSONObject()
                .put("id", 9).put("fid", 3).put("title", "Drink water").put("create_time", 1L).put("image", "http://img.galtenex.cn/a9.png")
                .put("message", "why").put("url", "http://www.galtenex.cn/article/9").put("time", 2L))));
        // startSignedIn returns the tab activity already on screen for the main member.
        Activity tabs = HomePageFragmentTest.startSignedIn(server, account, main.getInt("id"));
        Toolbar toolbar = ((ToolbarLayout) tabs.findViewById(R.id.toolbar_home_page)).getToolbar();
        // Triggers the more item directly through the menu, without drawing the overflow.
        toolbar.getMenu().performIdentifierAction(R.id.action_more_function, 0);
        Activity more = AppRun.open(AppRun.nextStarted(tabs));
        more.findViewById(R.id.view_collection).performClick();
        Intent next = AppRun.nextStarted(more);
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        Activity collection = AppRun.open(next);

        ListView diets = (ListView) collection.findViewById(R.id.list_view_diet_collection);
        ListView articles = (ListView) collection.findViewById(R.id.list_view_article_collection);
        // Both lists fill after their requests return, and an adapter can still be null at first,
        // hence the null checks.
        AppRun.waitFor(() -> diets.getAdapter() != null && diets.getAdapter().getCount() == 1
                && articles.getAdapter() != null && articles.getAdapter().getCount() == 1);
        // Clicks position 0 of the diet list with no row view, which is enough to run the list's
        // click handling.
        diets.performItemClick(null, 0, 0);
        Intent web = AppRun.nextStarted(collection);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A missing extra would read as 0, so 3 shows the diet row passed its fragment type.
        assertEquals(3, web.getIntExtra("data_fragment_type", 0));
    }
}
