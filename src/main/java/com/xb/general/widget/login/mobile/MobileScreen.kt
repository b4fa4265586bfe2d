/*
 * Builds a phone-number entry screen: a back icon, a title and subtitle from the view model, and a
 * phone field whose leading icon is a small calling-code field, then a next button. Both fields
 * write straight into MobileViewModel properties, so the shared vm instance is the state that
 * links AreaCode, the phone field, the button's enable check and the loading overlay. On click the
 * button checks the input through vm.checkInputPhone, then either hands code and number to
 * btnClick or shows a toast. A full-screen loader is drawn over everything while vm.loginState or
 * vm.optCodeState equals 1.
 */
package com.xb.general.widget.login.mobile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.DeviceState
import com.xb.general.widget.ui.res.Strings
import com.xb.general.widget.ui.theme.black1C
import com.xb.general.widget.ui.theme.blue2
import com.xb.general.widget.ui.theme.gray68
import com.xb.general.widget.ui.theme.grayB7
import com.xb.general.widget.ui.theme.grayF6
import com.xb.general.widget.ui.widget.FullLoadingScreen
import com.xb.general.widget.ui.widget.ImageScreen

/**
 * Edits vm.areaCode in place. MobileScreen passes its own vm, so this field and the phone field's
 * enable check read the same value.
 */
@Composable
fun AreaCode(vm: MobileViewModel = hiltViewModel()) {
    // On step 2 the stored calling code is put back into the field
    LaunchedEffect(key1 = vm.modifyStep) {
        // The effect runs on first composition and again each time modifyStep changes. Only step 2
        // overwrites the field, so a code typed during any other step is kept.
        if (vm.modifyStep == 2) {
            vm.areaCode = DeviceState.callingCodePref
        }
    }

    // The input is cut to 3 characters before non-digits are dropped, so pasting "1a23" keeps
    // "1a2" and then "12", which is only two digits. The decoration box draws just the inner
    // field, with no border or placeholder, so it sits bare in the outlined field's leading slot.
    BasicTextField(
        value = vm.areaCode,
        onValueChange = { newText ->
            // At most 3 characters, digits only
            vm.areaCode = newText.take(3).filter { it.isDigit() }
        },
        modifier = Modifier
            .padding(start = 0.dp)
            .width(90.dp)
            .height(55.dp),
        enabled = true,
        readOnly = false,
        textStyle = TextStyle(
            color = gray68,
            fontSize = 16.sp
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = false,
        maxLines = 1,
        visualTransformation = VisualTransformation.None,
        decorationBox = { innerTextField ->
            innerTextField()
        }
    )

}


/**
 * businessType defaults to 1. close is called only by the back icon. btnClick gets (areaCode,
 * phone) only after checkInputPhone accepts them.
 */
@Composable
fun MobileScreen(
    modifier: Modifier = Modifier,
    businessType: Int = 1,
    vm: MobileViewModel = hiltViewModel(),
    close: () -> Unit,
    btnClick: (String, String) -> Unit
) {
    // These lines sit in the composable body, not in an effect, so both run again every time
    // MobileScreen recomposes, not once.
    vm.businessType = businessType
    vm.updateData()

    // The focused and unfocused borders share one color, so the outline does not change when the
    // field gains focus.
    val outlineColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = black1C,
        backgroundColor = Color.Transparent,
        cursorColor = black1C,
        focusedBorderColor = grayF6,
        unfocusedBorderColor = grayF6
    )


    // The Box stacks its children, so the loader added after the Column is drawn on top of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

        Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            ImageScreen(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp)
                    .size(20.dp)
                    .clickable {
                        close()
                    }, key = "ic_back.png"
            )

            Text(
                text = vm.phoneViewTitle, modifier = Modifier.padding(start = 32.dp, top = 50.dp),
                color = black1C, fontSize = 26.sp, fontWeight = FontWeight.W500
            )
            Text(
                text = vm.phoneViewSubtitle,
                modifier = Modifier.padding(start = 32.dp, top = 16.dp),
                color = grayB7, fontSize = 14.sp, fontWeight = FontWeight.W400
            )

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp))

            // As with the area code, text is cut to 20 characters before filtering. Pasting "+1
            // (555) 123" keeps all 12 characters and then "1555123". The Phone keyboard can still
            // offer symbols, but the filter removes them.
            OutlinedTextField(
                value = vm.phone,
                onValueChange = { newText ->
                    // At most 20 characters, digits only
                    vm.phone = newText.take(20).filter { it.isDigit() }
                },
                modifier = modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 32.dp),
                enabled = true,
                readOnly = false,
                textStyle = TextStyle(
                    fontSize = 16.sp
                ),
                leadingIcon = {
                    AreaCode(vm = vm)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = false,
                maxLines = 1,
                colors = outlineColors
            )

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(12.dp))

            val context = LocalContext.current
            // Because both filters keep only digits, non-blank here means each field has at least
            // one digit. Format checks wait for checkInputPhone on click.
            val enable = vm.phone.isNotBlank() && vm.areaCode.isNotBlank()
            Button(
                onClick = {
                    if (vm.checkInputPhone(vm.areaCode, vm.phone)) {
                        btnClick(vm.areaCode, vm.phone)
                    } else {
                        // When the check fails, the fields are left unchanged and nothing is
                        // passed to btnClick. Only this short toast is shown.
                        Toast
                            .makeText(context, "Please input valid mobile phone", Toast.LENGTH_SHORT)
                            .show()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(start = 32.dp, end = 32.dp),
                enabled = enable,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = blue2),
            ) {
                Text(Strings.next_step, fontSize = 16.sp, fontWeight = FontWeight.W500, color = Color.White)
            }
        }


        // Either state alone shows the loader. Other values of the two states leave the form
        // uncovered.
        if (vm.loginState == 1 || vm.optCodeState == 1) {
            FullLoadingScreen()
        }

    }
}

/**
 * Draws a gray bar 1 dp wide and 12 dp tall that can serve as a vertical divider between items in
 * a row.
 */
@Composable
fun SeparateLine() {
    return Spacer(modifier = Modifier
        .width(1.dp)
        .height(12.dp)
        .background(color = grayB7))
}
