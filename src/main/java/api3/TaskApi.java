/*
 * Retrofit suspend declarations for task, ranking and config calls, each posting a caller-built
 * RequestBody and decoding an ApiResponse of one bean type. From Java, the trailing Continuation
 * receives the result and the Object return may be the coroutine suspension marker. No path has a
 * leading slash, so Retrofit resolves each one relative to the base URL path. The domain header,
 * api-task or config, goes out as an ordinary request header.
 */
package api3;

import com.torsaria.support.net.ApiResponse;
import com.xb.general.base.bean.CheckinQueryBean;
import com.xb.general.base.bean.DailyIncProgressBean;
import com.xb.general.base.bean.DailyQueryBean;
import com.xb.general.base.bean.DailyRewardBean;
import com.xb.general.base.bean.GeneralBean;
import com.xb.general.base.bean.GradeBean;
import com.xb.general.base.bean.LoginQueryBean;
import com.xb.general.base.bean.RandomQueryBean;
import com.xb.general.base.bean.RankListBean;
import com.xb.general.base.bean.RewardBean;
import com.xb.general.base.bean.SpinBean;
import com.xb.general.base.bean.SpinListBean;
import com.xb.general.base.bean.SpinQueryBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TaskApi {

    /**
     * The body format for this call, and for every other call here, is built by the caller.
     */
    @POST("v1/sdk/user/grade")
    @Headers("domain:api-task")
    Object getGrade(@Body RequestBody body, Continuation<? super ApiResponse<GradeBean>> continuation);

    /**
     * The daily task calls share one path prefix, and each decodes its own bean: DailyQueryBean,
     * DailyRewardBean and DailyIncProgressBean.
     */
    @POST("v1/sdk/tasks/daily/query")
    @Headers("domain:api-task")
    Object dailyQuery(@Body RequestBody body, Continuation<? super ApiResponse<DailyQueryBean>> continuation);

    @POST("v1/sdk/tasks/daily/reward")
    @Headers("domain:api-task")
    Object dailyReward(@Body RequestBody body, Continuation<? super ApiResponse<DailyRewardBean>> continuation);

    @POST("v1/sdk/tasks/daily/inc_progress")
    @Headers("domain:api-task")
    Object dailyIncProgress(@Body RequestBody body, Continuation<? super ApiResponse<DailyIncProgressBean>> continuation);

    @POST("v1/sdk/tasks/login/query")
    @Headers("domain:api-task")
    Object loginQuery(@Body RequestBody body, Continuation<? super ApiResponse<LoginQueryBean>> continuation);

    /**
     * Login and reading rewards both decode RewardBean, so a change to that bean affects both
     * calls.
     */
    @POST("v1/sdk/tasks/login/reward")
    @Headers("domain:api-task")
    Object loginReward(@Body RequestBody body, Continuation<? super ApiResponse<RewardBean>> continuation);

    @POST("v1/sdk/tasks/checkin/query")
    @Headers("domain:api-task")
    Object checkinQuery(@Body RequestBody body, Continuation<? super ApiResponse<CheckinQueryBean>> continuation);

    /**
     * The checkin reward call decodes the same CheckinQueryBean as the checkin query.
     */
    @POST("v1/sdk/tasks/checkin/reward")
    @Headers("domain:api-task")
    Object checkinReward(@Body RequestBody body, Continuation<? super ApiResponse<CheckinQueryBean>> continuation);

    @POST("v1/sdk/tasks/random/query")
    @Headers("domain:api-task")
    Object randomQuery(@Body RequestBody body, Continuation<? super ApiResponse<RandomQueryBean>> continuation);

    /**
     * randomReward and spinDraw both decode SpinBean, so they share one result shape.
     */
    @POST("v1/sdk/tasks/random/reward")
    @Headers("domain:api-task")
    Object randomReward(@Body RequestBody body, Continuation<? super ApiResponse<SpinBean>> continuation);

    @POST("v1/sdk/tasks/spin/list")
    @Headers("domain:api-task")
    Object spinList(@Body RequestBody body, Continuation<? super ApiResponse<SpinListBean>> continuation);

    @POST("v1/sdk/tasks/spin/query")
    @Headers("domain:api-task")
    Object spinQuery(@Body RequestBody body, Continuation<? super ApiResponse<SpinQueryBean>> continuation);

    @POST("v1/sdk/tasks/spin/draw")
    @Headers("domain:api-task")
    Object spinDraw(@Body RequestBody body, Continuation<? super ApiResponse<SpinBean>> continuation);

    @POST("v1/sdk/tasks/reading/reward")
    @Headers("domain:api-task")
    Object readingReward(@Body RequestBody body, Continuation<? super ApiResponse<RewardBean>> continuation);

    /**
     * The ranking list sits under the sdk prefix but outside the tasks path, and still uses the
     * api-task header.
     */
    @POST("v1/sdk/ranking/list")
    @Headers("domain:api-task")
    Object getRankList(@Body RequestBody body, Continuation<? super ApiResponse<RankListBean>> continuation);

    /**
     * The two config calls switch the domain header to config.
     */
    @POST("v1/config/get_general")
    @Headers("domain:config")
    Object getGeneralConfig(@Body RequestBody body, Continuation<? super ApiResponse<GeneralBean>> continuation);

    /**
     * The section payload is typed as Object, so callers must check its runtime type themselves.
     */
    @POST("v1/config/get_section")
    @Headers("domain:config")
    Object getConfigSection(@Body RequestBody body, Continuation<? super ApiResponse<Object>> continuation);
}
