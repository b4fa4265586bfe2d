/*
 * Drives a phone login, bind and change-number screen through Compose state that the UI reads.
 * businessType picks the flow (1 login, 2 bind, 3 change), and in flow 3 modifyStep moves from
 * checking the old number to binding a new one. handleMobile sends a submit to the matching
 * AuthManager call, whose failure callback fills tipDesc and whose success callback sets the
 * result flags. fetchOtpCode requests a code and then counts down on optCodeText. updateData must
 * run again after businessType or modifyStep changes, so that the labels follow.
 */
package com.xb.general.widget.login.mobile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.auth.DeviceState
import app.auth.SendOtpCodeBlock
import com.xb.general.widget.cache.CacheLocalData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MobileViewModel @Inject constructor(
) : ViewModel() {

    var businessType by mutableStateOf(1)
    val originCodeTxt = "Send"
    var optCodeText by mutableStateOf(originCodeTxt)
    var optCodeEnable by mutableStateOf(true)
    var loginState by mutableStateOf(0)
    var optCodeState by mutableStateOf(0)
    var tipDesc by mutableStateOf("")
    var bindState by mutableStateOf(0)
    var modifyStep by mutableStateOf(1)
    /**
     * Plain field, not Compose state: verify stores the accepted old code here and clears it on
     * failure, and step 2 of flow 3 passes it to bindPhone as oldCode.
     */
    var oldOtpCode = ""
    var operateState by mutableStateOf(false)
    var areaCode by mutableStateOf(DeviceState.getCallingCode())
    var phone by mutableStateOf("")
    var code by mutableStateOf("")
    var phoneViewTitle by mutableStateOf("")
    var phoneViewSubtitle by mutableStateOf("")
    var verifyBtnTxt by mutableStateOf("")
    var verifySuccess by mutableStateOf(false)
    var bindSuccess by mutableStateOf(false)

    init {
        // businessType is still 1 here, so the labels start with the login text until a caller
        // changes the type and calls updateData again.
        updateData()
    }

    fun handleMobile(phone: String, code: String, areaCode: String, onSuccess: () -> Unit) {
        // An empty phone or code is ignored without feedback, and a businessType or modifyStep
        // outside the listed values also does nothing.
        if (phone.isEmpty() || code.isEmpty()) return
        when (businessType) {
            1 -> login(phone, code, areaCode)
            2 -> bind(phone, code, areaCode, onSuccess = onSuccess)
            3 -> {
                when (modifyStep) {
                    // Step 1 ignores the typed phone and area code, because verify checks the code
                    // against the number stored on the account.
                    1 -> verify(code, onSuccess)
                    2 -> bind(phone, code, areaCode, oldCode = oldOtpCode, onSuccess = onSuccess)
                }
            }
        }
    }

    private fun verify(sCode: String, onSuccess: () -> Unit = {}) {
        // With no user or no bound number, an empty string is sent to verifyOtp.
        val realPhone = AuthManager.getInstance().user?.account?.mobilePhone ?: ""
        viewModelScope.launch {
            AuthManager.getInstance().verifyOtp(
                realPhone, sCode, {
                    tipDesc = it ?: ""
                    oldOtpCode = ""
                },{
                    oldOtpCode = sCode
                    modifyStep = 2
                    optCodeText = originCodeTxt
                    optCodeEnable = true
                    verifySuccess = true
                    this@MobileViewModel.phone = ""
                    this@MobileViewModel.code = ""
                    // modifyStep is already 2 at this point, so updateData switches the labels to
                    // the new-number prompt.
                    updateData()
                    onSuccess()
                }
            )
        }
    }

    private fun login(phone: String, code: String, areaCode: String) {
        loginState = 1
        viewModelScope.launch {
            // The full number is "+" followed by the area code and the digits, for example area
            // "1" and phone "5550100" give "+15550100".
            val realPhone = "+$areaCode$phone"
            AuthManager.getInstance().loginWithMobile(
                realPhone, code, {
                    loginState = 0
                    DeviceState.setLoggedIn(false)
                    tipDesc = it ?: ""
                }, {
                    loginState = 0
                    DeviceState.setLoggedIn(true)
                }
            )
        }
    }

    private fun bind(phone: String, code: String, areaCode: String, oldCode: String?= null, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            val realPhone = "+$areaCode$phone"
            AuthManager.getInstance().bindPhone(realPhone, code, oldCode, { it ->
                bindState = 0
                operateState = false
                tipDesc = it ?: ""
            }, {
                bindState = 0
                operateState = true
                bindSuccess = true
                onSuccess()
            })
        }
    }

    fun fetchOtpCode(phone: String, areaCode: String) {
        if (phone.isEmpty()) return
        // The timestamp is written before the request is sent, so it is kept even if sending
        // fails.
        CacheLocalData.lastSendVerifyCode = System.currentTimeMillis()
        val gotItList = DeviceState.getLoginMethods()
        // The cooldown is 30 seconds when the login methods include "telegram_bot", and 120
        // seconds otherwise.
        val wait = if (gotItList.contains("telegram_bot")) 30 else 120
        viewModelScope.launch {
            optCodeEnable = false
            optCodeState = 1
            // When the area code is "999", an empty number is sent instead of the composed one.
            val realPhone = "+$areaCode$phone".takeIf { "999" != areaCode } ?: ""
            val authManager = AuthManager.getInstance()
            // On failure the button is enabled again and the spinner state is reset, which also
            // ends any countdown still running because the loop checks optCodeEnable.
            val onFailure: (Int) -> Unit = {
                optCodeEnable = true
                optCodeState = 0
                tipDesc = "Get verification code failed"
            }
            val onSuccess: () -> Unit = {
                // Count down once per second until a new code may be requested
                viewModelScope.launch(Dispatchers.Default) {
                    optCodeState = 0
                    var time = wait
                    if (time < 0) {
                        optCodeText = originCodeTxt
                        optCodeEnable = true
                        return@launch
                    }
                    delay(1000)
                    while (true) {
                        optCodeText = String.format("%ss", time)
                        // The loop stops at zero or once something enables the button again. With
                        // wait 30, "30s" appears after one second and counts down to "0s", and
                        // then the text goes back to "Send", about 31 seconds in all.
                        if (optCodeEnable || time <= 0) break
                        time--
                        delay(1000)
                    }
                    optCodeText = originCodeTxt
                    optCodeEnable = true
                }
            }
            val apiClient = authManager.apiClient
            val callback = SendOtpCodeBlock(authManager, onSuccess, onFailure)
            val params = HashMap<String, Any>()
            params["source"] = "login"
            // The provider follows the same login-methods check as the cooldown.
            params["provider"] = if (!DeviceState.getLoginMethods().contains("telegram_bot")) "mobile_phone" else "telegram_bot"
            params["mobile_phone"] = realPhone
            apiClient.sendOtpCode(callback, params)
        }
    }

    fun updateData() {
        when (businessType) {
            1 -> {
                phoneViewTitle = "Log in by Phone"
                phoneViewSubtitle = "Please log in to continue"
                verifyBtnTxt = "Log in"
            }
            2 -> {
                phoneViewTitle = "Bind Phone"
                phoneViewSubtitle = "Please bind to continue"
                verifyBtnTxt = "Bind"
            }
            3 -> {
                when (modifyStep) {
                    1 -> {
                        phoneViewTitle = "Bind Phone"
                        phoneViewSubtitle = "Please input your old mobile"
                        verifyBtnTxt = "Confirm"
                    }
                    2 -> {
                        phoneViewTitle = "Bind Phone"
                        phoneViewSubtitle = "Please input your new mobile"
                        verifyBtnTxt = "Bind"
                    }
                }
            }
        }
    }

    fun checkInputPhone(areaCode: String, phone: String): Boolean {
        return when (businessType) {
            3 -> {
                val user = AuthManager.getInstance().user
                val mobilePhone = user?.account?.mobilePhone ?: ""
                // Only the old number (step 1) must match the bound one; step 2 takes the new number.
                modifyStep == 2 || (mobilePhone.startsWith("+999") || (mobilePhone == "+$areaCode$phone"))
            }
            else -> true
        }
    }
}
