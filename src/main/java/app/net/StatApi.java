/*
 * Retrofit suspend endpoint posting statistics under the stat domain header. The leading slash
 * makes Retrofit resolve /api/stat from the host root, not from the base URL path.
 */
package app.net;

import com.torsaria.report.bean.ReportResultBean;
import com.torsaria.support.net.ApiResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface StatApi {

    @POST("/api/stat")
    @Headers("domain:stat")
    Object reportStat(@Body RequestBody body, Continuation<? super ApiResponse<ReportResultBean>> continuation);
}
