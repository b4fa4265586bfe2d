/*
 * Dispatches a web page's bridge requests to annotated native methods. At construction it scans
 * the provider's class chain for @JsMethod methods and indexes them by name; handle then parses
 * the raw request through the IProcessor, looks the name up and invokes the method reflectively
 * with the JSRequestData. Lookup and invocation failures are reported back through the request's
 * JsCall, and the return value tells the caller whether dispatch succeeded.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JSBridge {

    private static final String TAG = "JSBridge";

    private JsProvider jsProvider;
    private IProcessor processor;

    // 注解获取的JS方法集合
    private Map<String, Method> jsProviderMethods = new HashMap<>();
    // 注解获取的方法对应的权限标识
    private Map<String, Long> jsProviderPermissions = new HashMap<>();

    public JSBridge(@NonNull JsProvider provider, @NonNull IProcessor processor) {
        this.jsProvider = provider;
        this.processor = processor;
        initJsProvider();
    }

    private void initJsProvider() {
        Class<?> clazz = jsProvider.getClass();
        // An override without @JsMethod hides the annotated superclass method from getMethods, so
        // walking up still finds it in the superclass; the stored Method then dispatches virtually
        // to the override.
        do {
            initMethods(clazz);
            clazz = clazz.getSuperclass();
        } while ((clazz != null) && (clazz != Object.class));
    }

    private void initMethods(Class<?> clazz) {
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod == null) {
                continue;
            }

            String name = jsMethod.name();
            long permission = jsMethod.permission();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            // When two methods share a name, the first one getMethods lists is kept, and that
            // order is unspecified.
            if (!jsProviderMethods.containsKey(name)) {
                jsProviderMethods.put(name, method);
                jsProviderPermissions.put(name, permission);
            }
        }
    }

    public boolean handle(@NonNull Activity activity, @NonNull WebView webView, @NonNull String url, @NonNull String jsRequestJson) {

        JSRequestData jsRequestData = null;
        try {
            jsRequestData = processor.parse(activity, webView, url, jsRequestJson);
        } catch (JSBridgeParseException e) {
            // A request that cannot be parsed has no JsCall, so the page gets no reply; only the
            // caller sees false.
            e.printStackTrace();
            return false;
        }
        Log.d(TAG, "jsRequestData: " + jsRequestData);

        // 参数方法名
        String methodName = jsRequestData.getMethodName();

        Method method = jsProviderMethods.get(methodName);
        if (method == null) {
            Log.w(TAG, "not found method: " + methodName);
            JSResponseData responseData = JSResponseData.failedResponse(JSResponseData.ResponseStatus.RESPONSE_FAILED_NO_METHOD, "method not found.");
            jsRequestData.getJsCall().callback(responseData);
            return false;
        }

        try {
            // Exceptions thrown by the provider method arrive wrapped in
            // InvocationTargetException, so the message sent back may be null rather than the
            // inner error's text.
            method.invoke(jsProvider, jsRequestData);
        } catch (Exception e) {
            e.printStackTrace();
            JSResponseData responseData = JSResponseData.failedResponse(JSResponseData.ResponseStatus.RESPONSE_FAILED_EXCEPTION, e.getMessage());
            jsRequestData.getJsCall().callback(responseData);
            return false;
        }

        return true;
    }
}
