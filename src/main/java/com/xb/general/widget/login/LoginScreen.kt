/*
 * Shows a login dialog over a dimmed full-screen backdrop: a white card with a close icon, a
 * title, a prompt and a list of login buttons. LoginScreen lays out the card and passes the close
 * tap and each chosen LoginType to its caller through callbacks. AddLoginItem builds the buttons
 * from LoginViewModel's loginList and getLoginStyle. While loginLoading is true, a loading screen
 * covers the card, and the caller sets and clears that flag.
 */
package com.xb.general.widget.login

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.xb.general.widget.ui.theme.black1C
import com.xb.general.widget.ui.theme.black70
import com.xb.general.widget.ui.theme.gray88
import com.xb.general.widget.ui.theme.shape12
import com.xb.general.widget.ui.theme.white100
import com.xb.general.widget.ui.widget.FullLoadingScreen
import com.xb.general.widget.ui.widget.ImageScreen

@Composable
fun LoginScreen(loginLoading: Boolean, close: () -> Unit, loginClick: (type: LoginType) -> Unit) {
    // The Box fills the screen with the translucent backdrop and centers the card. Children later
    // in its body draw above earlier ones, which lets the loading screen cover the card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(black70), contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp)
                .fillMaxWidth(),
            shape = shape12,
            color = white100
        ) {
            Column(
                Modifier.padding(start = 21.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weighted Spacer takes any free width in the Row, pushing the close icon
                    // toward its end.
                    Spacer(modifier = Modifier.weight(1f))
                    ImageScreen(
                        modifier = Modifier
                            .padding(top = 10.dp, end = 10.dp)
                            .size(20.dp)
                            .clickable { close() },
                        "ic_close.png"
                    )
                }

                Text(
                    "LOG IN",
                    fontSize = 26.sp,
                    color = black1C,
                    fontWeight = FontWeight.W500
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    "Please log in to continue",
                    fontSize = 14.sp,
                    color = gray88,
                    fontWeight = FontWeight.W400
                )
                AddLoginItem(itemClick = { type ->
                    loginClick(type)
                })
            }
        }

        if (loginLoading) {
            FullLoadingScreen()
        }
    }
}


@Composable
fun AddLoginItem(itemClick: (type: LoginType) -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same LoginViewModel and its list instead of creating a new one.
    val viewModel: LoginViewModel = viewModel()
    LazyColumn(Modifier.padding(top = 24.dp)) {
        items(viewModel.loginList) {
            // The first three components of getLoginStyle's result are read positionally as name,
            // logo and color, so their order must match what LoginButton expects.
            val (loginName, loginLogo, color) = viewModel.getLoginStyle(it)
            LoginButton(loginLogo, loginName, color) {
                // Here it is this row's LoginType from loginList, so each button reports the type
                // it was built from.
                itemClick(it)
            }
        }
    }
}
