/*
 * Shows a verification-code step for a mobile flow backed by MobileViewModel. VerifyScreen lays
 * out a back icon, headings, the VerifyCode field and a submit button, and overlays a full-screen
 * loader while a request state equals 1. The typed code lives in model.code, so the field writes
 * it and the button reads it. On first composition VerifyCode may request a fresh code, and its
 * trailing text lets the user resend whenever optCodeEnable is true. Submitting calls
 * handleMobile, and its callback passes the code to btnClick only after a verify or bind success.
 */
package com.xb.general.widget.login.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.xb.general.widget.cache.CacheLocalData
import com.xb.general.widget.ui.theme.black1C
import com.xb.general.widget.ui.theme.blue2
import com.xb.general.widget.ui.theme.gray68
import com.xb.general.widget.ui.theme.grayB7
import com.xb.general.widget.ui.theme.grayF6
import com.xb.general.widget.ui.widget.FullLoadingScreen
import com.xb.general.widget.ui.widget.ImageScreen

/**
 * Code entry field with a resend action. The effect is keyed on Unit, so it runs once each time
 * this enters composition. A stored timestamp of 0 never triggers a request, and the threshold is
 * CacheLocalData.DURATION_TEN_MINUTES.
 */
@Composable
fun VerifyCode(modifier: Modifier = Modifier,
               model: MobileViewModel = hiltViewModel(),
               phone: String, areaCode: String,
               textFieldColors: TextFieldColors
               ) {
    // Request a new code only when the previous one was sent at least ten minutes ago
    LaunchedEffect(key1 = Unit, block = {
        val cache = CacheLocalData.lastSendVerifyCode
        if (cache != 0L && System.currentTimeMillis() - cache >= CacheLocalData.DURATION_TEN_MINUTES) model.fetchOtpCode(phone, areaCode)
    })

    // The text is cut to 10 characters before non-digits are dropped. For example, pasting
    // "12-34-56-7890" keeps "12-34-56-7" and then stores "1234567", so pasted separators shorten
    // the result.
    OutlinedTextField(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp),
        value = model.code,
        onValueChange = {
            model.code = it.take(10).filter { c -> c.isDigit() }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number
        ),
        singleLine = false,
        maxLines = 1,
        colors = textFieldColors,
        trailingIcon = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                SeparateLine()
                // The label comes from model.optCodeText, and taps are ignored while optCodeEnable
                // is false.
                Text(modifier = Modifier
                    .padding(start = 25.dp, top = 0.dp, end = 25.dp, bottom = 0.dp)
                    .clickable(enabled = model.optCodeEnable) {
                        // A manual resend is gated only by optCodeEnable, not by the ten-minute
                        // check in the effect above.
                        model.fetchOtpCode(phone, areaCode)
                    },
                    text = model.optCodeText, fontSize = 16.sp, fontWeight = FontWeight.W500,
                    color = if (model.optCodeEnable) gray68 else gray68
                )
            }
        }
    )
}

/**
 * Calls close from the back icon and btnClick with the entered code after success. A null phone or
 * areaCode is passed to the view model as an empty string.
 */
@Composable
fun VerifyScreen(modifier: Modifier = Modifier,
                 businessType: Int = 1,
                 areaCode: String? = null, phone: String? = null,
                 model: MobileViewModel = hiltViewModel(),
                 close: () -> Unit, btnClick: (String) -> Unit) {
    // This runs on every recomposition, not inside an effect. businessType is assigned first so
    // that it is in place before updateData runs.
    model.businessType = businessType
    model.updateData()

    // Focused and unfocused borders are both grayF6, so the outline does not change on focus.
    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = black1C,
        backgroundColor = Color.Transparent,
        cursorColor = black1C,
        focusedBorderColor = grayF6,
        unfocusedBorderColor = grayF6
    )

    // The loader is the Box's last child, so it is drawn over the Column.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The caller's modifier is applied here and again to VerifyCode below.
        Column(modifier = modifier
            .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            ImageScreen(modifier = Modifier
                .padding(start = 16.dp, top = 20.dp, end = 0.dp, bottom = 0.dp)
                .size(20.dp)
                .clickable {
                    close()
                }, key = "ic_back.png")
            Text("Enter verification code",
                modifier = Modifier.padding(start = 32.dp, top = 50.dp, end = 0.dp, bottom = 0.dp),
                fontSize = 26.sp, fontWeight = FontWeight.W500, color = black1C
            )
            Text("We just send a verification code to +$areaCode$phone",
                modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
                fontSize = 14.sp, fontWeight = FontWeight.W400, color = grayB7
            )
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp))
            // The same model instance is passed explicitly, so the field and the button share one
            // code value.
            VerifyCode(modifier = modifier, model = model, phone = phone ?: "", areaCode = areaCode ?: "",
                textFieldColors = textFieldColors
            )
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(12.dp))
            // The button is enabled only while model.code is not blank. Because the field keeps
            // only digits, this means at least one digit has been entered.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 0.dp),
                shape = RoundedCornerShape(4.dp),
                enabled = model.code.isNotBlank(),
                colors = ButtonDefaults.buttonColors(blue2),
                onClick = {
                    model.handleMobile(phone = phone ?: "", code = model.code, areaCode = areaCode ?: "") {
                        // The flags are read when handleMobile invokes this callback. If neither
                        // flag is true, btnClick is not called.
                        if (model.verifySuccess || model.bindSuccess) btnClick(model.code)
                    }
                }) {
                Text(model.verifyBtnTxt, fontSize = 16.sp, fontWeight = FontWeight.W500, color = Color.White)
            }
        }

        // The loader shows only when a state equals 1; any other value hides it.
        if (model.loginState == 1 || model.optCodeState == 1) {
            FullLoadingScreen()
        }
    }
}
