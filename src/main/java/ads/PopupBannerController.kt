/*
 * Holds one shared controller for a popup banner ad, its report info and an optional
 * BaseAdWrapper. showIfReady shows the wrapper and answers a JS request with success or error code
 * 11. showPopupBanner shows popupAd only when it is ready and tells ActionController whether the
 * show succeeded. On success it also reports an impression.
 */
package ads

import app.jsbridge.JsRequest
import app.jsbridge.JsResult
import app.report.Reporter
import com.adfly.sdk.interactive.PopupBannerAd
import com.torsaria.adfly.platform.PlatformMax
import com.torsaria.authentication.web.ActionController
import com.torsaria.report.stat.AdImpStat
import com.torsaria.report.stat.AdStat
import com.google.gson.JsonObject

/**
 *@Describe 插屏广告处理
 */
class PopupBannerController {

    // 插屏广告
    var popupAd: PopupBannerAd? = null

    // 广告统计上报信息
    var reportInfo: AdStat.AdStatReportInfo? = null

    // MAX平台实例
    private val maxPlatform by lazy {
        // Reading SdkInitializer.getInstance creates that lazy singleton if it does not exist yet.
        SdkInitializer.getInstance.javaClass
        PlatformMax.instance
    }

    // 广告适配器实例
    var adWrapper: BaseAdWrapper? = null

    companion object {
        // 静态单例实例
        val instance by lazy { PopupBannerController() }
    }

    /**
     * 展示广告（如果准备好）
     * @param request 包含回调函数的请求
     * @return 是否成功展示广告
     */
    fun showIfReady(request: JsRequest? = null): Boolean {
        // No ShowAdData is passed, so info keeps its earlier context. A wrapper that is not ready
        // starts loading, so a "not ready" reply also triggers a load.
        return if(adWrapper?.showAd(null) == true){
            request?.callback?.respond(JsResult.success(JsonObject()))
            true
        }else{
            request?.callback?.respond(JsResult.error(11, "not ready"))
            false
        }
    }

    fun showPopupBanner() {
        // Both a set ad and isReady are required; otherwise FAIL is sent and nothing is shown.
        if (popupAd != null && popupAd!!.isReady) {
            popupAd?.show()
            ActionController.notifyActionState(
                ActionController.ActionName.POPUP_BANNER_SHOW,
                ActionController.ActionCode.SUCCESS
            )

            // 广告展示上报
            reportInfo?.run {
                val adImpStat = AdImpStat(this)
                Reporter.reportData(adImpStat)
            }
        } else {
            ActionController.notifyActionState(
                ActionController.ActionName.POPUP_BANNER_SHOW,
                ActionController.ActionCode.FAIL
            )
        }
    }

}
