/*
 * Exposes native actions to page JavaScript through JSBridge: a configurable alert dialog, an
 * installed-app check, opening an offer's app, reporting the manager's config and a toast. Each
 * method reads its JSRequestData params, does the work and answers through the request's JsCall
 * with a success response. A required param that is absent or of the wrong type throws, and
 * JSBridge turns that into an exception response.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.xb_offerwall.XbOffWallManger;
import com.xb.xb_offerwall.utils.AppInfoUtils;

public class AppJsProvider extends JsProvider {
    private static final String TAG = "AppJsProvider";

    /**
     * Activity given at construction; openOfferwallApp uses it, while alert and toast use the
     * Activity carried by each request.
     */
    private Activity mActivity;

    public AppJsProvider(Activity activity) {
        this.mActivity = activity;
    }

    @JsMethod(name = "alert")
    public void alert(JSRequestData jsRequestData) {
        Log.d(TAG, "alert");
        final JsCall jsCall = jsRequestData.getJsCall();
        final Activity activity = jsRequestData.getActivity();
        // With no Activity no dialog can be shown, and the page receives no reply at all.
        if (activity == null) {
            return;
        }

        JsonObject jsonObject = jsRequestData.getParams();
        String title = null;
        String message = null;
        String button1 = null;
        String button2 = null;
        String button3 = null;
        // Every key is optional and absent keys keep these defaults, but a key present with a
        // value that cannot be read as a string or boolean throws.
        boolean cancelable = true;
        if (jsonObject.has("title")) {
            title = jsonObject.get("title").getAsString();
        }
        if (jsonObject.has("message")) {
            message = jsonObject.get("message").getAsString();
        }
        if (jsonObject.has("button1")) {
            button1 = jsonObject.get("button1").getAsString();
        }
        if (jsonObject.has("button2")) {
            button2 = jsonObject.get("button2").getAsString();
        }
        if (jsonObject.has("button3")) {
            button3 = jsonObject.get("button3").getAsString();
        }
        if (jsonObject.has("cancelable")) {
            cancelable = jsonObject.get("cancelable").getAsBoolean();
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JsonObject resultObj = new JsonObject();
                // which is the DialogInterface button constant: -1 for button1 (positive), -2 for
                // button2 (negative), -3 for button3 (neutral).
                resultObj.addProperty("clicked", which);
                JSResponseData response = JSResponseData.successResponse(resultObj);
                jsCall.callback(response);
                // The dialog also dismisses after a click, so clearing the WebView reference here
                // makes the dismiss listener's later callback find no WebView and only log; the
                // page sees just the button result.
                jsCall.destroy();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Only non-empty labels add a button.
        if (!TextUtils.isEmpty(button1)) {
            builder.setPositiveButton(button1, onClickListener);
        }
        if (!TextUtils.isEmpty(button2)) {
            builder.setNegativeButton(button2, onClickListener);
        }
        if (!TextUtils.isEmpty(button3)) {
            builder.setNeutralButton(button3, onClickListener);
        }
        builder.setCancelable(cancelable);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                JsonObject resultObj = new JsonObject();
                // Reports clicked 0 when the dialog closes without a button, for example by the
                // back key while cancelable.
                resultObj.addProperty("clicked", 0);
                JSResponseData response = JSResponseData.successResponse(resultObj);
                jsCall.callback(response);
            }
        });

        builder.show();
    }

    @JsMethod(name = "getAppsInstalled")
    public void getAppsInstalled(JSRequestData jsRequestData) {
        Log.d(TAG, "getAppsInstalled");

        JsonObject params = jsRequestData.getParams();
        JsonArray sourceApps = params.get("apps").getAsJsonArray();
        Context context = jsRequestData.getWebView().getContext();

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < sourceApps.size(); i++) {
            JsonObject obj = sourceApps.get(i).getAsJsonObject();
            String pkg_name = obj.get("pkg_name").getAsString();
            String dplink = obj.get("dplink").getAsString();

            boolean installed = AppInfoUtils.isPackageInstalled(context, pkg_name);

            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("pkg_name", pkg_name);
            resultObj.addProperty("dplink", dplink);
            resultObj.addProperty("installed", installed);

            jsonArray.add(resultObj);
        }

        JsonObject resultObj = new JsonObject();
        resultObj.add("apps", jsonArray);

        JSResponseData response = JSResponseData.successResponse(resultObj);
        jsRequestData.getJsCall().callback(response);
    }

    @JsMethod(name = "openOfferwallApp")
    public void openOfferwallApp(JSRequestData jsRequestData) {
        // Without the constructor Activity the method returns before any callback, leaving the
        // page without a reply.
        if (mActivity == null) {
            return;
        }
        JsonObject params = jsRequestData.getParams();
        // required parameter; throws if missing or not a number
        params.get("xb_offer_id").getAsInt();
        // Absent pkg_name or dplink are passed on as empty strings; result carries whatever
        // AppInfoUtils.openApp returns.
        String pkg_name = "";
        String dplink = "";
        if (params.has("pkg_name")) {
            pkg_name = params.get("pkg_name").getAsString();
        }
        if (params.has("dplink")) {
            dplink = params.get("dplink").getAsString();
        }

        boolean success = AppInfoUtils.openApp(mActivity, pkg_name, dplink);

        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("result", success);

        JSResponseData response = JSResponseData.successResponse(resultObj);
        jsRequestData.getJsCall().callback(response);
    }

    @JsMethod(name = "reportConfig")
    public void reportConfig(JSRequestData jsRequestData) {
        // Parameters are ignored; the manager's config object is sent back as the response params.
        JsonObject config = XbOffWallManger.getInstance().getConfigJson();
        JSResponseData response = JSResponseData.successResponse(config);
        jsRequestData.getJsCall().callback(response);
    }

    @JsMethod(name = "toast")
    public void toast(JSRequestData jsRequestData) {
        Log.d(TAG, "toast");
        // text is required; if absent, get returns null and the call throws before the toast, so
        // JSBridge sends an exception response instead.
        String text = jsRequestData.getParams().get("text").getAsString();
        Toast.makeText(jsRequestData.getActivity(), text, Toast.LENGTH_SHORT).show();

        JSResponseData response = JSResponseData.successResponse(new JsonObject());
        jsRequestData.getJsCall().callback(response);
    }
}
