/*
 * Syncs the local test paper list with the server and reports the outcome to an Android Handler.
 * The request sends the session id and the getLastTime value from TestPaperListDatabase.
 * onResponseSuccess parses the "test_paper" array on a new background thread. On that thread it
 * updates or inserts enabled papers whose background colour has three parts, and deletes disabled
 * ones. It then sends one Message with a success, empty or failed code. Volley errors send
 * CONNECTION_TIMEOUT.
 */
package com.selrorix.galtenex.lib.volley.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.persistence.database.databases.TestPaperListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPaperListVolleyHandler extends AbstractVolleyHandler {


    public static final int SYNC_TEST_PAGER_LIST_SUCCESS = 16;

    public static final int SYNC_TEST_PAGER_LIST_EMPTY_SUCCESS = 17;

    public static final int SYNC_TEST_PAGER_LIST_FAILED = 18;

    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Target of every result Message.
     */
    private Handler handler;

    public TestPaperListVolleyHandler(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public JSONObject onCreateJsonRequest() {

        JSONObject jObject = new JSONObject();
        JSONObject jObjectSession = new JSONObject();
        try {
            jObjectSession.put("id", SessionManager.getInstance().getSession());
            jObject.put("session", jObjectSession);

            // The stored last time is sent under "time". The database is read on the calling
            // thread while the body is built.
            jObject.put("time", DatabaseFactory.getInstance().getTestPaperListDatabase().getLastTime());
        } catch (JSONException e) {
            log.error(e);
        }

        return jObject;
    }

    @Override
    public void onResponseSuccess(final JSONObject response) {

        // Parsing and database writes run on a fresh thread, so the response callback returns at
        // once. The Message carries the result back to the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Message is obtained before parsing. The success path and both caught
                // exceptions set what on it before the single send at the end.
                Message message = Message.obtain(handler);
                try {
                    // getJSONArray throws when "test_paper" is missing, so that response ends as
                    // FAILED rather than EMPTY.
                    JSONArray jArrayTestPapers = response.getJSONArray("test_paper");

                    if (jArrayTestPapers == null || jArrayTestPapers.length() == 0) {

                        message.what = SYNC_TEST_PAGER_LIST_EMPTY_SUCCESS;
                    } else {

                        TestPaperListDatabase database = DatabaseFactory.getInstance().getTestPaperListDatabase();

                        // Each item needs all eight fields. One missing or mistyped field throws
                        // and stops the loop, which reports FAILED while the items before it stay
                        // written.
                        for (int i = 0, lenght = jArrayTestPapers.length(); i < lenght; i++) {
                            JSONObject testPaperItem = jArrayTestPapers.getJSONObject(i);

                            int id = testPaperItem.getInt("id");
                            String name = testPaperItem.getString("name");
                            int itemNumber = testPaperItem.getInt("item_number");
                            String logoUrl = testPaperItem.getString("logo_url");
                            JSONObject colorBg = testPaperItem.getJSONObject("bgColor");
                            String bgColorStr = colorBg.getString("rgb");
                            long time = testPaperItem.getLong("time");
                            int enable = testPaperItem.getInt("enable");

                            // enable 1 keeps or refreshes the paper; any other value deletes the
                            // stored row with that id.
                            if (enable == 1) {

                                // Example: "255,128,0" splits into three parts and parses to
                                // {255,128,0}, while "255,128" has two parts and is skipped with a
                                // warning.
                                String[] array = bgColorStr.split(",");

                                // only papers with a valid "r,g,b" background are stored
                                if (array.length == 3) {

                                    int[] bgColorArray = new int[3];

                                    for (int j = 0, length = array.length; j < length; j++) {
                                        // Integer.parseInt does not trim, so a part such as " 12"
                                        // throws NumberFormatException. That reports FAILED after
                                        // the earlier rows were already written.
                                        bgColorArray[j] = Integer.parseInt(array[j]);
                                    }

                                    // ColorModel receives the parsed int array, while the database
                                    // call below also gets the raw rgb string.
                                    ColorModel model = new ColorModel(id, name, itemNumber, logoUrl, bgColorArray, time);

                                    // Rows are matched by id: an existing row is updated and a new
                                    // id is inserted.
                                    if (database.isHas(id)) {
                                        database.updateTestPaperList(model, bgColorStr);
                                    } else {
                                        database.insert(model, bgColorStr);
                                    }
                                } else {
                                    log.warn("ColorBG RGB length from Server is not 3 !");
                                }
                            } else {
                                database.delete(id);
                            }
                        }
                        // Set only after every item was handled, including items skipped because
                        // of a bad colour.
                        message.what = SYNC_TEST_PAGER_LIST_SUCCESS;
                    }
                } catch (JSONException e) {
                    log.error(e);
                    message.what = SYNC_TEST_PAGER_LIST_FAILED;
                } catch (NumberFormatException e) {
                    log.error(e);
                    message.what = SYNC_TEST_PAGER_LIST_FAILED;
                }
                message.sendToTarget();
            }
        }).start();
    }

    @Override
    public void onResponseElse(ResponseCode type, String describe) {

    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        // Any Volley error is reported with the inherited CONNECTION_TIMEOUT code.
        Message message = Message.obtain(handler, CONNECTION_TIMEOUT);
        message.sendToTarget();
    }

    @Override
    public VolleyRequestType getType() {
        return VolleyRequestType.test_paper_list;
    }

    @Override
    public VolleyRequestVersion getRequestVersion() {
        return VolleyRequestVersion.test_paper_list;
    }
}
