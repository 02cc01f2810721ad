/*
 * Renders the chat tab's opening row: a 56 dp avatar clipped to a circle, followed by a greeting
 * bubble. The bubble's text comes from l.t, which takes an English and an Afrikaans version.
 */
package com.velrovia.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class StephTabIntro(private val l: L) {

    /**
     * Modifier order sets the layout: the first 10 dp start padding lies outside the light-green
     * rounded background and spaces the bubble from the avatar. The second 10 dp padding lies
     * inside the background and insets the text.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Intro bubble
        Row(verticalAlignment = Alignment.CenterVertically) { Image(painterResource(R.drawable.steph), null, Modifier.size(56.dp).clip(CircleShape)); Text(l.t("Hi, I'm Steph! Ask me anything about skips – prices, what can go in, or your own bins.", "Hallo, ek is Steph! Vra my enigiets oor skips – pryse, wat mag in, of jou eie skips."), Modifier.padding(start =10.dp).background(Color(0xFFEFF5EF), RoundedCornerShape(12.dp)).padding(10.dp)) }
    }
}
