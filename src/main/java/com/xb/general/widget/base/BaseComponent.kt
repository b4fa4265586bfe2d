/*
 * A base activity for screens built with Compose. It calls the subclass's init hook and then sets
 * the subclass's Content inside the app theme on a transparent surface. Each lifecycle override
 * calls the superclass first and then runs its own step. BaseScreen is a separate helper that
 * subclasses can call to get a white Scaffold with window insets.
 */
package com.xb.general.widget.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.insets.ProvideWindowInsets
import com.xb.general.widget.ui.theme.SmartTheme
import com.xb.general.widget.ui.theme.white100

abstract class BaseComponent : ComponentActivity() {

    @Composable
    abstract fun Content()

    open fun init(){}
    override fun destroy(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent, so any state set up here is ready when Content first
        // composes.
        init()
        setContent {
            SmartTheme {
                Surface(color = Color.Transparent) {
                    Content()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations turns off the transition for this activity when it is
        // paused.
        overridePendingTransition(0, 0)
    }

    /**
     * 默认的页面框架：主题、窗口边距和白色背景的 Scaffold
     */
    @Composable
    fun BaseScreen(content: @Composable (Modifier) -> Unit) {
        SmartTheme {
            ProvideWindowInsets {
                Scaffold(backgroundColor = white100) { innerPadding ->
                    content(Modifier.padding(innerPadding))
                }
            }
        }
    }

}
