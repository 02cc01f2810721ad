/*
 * Suspend entry point that forwards every argument unchanged to clientHomeLoad, for use from a
 * coroutine.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState

internal suspend fun ClientHomeLoadLaunch(
    activity: MainActivity,
    lang: LanguageSettings,
    logout: () -> Unit,
    home: MutableState<ClientHomeData?>,
    msg: MutableState<String?>
) {
    clientHomeLoad(activity, lang, logout, home, msg)
}
