// Part of the replacement backend (BackendServer): the request types of ask-a-doctor, pay, settings and feedback.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class DoctorDesk implements BackendServer.Desk {

    private final BackendServer server;

    DoctorDesk(BackendServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            default: return null;
        }
    }
}
