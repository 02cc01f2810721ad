/*
 * Sends the booking form to the booking endpoint and routes the reply into Compose state. The
 * caller passes each form field as a MutableState. Their current values are copied into one JSON
 * payload and posted. Then busy is cleared, and either the reply goes into result or its message
 * goes into error. For the ozow pay method, a payment page may also be opened.
 */
package com.velrovia.app

import androidx.compose.runtime.MutableState
import org.json.JSONObject

suspend fun bookTabSubmit(
    act: MainActivity,
    l: L,
    pkgId: MutableState<String>,
    date: MutableState<String>,
    slot: MutableState<String>,
    addrNo: MutableState<String>,
    addrStreet: MutableState<String>,
    addrSuburb: MutableState<String>,
    addrNotes: MutableState<String>,
    fullName: MutableState<String>,
    company: MutableState<String>,
    phone: MutableState<String>,
    email: MutableState<String>,
    wasteType: MutableState<String>,
    wasteDesc: MutableState<String>,
    payMethod: MutableState<String>,
    voucher: MutableState<String>,
    busy: MutableState<Boolean>,
    result: MutableState<JSONObject?>,
    error: MutableState<String>,
) {
    // Keys are the server's field names, not the parameter names. terms is always sent as true,
    // and lang comes from l.code.
    val payload = JSONObject()
        .put("package", pkgId.value)
        .put("date", date.value)
        .put("slot", slot.value)
        .put("addr_no", addrNo.value)
        .put("addr_street", addrStreet.value)
        .put("addr_suburb", addrSuburb.value)
        .put("notes", addrNotes.value)
        .put("name", fullName.value)
        .put("company", company.value)
        .put("office_addr", "")
        .put("phone", phone.value)
        .put("email", email.value)
        .put("waste", wasteType.value)
        .put("waste_desc", wasteDesc.value)
        .put("pay", payMethod.value)
        .put("terms", true)
        .put("voucher", voucher.value)
        .put("lang", l.code)
    val r = act.api.postUrl("https://www.bookings.example/api/booking.php", payload)
    // busy is reset before either branch runs, so the form is unlocked whether the booking
    // succeeded or failed.
    busy.value = false
    if (r.optBoolean("ok")) {
        // Online payment: open the payment page the server redirects to
        if (payMethod.value == "ozow") {
            val pay = r.optString("redirect")
            if (pay.startsWith("/api/pay.php")) openTab(act, "https://www.bookings.example" + r.optString("redirect"))
        }
        result.value = r
    } else error.value = r.optString("error", r.optString("msg"))
}
