// Part of the replacement backend (BackendServer): the request types of measuring, results, history and the Wi-Fi device.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class DataDesk implements BackendServer.Desk {

    private final BackendServer server;

    DataDesk(BackendServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            default: return null;
        }
    }
}
