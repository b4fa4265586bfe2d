/*
 * Routes login, phone-binding and share results to callbacks registered under string keys, and
 * one-shot results to callbacks keyed by ActionName. Each of the three result kinds has a
 * MutableStateFlow that starts at LISTENING. The public state setters emit a code on the main
 * dispatcher. Collectors started in setAction hand every non-LISTENING code to the matching notify
 * method. That method calls all registered callbacks, empties the map and sets the flow back to
 * LISTENING, so each callback fires at most once per registration.
 */
package com.torsaria.authentication.web

import android.content.Context
import app.jsbridge.JsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 动作监听
 */
object ActionController {

    /**
     * Registering an existing name again replaces the earlier callback, since the map keeps one
     * entry per key.
     */
    private val loginMap = HashMap<String, ((ActionCode) -> Unit)>()
    private val bindMap = HashMap<String, ((ActionCode) -> Unit)>()
    private val shareMap = HashMap<String, ((ActionCode) -> Unit)>()
    private val actionMap = HashMap<ActionName, ((ActionCode, Any?) -> Unit)>()
    var authAction: AuthAction? = null

    /**
     * A StateFlow skips a value equal to its current one, which is why notify resets to LISTENING.
     * For example, SUCCESS, then LISTENING, then SUCCESS gives two notifications.
     */
    private val loginState = MutableStateFlow(ActionCode.LISTENING)

    private val bindPhoneState = MutableStateFlow(ActionCode.LISTENING)

    private val shareState = MutableStateFlow(ActionCode.LISTENING)

    private val actionState = MutableStateFlow(ActionCode.LISTENING)

    /**
     * Each call launches one collector per flow on the main dispatcher. LISTENING values are
     * skipped, so the reset after a notification does not call the callbacks again.
     */
    fun setAction(action: AuthAction){
        this.authAction = action
        CoroutineScope(Dispatchers.Main).launch {
            bindPhoneState.collect {
                if (it != ActionCode.LISTENING) { notifyBindState(it) }

            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            loginState.collect {
                if (it != ActionCode.LISTENING) { notifyLoginState(it) }
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            shareState.collect {
                if (it != ActionCode.LISTENING) { notifyShareState(it) }
            }
        }
    }

    /**
     * 外部注入的动作回调
     */
    data class AuthAction(val openRouteLink:(Context,String)-> Unit,
                          val showInterstitialsAd:(JsRequest) -> Unit,
                          val showRewardVideoAd:(String) -> Unit,
                          val checkHasCacheVideo:(String) -> Unit,
                          val showPopupBannerAd:()-> Unit)

    /**
     * bind 绑定手机号码action
     */
    fun bindPhoneState(code: ActionCode) {
        /**
         * The emit runs in a new coroutine, so this returns before any callback runs.
         */
        CoroutineScope(Dispatchers.Main).launch {
            bindPhoneState.emit(code)
        }
    }

    internal fun notifyBindState(code: ActionCode) {
        try {
            // If one callback throws, the rest of the map is skipped, but the finally block still
            // clears it.
            bindMap.forEach {
                it.value.invoke(code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bindMap.clear()
            bindPhoneState(ActionCode.LISTENING)
        }
    }

    /**
     * login 登录动作
     */
    fun loginState(code: ActionCode) {
        CoroutineScope(Dispatchers.Main).launch {
            loginState.emit(code)
        }
    }

    internal fun notifyLoginState(code: ActionCode) {
        try {
            loginMap.forEach {
                it.value.invoke(code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            loginMap.clear()
            loginState(ActionCode.LISTENING)
        }

    }

    /**
     * 通用动作函数
     */

    fun notifyActionState(actionName: ActionName, code: ActionCode,data:Any?=null) {
        // Unlike the other paths, this runs synchronously with no flow. The entry for the name is
        // removed after one attempt, even when it throws or nothing was registered.
        try{
            val event = actionMap[actionName]
            event?.invoke(code,data)
        }catch ( e: Exception){
            e.printStackTrace()
        }finally{
            actionMap.remove(actionName)
        }
    }
    /**
     * 分享动作
     */
    fun shareState(code: ActionCode) {
        CoroutineScope(Dispatchers.Main).launch {
            shareState.emit(code)
        }

    }
    internal fun notifyShareState(code: ActionCode) {
        try{
            shareMap.forEach {
                it.value.invoke(code)
            }
        }catch ( e: java.lang.Exception){
            e.printStackTrace()
        }finally{
            shareMap.clear()
            shareState(ActionCode.LISTENING)
        }

    }

    fun openRouteLink(context: Context, url: String) {
        // Does nothing while authAction is null.
        authAction?.openRouteLink?.invoke(context,url)
    }

    /**
     * 注册事件
     */

    fun registerAction(name: ActionName, onCallback: ((ActionCode, Any?) -> Unit)) {
        // Only one callback per ActionName is kept, so the newest registration wins.
        actionMap.set(name, onCallback)
    }
    fun registerBindAction(name: String, onCallback: ((ActionCode) -> Unit)) {
        bindMap.set(name, onCallback)
    }

    fun registerLoginAction(name: String, onCallback: ((ActionCode) -> Unit)) {
        loginMap.set(name, onCallback)
    }

    fun registerShareAction(name: String, onCallback: ((ActionCode) -> Unit)) {
        shareMap.set(name, onCallback)
    }

    /**
     * LISTENING is the idle value that notifications ignore.
     */
    enum class ActionCode {
        SUCCESS,
        FAIL,
        LISTENING
    }

    enum class ActionName {
        REWARD_CACHE,
        REWARD_SHOW,
        POPUP_BANNER_SHOW
    }
}
