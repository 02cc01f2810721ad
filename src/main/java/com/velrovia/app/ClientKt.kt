package com.velrovia.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.json.JSONArray
import org.json.JSONObject

@Composable
fun BinsTab(act: MainActivity, l: LanguageSettings, obj: JSONObject?, msg: String, reload: () -> Unit) {
    val bins = obj?.optJSONArray("bins") ?: JSONArray()
    // getJSONObject throws if any entry is not an object.
    val binList = (0 until bins.length()).map { bins.getJSONObject(it) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Nothing loaded yet and no error to show
        if (obj == null && msg.isEmpty()) item { LoadingSpinner() }
        // The error notice appears alongside any loaded content, not instead of it.
        if (msg.isNotEmpty()) item { Notice(msg, "#FFCDD2") }
        obj?.optJSONArray("notes")?.let { notes -> if (notes.length() > 0) item { NoteList(notes) } }
        // Empty-state notice needs a loaded object, so a failed load shows only the error and
        // never "No bins yet".
        if (obj != null && binList.isEmpty()) item {
            Notice(tr(l, "No bins yet.", "尚無垃圾桶。"), "#FFE0B2")
        }
        items(binList) { bin -> BinCard(act, l, bin, reload) }
    }
}
