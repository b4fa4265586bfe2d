/*
 * Shows VerifyScreen for the number entered in MobileComponent, reading the business type, area
 * code and phone from the intent built by newIntent. Content ends the activity at once when a
 * login flow (type 1) starts while already logged in. Otherwise it injects vm, tagged with the
 * same VMScope key as MobileComponent's, and renders VerifyScreen, whose close and button
 * callbacks both finish only this activity.
 */
package com.xb.general.widget.login.mobile

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import app.auth.DeviceState
import com.xb.general.widget.base.BaseComponent
import com.xb.general.widget.vm.VMScope
import com.xb.general.widget.vm.injectViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VerifyComponent : BaseComponent() {

    @VMScope("mobile_opera")
    lateinit var vm: MobileViewModel

    companion object {
        /**
         * Same key string as MobileComponent.BUSINESS_TYPE, so both activities read the extra the
         * same way.
         */
        const val BUSINESS_TYPE = "BUSINESS_TYPE"
        private const val KEY_AREACODE = "KEY_AREACODE"
        private const val KEY_PHONE = "KEY_PHONE"

        fun newIntent(
            context: Context,
            businessType: Int,
            areaCode: String,
            phone: String
        ): Intent {
            return Intent(context, VerifyComponent::class.java)
                .putExtra(BUSINESS_TYPE, businessType)
                .putExtra(KEY_AREACODE, areaCode)
                .putExtra(KEY_PHONE, phone)
        }
    }

    private val businessType: Int by lazy {
        intent.getIntExtra(BUSINESS_TYPE, 1)
    }

    /**
     * getStringExtra returns null when the extra is absent, so these stay nullable and are handed
     * to VerifyScreen as such.
     */
    private val areaCode by lazy { intent.getStringExtra(KEY_AREACODE) }
    private val phone by lazy { intent.getStringExtra(KEY_PHONE) }

    @Composable
    override fun Content() {
        // 已登录且是登录流程，则直接finish
        if (DeviceState.isLoggedIn() && businessType == 1) {
            finish()
            return
        }

        injectViewModel()

        VerifyScreen(
            businessType = businessType,
            areaCode = areaCode,
            phone = phone,
            model = vm,
            close = {
                finish()
            },
            btnClick = {
                finish()
            }
        )
    }
}
