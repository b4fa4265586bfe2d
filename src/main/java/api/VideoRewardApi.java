/*
 * Retrofit suspend endpoint that posts a request body to a caller-supplied URL, given by @Url, and
 * returns the video reward as an ApiResponse.
 */
package api;

import com.torsaria.authentication.bean.VideoRewardBean;
import com.torsaria.support.net.ApiResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface VideoRewardApi {

    @POST
    Object requestVideoReward(@Url String url, @Body RequestBody body, Continuation<? super ApiResponse<VideoRewardBean>> continuation);
}
