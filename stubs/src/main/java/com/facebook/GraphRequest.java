// Stand-in for Facebook's Graph API "me" request (its service can't be reached here): answers, on the main looper, a
// profile made from the access token with the requested fields among id, name and email (email only when the login
// asked for that permission).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me;
            try {
                me = new JSONObject();
                String id = token.userId;
                if (fields.contains("id")) me.put("id", id);
                if (fields.contains("name")) me.put("name", "Facebook User " + id.substring(id.length() - 4));
                if (fields.contains("email") && token.permissions.contains("email")) me.put("email", "fb" + id + "@facebook.test");
            } catch (JSONException e) {
                me = null;
            }
            if (callback != null) callback.onCompleted(me, new GraphResponse());
        });
    }
}
