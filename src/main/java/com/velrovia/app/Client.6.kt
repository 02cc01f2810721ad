package com.velrovia.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun RequestDialog(
    act: MainActivity, l: LanguageSettings, b: JSONObject, kind: String,
    onCancel: () -> Unit, onOk: (String, String) -> Unit,
) {
    // note and error start empty and persist while the dialog stays composed.
    var note by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    // Any kind other than "collect" or "swap" gets the "Keep it longer" title.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { RequestDialogConfirm(onOk, error, note, l) },
        dismissButton = {
            TextButton(onClick = onCancel) { RequestDialogCancelLabel(l) }
        },
        title = { Text(when (kind) {
            "collect" -> l.localize("Collect my bin", "Kom haal my skip")
            "swap" -> l.localize("Swap my bin", "Ruil my skip om")
            else -> l.localize("Keep it longer", "Hou dit langer")
        }) },
        text = { RequestDialogBody(kind, l, act, b, note, error) },
    )
}

@Composable
fun Section(t: String){Text(t, modifier=Modifier.padding(top=8.dp), fontSize=17.sp, fontWeight=FontWeight.SemiBold)}

// ── Steph tab ──
// Chat view: a scrolling list of messages above a question box and a Send button.
@Composable
fun StephTab(act: MainActivity, l: LanguageSettings) {
    val scope = rememberCoroutineScope()
    val messages = remember { mutableStateListOf<Pair<String, String>>() }
    var input by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    val chatListState = rememberLazyListState()

    // Auto-scroll to the newest message whenever messages change.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            // Keyed on size, so adding or removing messages triggers a scroll but editing one in
            // place does not; the empty check skips scrolling on first composition.
            chatListState.animateScrollToItem(messages.size)
        }
    }

    // imePadding keeps the question row above the on-screen keyboard.
    Column(modifier = Modifier.fillMaxSize().imePadding()) {
        // The list takes all height left after the input row, so the row stays at the bottom.
        LazyColumn(
            state = chatListState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MessageItemContent(messages, l, loading)
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(l.localize("Type your question", "Tik jou vraag")) },
                maxLines = 4,
            )
            Button(
                onClick = { SendMessageAction(messages, scope, input, loading, act, l); input = "" },
                modifier = Modifier.padding(start = 8.dp),
                enabled = !loading,
            ) {
                Text(l.localize("Send", "Stuur"))
            }
        }
    }
}
