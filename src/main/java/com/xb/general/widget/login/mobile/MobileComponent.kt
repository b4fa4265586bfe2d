/*
 * Shows the phone-number entry screen for login (type 1) or phone binding (type 2). Content ends
 * the activity when a login flow starts while already logged in, or when vm reports a finished
 * bind. Otherwise it may turn type 2 into 3 if the stored user already has a phone, renders
 * MobileScreen, and on its button starts VerifyComponent with the type, area code and phone.
 */
package com.xb.general.widget.login.mobile

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import app.auth.AuthManager
import app.auth.DeviceState
import com.xb.general.widget.base.BaseComponent
import com.xb.general.widget.vm.VMScope
import com.xb.general.widget.vm.injectViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MobileComponent : BaseComponent() {

    @VMScope("mobile_opera")
    lateinit var vm: MobileViewModel

    /**
     * A missing extra defaults to 1, so the activity then runs as the login flow.
     */
    private val businessType: Int by lazy {
        intent.getIntExtra(BUSINESS_TYPE, 1)
    }

    companion object {
        const val BUSINESS_TYPE = "BUSINESS_TYPE"

        /**
         * @param businessType 业务类型
         *                       登录的时候，传递 1（手机登录）
         *                       绑定手机号的时候，传递 2（绑定手机号）
         */
        fun newIntent(context: Context, businessType: Int = 1): Intent {
            return Intent(context, MobileComponent::class.java)
                .putExtra(BUSINESS_TYPE, businessType)
        }
    }

    @Composable
    override fun Content() {

        // 已登录且是登录流程，则直接finish
        if (DeviceState.isLoggedIn() && businessType == 1) {
            finish()
            return
        }

        // vm is lateinit and reading it unset throws, so it is read only after this injection.
        injectViewModel()

        // 绑定成功，则直接finish
        if (vm.bindSuccess) {
            finish()
            return
        }


        // This local shadows the property so it can change, and btnClick captures it, so a user
        // with a non-blank stored mobilePhone reaches VerifyComponent with type 3 rather than 2.
        var businessType = businessType
        if (businessType == 2 && !AuthManager.getInstance().apiClient
                .let { DeviceState.loadUser().account?.mobilePhone }.isNullOrBlank()
        ) {
            businessType = 3
        }

        MobileScreen(
            businessType = businessType,
            vm = vm,
            close = {
                finish()
            },
            btnClick = { areaCode, phone ->
                startActivity(
                    VerifyComponent.newIntent(this, businessType, areaCode, phone)
                )
            },
        )
    }
}
