/*
 * Shows a modal bottom sheet of share platforms and reports which platform the user picks, or that
 * the sheet closed. ShareScreen owns the sheet state and opens the sheet from its content lambda.
 * AddShareItem builds the sheet body from ShareViewModel's platform list, and ShareItem draws each
 * row. A platform tap flows through itemClick to shareEvent. The last row hides the sheet, and
 * closeClick fires once the state is back to Hidden.
 */
package com.xb.general.widget.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.xb.general.widget.ui.theme.black1E
import com.xb.general.widget.ui.widget.ImageScreen
import app.share.Platform
import kotlinx.coroutines.launch

/**
 * Builds one clickable row per entry in viewModel.sharePlatforms, then one fixed last row that
 * calls closeClick instead of passing a platform.
 */
@ExperimentalMaterialApi
@Composable
fun AddShareItem(
    closeClick: () -> Unit = {},
    itemClick: (Platform) -> Unit,
) {
    val viewModel = viewModel<ShareViewModel>()

    // Only the top corners are rounded, matching the sheetShape used in ShareScreen; clip comes
    // before background so the white fill follows the rounded corners.
    val columnModifier = Modifier
        .clip(
            RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp,
            )
        )
        .background(Color.White)
        .fillMaxWidth()
        .padding(
            start = 0.dp,
            top = 20.dp,
            end = 0.dp,
            bottom = 0.dp,
        )

    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyColumn {
            val shareItems = viewModel.sharePlatforms

            // Each index from 0 to size-1 maps to one platform, so an empty list leaves only the
            // closing row.
            items(shareItems.size) { index ->
                val shareItem = shareItems[index]
                ListItem(
                    modifier = Modifier.clickable { itemClick(shareItem) },
                    text = {
                        val item = viewModel.getTextAndIcon(shareItem)
                        ShareItem(shareText = item.first, shareIcon = item.second)
                    },
                )
            }
            item {
                ListItem(
                    modifier = Modifier.clickable { closeClick() },
                    text = { Text(text = "取消") },
                )
            }
        }
    }
}

/**
 * The fixed 100dp start padding gives every row the same indent, with a 24dp gap between the icon
 * and the label.
 */
@Composable
fun ShareItem(
    shareText: String,
    shareIcon: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 100.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 16.dp,
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        ImageScreen(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            key = shareIcon,
        )
        Spacer(modifier = Modifier.width(24.dp))
        // The row aligns its children to Top, so only the label is centered vertically against the
        // 24dp icon.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            text = shareText,
            color = black1E,
            fontSize = 17.sp,
            fontWeight = FontWeight.W700
        )
    }
}

@ExperimentalMaterialApi
@Composable
fun ShareScreen(
    closeClick: () -> Unit = {},
    shareEvent: (Platform) -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()
    val addMenuState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )

    // The effect exists only while the sheet is not Hidden. When hide() settles the state to
    // Hidden, this branch leaves composition and onDispose calls closeClick once. The same call
    // happens if ShareScreen leaves composition while the sheet is still shown.
    if (addMenuState.currentValue != ModalBottomSheetValue.Hidden) {
        DisposableEffect(Unit) {
            onDispose {
                closeClick()
            }
        }
    }

    val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            AddShareItem(
                closeClick = {
                    coroutineScope.launch {
                        // hide() is a suspend animation, so it runs in the remembered scope; the
                        // DisposableEffect above then reports the close.
                        addMenuState.hide()
                    }
                },
                itemClick = {
                    shareEvent(it)
                }
            )
        },
        sheetState = addMenuState,
        sheetShape = shape
    ) {
        // Shows the sheet whenever the screen content is composed.
        coroutineScope.launch { addMenuState.show() }
    }
}
