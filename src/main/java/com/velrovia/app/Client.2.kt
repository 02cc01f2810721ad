package com.velrovia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun BookTab(activity: MainActivity, l: LanguageSettings, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()

    var offer by remember { mutableStateOf<JSONObject?>(null) }
    var pkg by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("") }
    var slot by remember { mutableStateOf("") }
    var quote by remember { mutableStateOf<JSONObject?>(null) }              // quote response with its slots
    var reference by remember { mutableStateOf("") }
    var firstName by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var comments by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var street by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var clientEmail by remember { mutableStateOf("") }
    var coupon by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var payment by remember { mutableStateOf("") }                           // "eft", "cash" or "ozow"
    var termsAccepted by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    var choice by remember { mutableStateOf<JSONObject?>(null) }

    // Fetches a quote for the chosen package and date, then keeps the slot on an open one
    // (preferring "any", else the first open slot).
    suspend fun requote() {
        // Without a date there is nothing to quote, so applying a code before a date is picked
        // does nothing.
        if (date.isEmpty()) return
        val api = activity.api
        val quoteJson = JSONObject()
            .put("package", pkg)
            .put("date", date)
            .put("code", code)
            .put("email", clientEmail)
            .put("phone", phone)
            .put("lang", l.code)
        val quoteResponse = api.post("book_quote", quoteJson)
        // A failed quote leaves quote null, which empties the slot list below and resets slot to
        // "".
        quote = if (quoteResponse.optBoolean("ok")) quoteResponse else null
        // On success the code result text (code_msg) is shown; on failure the error text (msg) is
        // shown.
        message = quoteResponse.optString(if (quoteResponse.optBoolean("ok")) "code_msg" else "msg")
        val slotCount = quote?.optJSONArray("slots")?.length() ?: 0
        // quote is non-null whenever slotCount is above zero, so the !! is only reached with a
        // quote present.
        val slots = (0 until slotCount).map { quote!!.getJSONArray("slots").getJSONObject(it) }
        val openSlots = slots.filter { it.optBoolean("open") }
        val openIds = openSlots.map { it.optString("id") }
        // The current slot is kept while it is still open. Otherwise "any" is preferred, then the
        // first open slot, then "" when none are open.
        if (!openIds.contains(slot)) {
            val picked = openIds.firstOrNull { it == "any" }
                ?: openIds.firstOrNull()
                ?: ""
            slot = picked
        }
    }

    val clearChoice = { choice = null; onBack() }
    // Choosing an offer clears date and quote, since they were fetched for the previous package.
    // The slot is checked again on the next requote.
    val selectSlot = { off: JSONObject ->
        pkg = off.optString("id"); date = ""; quote = null
    }
    val openDatePicker = { off: JSONObject ->
        pickDate(activity, off.optString("earliest"), off.optString("latest"),
            onPick = { d ->
                date = d
                scope.launch {
                    // This runs in the composable's scope, so it is cancelled if BookTab leaves
                    // composition.
                    requote()
                }
            })
    }
    // Only open slots can be picked.
    val pickOpenSlot = { s: JSONObject ->
        if (s.optBoolean("open")) slot = s.optString("id")
    }

    val updateCoupon = { value: String -> coupon = value }
    val updateAccepted = { value: Boolean -> termsAccepted = value }
    val openTerms = { off: JSONObject -> openTab(activity, off.optString("terms_url")) }
    val submit: () -> Unit = {
        submitting = true; message = ""
        scope.launch {
            val r = activity.api.post("book", JSONObject()
                .put("package", pkg).put("date", date).put("slot", slot)
                .put("reference", reference).put("first_name", firstName).put("comments", comments).put("last_name", lastName).put("city", city).put("street", street).put("phone", phone).put("email", clientEmail).put("coupon", coupon).put("notes", notes).put("code", code).put("payment", payment).put("lang", l.code))
            // submitting is reset before the result is checked, so the form is re-enabled after
            // both success and failure.
            submitting = false
            // A successful booking response becomes choice. The message stays empty because it was
            // cleared before the request.
            if (r.optBoolean("ok")) choice = r
            else message = r.optString(if (r.optBoolean("ok")) "code_msg" else "msg")
        }
    }

    SkipTabBookActivity(
        selectedOffer = offer,
        selectedPackageId = pkg,
        date = date,
        selectedSlot = slot,
        quote = quote,
        reference = reference,
        firstName = firstName,
        city = city,
        comments = comments,
        lastName = lastName,
        street = street,
        phone = phone,
        email = clientEmail,
        coupon = coupon,
        notes = notes,
        bookingCode = code,
        paymentMethod = payment,
        termsAccepted = termsAccepted,
        message = message,
        submitting = submitting,
        choiceCompany = choice,
        onBackToDetail = onBack,
        onClearCompanyChoice = clearChoice,
        onSelectSlot = selectSlot,
        onPickDate = openDatePicker,
        onPickSlot = pickOpenSlot,
        onReferenceChange = { reference = it.take(12) },
        onFirstNameChange = { firstName = it.take(80) },
        onCityChange = { city = it.take(60) },
        onCommentsChange = { comments = it.take(500) },
        onLastNameChange = { lastName = it.take(80) },
        onStreetChange = { street = it.take(120) },
        onPhoneChange = { phone = it.take(15) },
        onEmailChange = { clientEmail = it.take(120) },
        onCouponChange = updateCoupon,
        onNotesChange = { notes = it.take(200) },
        onCodeChange = { code = it.take(20) },
        onApplyCode = { scope.launch { requote() } },
        onPayOzow = { payment = "ozow" },
        onPayEft = { payment = "eft" },
        onPayCash = { payment = "cash" },
        onAcceptTermsChange = updateAccepted,
        onOpenTerms = openTerms,
        onBook = submit
    )
}
