/*
 * Adapts a Facebook Graph JSON callback to a Kotlin continuation, resuming the suspended caller
 * with the returned JSONObject.
 */
package app.social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public final class GraphJsonCallback implements GraphRequest.GraphJSONObjectCallback {

    public final Continuation<JSONObject> continuation;

    public GraphJsonCallback(Continuation<? super JSONObject> continuation) {
        // An unchecked cast narrows the wildcard so that resumeWith accepts the JSONObject
        // directly.
        this.continuation = (Continuation<JSONObject>) continuation;
    }

    @Override
    public final void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        // A successful kotlin.Result is the bare value at runtime.
        if (jsonObject != null) {
            this.continuation.resumeWith(jsonObject);
        } else {
            // A missing object still resumes the coroutine, so the caller receives null and no
            // exception.
            this.continuation.resumeWith(null);
        }
    }
}
