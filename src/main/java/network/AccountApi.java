/*
 * Retrofit suspend declarations for account, OTP and user-report calls under the user domain
 * header, each posting a caller-built RequestBody and decoding an ApiResponse. From Java, each
 * trailing Continuation receives the result and the Object return may be the suspension marker.
 * The first six paths begin with a slash, so Retrofit resolves them from the host root; the last
 * three have none and resolve relative to the base URL path, so the two groups differ whenever the
 * base URL has a path segment.
 */
package network;

import com.torsaria.authentication.bean.AfBean;
import com.torsaria.authentication.bean.RegisterBean;
import com.torsaria.authentication.bean.UserBean;
import com.torsaria.support.net.ApiResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AccountApi {

    /**
     * get_info, login, logout and bind all decode UserBean, so a change to that bean affects all
     * four.
     */
    @POST("/v1/users/get_info")
    @Headers("domain:user")
    Object getUserInfo(@Body RequestBody body, Continuation<? super ApiResponse<UserBean>> continuation);

    @POST("/v1/accounts/login")
    @Headers("domain:user")
    Object login(@Body RequestBody body, Continuation<? super ApiResponse<UserBean>> continuation);

    @POST("/v1/accounts/logout")
    @Headers("domain:user")
    Object logout(@Body RequestBody body, Continuation<? super ApiResponse<UserBean>> continuation);

    @POST("/v1/accounts/bind")
    @Headers("domain:user")
    Object bindAccount(@Body RequestBody body, Continuation<? super ApiResponse<UserBean>> continuation);

    /**
     * Both OTP calls decode an untyped Object payload, so callers must check its runtime type.
     */
    @POST("/v1/otp/send")
    @Headers("domain:user")
    Object sendOtp(@Body RequestBody body, Continuation<? super ApiResponse<Object>> continuation);

    @POST("/v1/otp/verify")
    @Headers("domain:user")
    Object verifyOtp(@Body RequestBody body, Continuation<? super ApiResponse<Object>> continuation);

    /**
     * Registration decodes its own RegisterBean, not UserBean.
     */
    @POST("v1/users/register")
    @Headers("domain:user")
    Object register(@Body RequestBody body, Continuation<? super ApiResponse<RegisterBean>> continuation);

    @POST("v1/users/report_data")
    @Headers("domain:user")
    Object reportData(@Body RequestBody body, Continuation<? super ApiResponse<Object>> continuation);

    /**
     * The deeplink report decodes AfBean, while report_data returns an untyped Object.
     */
    @POST("v1/users/report_deeplink")
    @Headers("domain:user")
    Object reportDeeplink(@Body RequestBody body, Continuation<? super ApiResponse<AfBean>> continuation);
}
