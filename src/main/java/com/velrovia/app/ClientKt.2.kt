package com.velrovia.app

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// Booking form: loads the booking info, then shows the package, delivery,
// address, waste type, contact and payment sections.
@Composable
fun BookTab(
    act: MainActivity,
    l: L,
    onBooked: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    var info by remember { mutableStateOf<JSONObject?>(null) }
    // The preset id only shows as selected if the server lists a package with id "3day".
    var pkgId by remember { mutableStateOf("3day") }
    var date by remember { mutableStateOf("") }
    var slot by remember { mutableStateOf("") }
    var quote by remember { mutableStateOf<JSONObject?>(null) }
    var no by remember { mutableStateOf("") }
    var street by remember { mutableStateOf("") }
    var suburb by remember { mutableStateOf("") }
    var aInst by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var company by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var cat by remember { mutableStateOf("") }
    var catOther by remember { mutableStateOf("") }
    var promo by remember { mutableStateOf("") }
    var pay by remember { mutableStateOf("ozow") }
    var agree by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf<JSONObject?>(null) }

    // Runs once when BookTab enters composition. It prefills contact details and only the first
    // saved address.
    LaunchedEffect(Unit) {
        val r = act.api.get("book_info", "&lang=${l.code}")
        if (r.optBoolean("ok")) {
            info = r
            val me = r.optJSONObject("me")
            // A missing "me" object leaves each field empty rather than null.
            name = me?.optString("name") ?: ""
            company = me?.optString("company") ?: ""
            phone = me?.optString("phone") ?: ""
            email = me?.optString("email") ?: ""
            r.optJSONArray("addresses")?.optJSONObject(0)?.let {
                no = it.optString("no")
                street = it.optString("street")
                suburb = it.optString("suburb")
            }
            // The Ozow row is hidden when the server reports no Ozow, so the default "ozow" must
            // switch to "eft" here or no visible option would be selected.
            if (!r.optBoolean("ozow")) pay = "eft"
        } else msg = r.optString("msg")
    }

    // ---- result screen
    if (done != null) {
        // Captured once so the screen reads a non-null snapshot.
        val d = done!!
        Column(
            Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                l.t("Thank you!", "Dankie!"),
                color = Green, fontSize = 24.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                l.t("Your booking ", "Jou bespreking ") + d.optString("ref") +
                    l.t(" is in. We sent the details to your email.",
                        " is in. Ons het die besonderhede na jou e-pos gestuur."),
            )
            // Clearing done first returns this tab to the form, with its fields kept, before
            // onBooked runs.
            BigButton(l.t("My bins", "My skips"), Green, onClick = { done = null; onBooked() })
        }
        return
    }
    // Still loading, or loading failed
    val inf = info ?: run {
        Box(Modifier.padding(16.dp)) {
            if (msg.isNotEmpty()) Note(msg) else LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        return
    }

    // A missing "packages" array renders an empty package section instead of failing.
    val pkgs = inf.optJSONArray("packages") ?: JSONArray()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Section(l.t("1. Package", "1. Pakket"))
        for (i in 0 until pkgs.length()) {
            val pkg = pkgs.getJSONObject(i)
            Row(
                Modifier.fillMaxWidth()
                    .background(
                        if (pkgId == pkg.optString("id")) Color(0xFFE6F0E9) else Color.Transparent,
                        RoundedCornerShape(10.dp),
                    )
                    .border(
                        1.dp,
                        if (pkgId == pkg.optString("id")) Green else Color(0xFFDFE3DC),
                        RoundedCornerShape(10.dp),
                    )
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Switching package clears the day and the quote, because a quote is only valid
                // for one package and date. This disables Book until a day is picked again.
                RadioButton(
                    selected = pkgId == pkg.optString("id"),
                    onClick = {
                        pkgId = pkg.optString("id")
                        date = ""
                        quote = null
                    },
                )
                Text(pkg.optString("text"))
            }
        }

        Section(l.t("2. Delivery day and time", "2. Afleweringsdag en -tyd"))
        OutlinedButton(
            onClick = {
                val c = Calendar.getInstance()
                DatePickerDialog(act, { _, y, m, d ->
                    date = "%04d-%02d-%02d".format(Locale.US, y, m + 1, d)
                    // Slots and the quote belong to the previous day, so both are cleared until
                    // the new quote arrives.
                    slot = ""
                    quote = null
                    // This request carries the promo code, phone and email, so the total reflects
                    // whatever code is typed at the moment a day is picked.
                    scope.launch {
                        val r = act.api.get(
                            "quote",
                            "&pkg=${Uri.encode(pkgId)}&date=${Uri.encode(date)}&code=${Uri.encode(promo)}" +
                                "&phone=${Uri.encode(phone)}&email=${Uri.encode(email)}&lang=${l.code}",
                        )
                        // On failure quote stays null, which keeps the slots hidden and the Book
                        // button disabled. msg is not cleared on success.
                        if (r.optBoolean("ok")) quote = r else msg = r.optString("msg")
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(if (date.isEmpty()) l.t("Choose a day", "Kies 'n dag") else niceDate(date, l))
        }
        // Copied to a local val so it smart-casts; the delegated quote property cannot.
        val q = quote
        if (q != null) {
            val slots = q.optJSONArray("slots") ?: JSONArray()
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (i in 0 until slots.length()) {
                    val sl = slots.getJSONObject(i)
                    // Closed slots are still listed but cannot be chosen. An id outside am/pm/any
                    // falls back to the server's text.
                    FilterChip(
                        selected = slot == sl.optString("id"),
                        onClick = { slot = sl.optString("id") },
                        label = {
                            val labels = mapOf(
                                "am" to l.t("Morning", "Oggend"),
                                "pm" to l.t("Afternoon", "Middag"),
                                "any" to l.t("Any time", "Enige tyd"),
                            )
                            Text(labels[sl.optString("id")] ?: sl.optString("text"))
                        },
                        enabled = sl.optBoolean("open"),
                    )
                }
            }
            Text(l.t("We collect it on ", "Ons haal dit ") + q.optString("date_out_text"),
                 color = Muted)
        }

        Section(l.t("3. Where", "3. Waar"))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = no, onValueChange = { no = it }, singleLine = true,
                label = { Text(l.t("No.", "Nr.")) },
                modifier = Modifier.width(90.dp),
            )
            OutlinedTextField(
                value = street, onValueChange = { street = it }, singleLine = true,
                label = { Text(l.t("Street", "Straat")) },
                modifier = Modifier.weight(1f),
            )
        }
        OutlinedTextField(
            value = suburb, onValueChange = { suburb = it }, singleLine = true,
            label = { Text(l.t("Suburb", "Voorstad")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = aInst, onValueChange = { aInst = it },
            label = { Text(l.t("Notes for the driver (gate code, where to put it)",
                               "Notas vir die drywer (hekkode, waar om dit te sit)")) },
            modifier = Modifier.fillMaxWidth(),
        )

        Section(l.t("4. What goes in", "4. Wat gaan in"))
        val catList = mapOf(
            "Household" to l.t("Household", "Huishoudelik"),
            "Garden" to l.t("Garden", "Tuin"),
            "Building rubble" to l.t("Building rubble", "Bourommel"),
            "Mixed" to l.t("Mixed", "Gemeng"),
            "Other" to l.t("Other", "Ander"),
        )
        Column {
            // Rows of three; the five categories give a row of three and a row of two.
            for (group in catList.entries.chunked(3)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // k is the English key sent as "cat"; v is only the shown label, so selection
                    // survives a language change.
                    for ((k, v) in group) {
                        FilterChip(
                            selected = cat == k,
                            onClick = { cat = k },
                            label = { Text(v) },
                        )
                    }
                }
            }
        }
        // The "What is it?" field only appears for "Other", but catOther is posted whatever cat
        // is.
        val catNeedsNote = cat == "Other"
        if (catNeedsNote) {
            OutlinedTextField(
                value = catOther, onValueChange = { catOther = it },
                label = { Text(l.t("What is it?", "Wat is dit?")) },
                modifier = Modifier.fillMaxWidth(),
            )
        }

        Section(l.t("5. Your details", "5. Jou besonderhede"))
        OutlinedTextField(
            value = name, onValueChange = { name = it },
            singleLine = true, label = { Text(l.t("Full name", "Volle naam")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = company, onValueChange = { company = it },
            singleLine = true,
            label = { Text(l.t("Company (optional)", "Maatskappy (opsioneel)")) },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = phone, onValueChange = { phone = it },
            singleLine = true,
            label = { Text(l.t("Cellphone", "Selnommer")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = email, onValueChange = { email = it },
            singleLine = true,
            label = { Text(l.t("Email", "E-pos")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )

        Section(l.t("6. Payment", "6. Betaling"))
        // Ozow is offered only when book_info reports it.
        if (inf.optBoolean("ozow"))
            PayRow(pay == "ozow",
                l.t("Pay now: card or instant EFT (Ozow)",
                    "Betaal nou: kaart of kitsoorbetaling (Ozow)")) { pay = "ozow" }
        PayRow(pay == "eft",
            l.t("EFT \u2013 we email the bank details", "EFT \u2013 ons e-pos die bankbesonderhede")) { pay = "eft" }
        PayRow(pay == "cash", l.t("Cash on delivery", "Kontant by aflewering")) { pay = "cash" }

        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = promo, onValueChange = { promo = it },
                singleLine = true, label = { Text(l.t("Code (optional)", "Kode (opsioneel)")) },
                modifier = Modifier.weight(1f),
            )
            // Re-quote with the code applied
            TextButton(
                onClick = {
                    scope.launch {
                        // This is the same quote request as the date picker's, rerun so the code
                        // is applied. A failure leaves the previous quote in place.
                        val r = act.api.get(
                            "quote",
                            "&pkg=${Uri.encode(pkgId)}&date=${Uri.encode(date)}&code=${Uri.encode(promo)}" +
                                "&phone=${Uri.encode(phone)}&email=${Uri.encode(email)}&lang=${l.code}",
                        )
                        if (r.optBoolean("ok")) quote = r else msg = r.optString("msg")
                    }
                },
                enabled = date.isNotEmpty() && promo.isNotBlank(),
            ) { Text(l.t("Apply", "Gebruik")) }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(agree, { agree = it })
            Text(l.t("I accept the rental terms", "Ek aanvaar die huurvoorwaardes"), Modifier.weight(1f))
            TextButton(onClick = {
                AlertDialog.Builder(act)
                    .setMessage(inf.optString("terms"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }) { Text(l.t("Read", "Lees")) }
        }

        // optInt reads a missing amount or discount as 0; the discount is only shown when
        // positive.
        quote?.let {
            Text(l.t("Total: R", "Totaal: R") + it.optInt("amount") +
                 (if (it.optInt("discount") > 0)
                      l.t(" (discount R", " (afslag R") + it.optInt("discount") + ")"
                  else ""),
                 fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }

        if (msg.isNotEmpty()) Note(msg)

        val realLabel = if (busy) l.t("Wait\u2026", "Wag\u2026")
            else if (pay == "ozow") l.t("Book and pay", "Bespreek en betaal")
            else l.t("Book", "Bespreek")
        // Only these fields gate booking: number, company and driver notes may be empty, and email
        // is checked only for an "@".
        val ready = !busy && quote != null && slot.isNotEmpty() && agree &&
            cat.isNotEmpty() && street.isNotBlank() && suburb.isNotBlank() &&
            name.isNotBlank() && phone.isNotBlank() && email.contains("@")
        BigButton(realLabel, Green, ready) {
            // busy is set before the launch, and ready requires !busy, so a second tap cannot post
            // a second booking while this one is in flight.
            busy = true; msg = ""
            scope.launch {
                val body = JSONObject().apply {
                    put("pkg", pkgId); put("date_out", date); put("slot", slot)
                    put("no", no); put("street", street); put("suburb", suburb)
                    put("a_instr", aInst); put("cat", cat); put("cat_other", catOther)
                    put("name", name); put("company", company); put("cell", phone)
                    put("email", email); put("pay", pay); put("promo", promo)
                }
                // The server's field names differ from the local ones: phone is sent as "cell" and
                // the driver notes as "a_instr".
                val r = act.api.postJson("book", body)
                // busy is reset before the result is checked, so a failed post re-enables the
                // button with the error shown.
                busy = false
                if (r.optBoolean("ok")) done = r
                else msg = r.optString("msg")
            }
        }
        Spacer(Modifier.height(30.dp))
    }
}
