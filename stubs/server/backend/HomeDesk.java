// Part of the replacement backend (BackendServer): the request types of the home page, members and medicine reminders.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class HomeDesk implements BackendServer.Desk {

    private final BackendServer server;

    HomeDesk(BackendServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            default: return null;
        }
    }
}
