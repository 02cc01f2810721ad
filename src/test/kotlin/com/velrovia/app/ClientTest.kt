package com.velrovia.app

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
class ClientTest {
    init { Stub.fresh() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun tap(t: String, i: Int = 0) {
        rule.onAllNodes(androidx.compose.ui.test.hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { runCatching { rule.onAllNodes(androidx.compose.ui.test.hasScrollToNodeAction())[it].performScrollToNode(hasText(t)) } }
        try { rule.waitForText(t, 8000) } catch (e: Throwable) { throw AssertionError("no '$t' in " + rule.texts(), e) }
        rule.onAllNodes(hasText(t) and hasClickAction())[i].apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }
    private fun type(label: String, v: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }.performTextInput(v)
    private fun opened() = shadowOf(rule.activity).nextStartedActivity?.dataString
    private fun prefs() = rule.activity.getSharedPreferences("velrovia", Context.MODE_PRIVATE)

    // The picker shown last is set to a day and confirmed.
    private fun pick(d: LocalDate) = (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
        updateDate(d.year, d.monthValue - 1, d.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); rule.waitForIdle()
    }
    private val nextWed: LocalDate get() = LocalDate.now().plusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.WEDNESDAY))

    // From the login screen with the code the server issued, to ClientHome.
    private fun signIn(phone: String) {
        tap("Log in / Teken in")
        type("Cellphone number", phone)
        tap("Send me a code"); rule.waitForText("6-digit code")
        type("6-digit code", Stub.lastCode(phone))
        tap("Log in")
        rule.waitForText("My bins")
    }

    // EN/AF chips (saved), a code by phone; a wrong code shows the server's error and stays.
    @Test fun signInWithCode() {
        tap("Log in / Teken in")
        tap("AF"); rule.waitForText("Stuur vir my 'n kode")
        assertEquals("af", prefs().getString("lang", null))
        tap("EN")
        type("Cellphone number", "0821234567")
        tap("Send me a code"); rule.waitForText("6-digit code")
        type("6-digit code", if (Stub.lastCode("0821234567") == "000000") "111111" else "000000")
        tap("Log in")
        rule.waitForText("Wrong code")
        assertTrue("6-digit code" in rule.texts())
        tap("Send a new code"); tap("Send me a code"); rule.waitForText("6-digit code")
        type("6-digit code", Stub.lastCode("0821234567"))
        tap("Log in")
        rule.waitForText("My bins")
        assertTrue(rule.activity.api.token != null)
    }

    // Home in the chosen language: bins, the depot's note, the tracking link.
    @Test fun home() {
        prefs().edit().putString("lang", "af").commit()
        tap("Log in / Teken in")
        type("Selnommer", "0821234567")
        tap("Stuur vir my 'n kode"); rule.waitForText("6-syfer-kode")
        type("6-syfer-kode", Stub.lastCode("0821234567"))
        tap("Teken in")
        rule.waitForText("7-dag huur")
        val t = rule.texts()
        assertTrue(t.toString(), t.containsAll(listOf("Op perseel", "Public holiday", "VV-1001 · R950 · betaal")))
        assertTrue(t.any { it.startsWith("Aflewering: ") } && t.any { it.startsWith("Ophaal: ") })
        tap("Volg op die kaart")
        assertEquals("https://www.binhire.example/track/VV-1001", opened())
    }

    // Collect with a picked day: the server's message, and the reload shows the new status.
    @Test fun collect() {
        signIn("0761112222")
        assertTrue("I need it longer" !in rule.texts())   // a contract bin is not extended
        tap("Collect it")
        tap("As soon as possible")
        pick(nextWed)
        rule.waitForText(niceDate(nextWed.toString(), L(false)))
        tap("Send")
        rule.waitForText("Booked: we collect VV-0997")
        rule.waitForText("Collection booked")
    }

    // Stars and a comment are saved; the Google link records the click and opens the page.
    @Test fun rate() {
        signIn("0821234567"); rule.waitForText("VV-1001 · R950 · paid")   // the bins are loaded, so tap can scroll to the stars
        tap("☆", 3)
        type("Anything we can do better? (optional)", "Fast")
        tap("Send")
        rule.waitForText("Thank you! The office reads every rating.")
        tap("Leave a review on Google")
        assertTrue(opened()!!.startsWith("https://search.google.com/local/writereview"))
    }

    // A new client books: empty home, day, quote, code, terms, Ozow's pay page, thank you.
    @Test fun book() {
        signIn("0712345678")
        rule.waitForText("No bins yet.")
        tap("Book")
        tap("Choose a day")
        pick(nextWed)
        rule.waitForText("We collect it on ")
        assertTrue(rule.texts().contains("Total: R650"))
        type("Street", "Kerkstraat"); type("Suburb", "Westdene"); tap("Garden")
        type("Full name", "Nomsa Khumalo"); type("Email", "nomsa@example.com")
        type("Code (optional)", "WELKOM10"); tap("Apply")
        rule.waitForText("Total: R585 (discount R65)")
        rule.onNode(hasText("Book and pay") and hasClickAction()).assertIsNotEnabled()   // terms not accepted
        tap("Read")
        assertTrue(shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.contains("skip stays"))
        rule.onNode(isToggleable()).performScrollTo().performClick()
        tap("Book and pay")
        rule.waitForText("Thank you!")
        val ref = rule.texts().first { it.startsWith("Your booking ") }.split(" ")[2]
        assertEquals("https://www.bookings.example/api/pay.php?ref=$ref", opened())
        tap("My bins")
        tap("Pay now")
        assertEquals("https://www.bookings.example/api/pay.php?ref=$ref", opened())
    }

    // The depot's messages.
    @Test fun messages() {
        signIn("0839876543")
        tap("Messages")
        rule.waitForText("Onthou asseblief die kontant")
        assertTrue(rule.texts().contains("Betaling"))
    }

    // A question gets Steph's answer.
    @Test fun steph() {
        signIn("0725556666")
        tap("Ask Sam")
        rule.waitForText("Hi, I'm Steph!")
        type("Type your question", "How much is a skip?")
        tap("Send")
        rule.waitForText("Our prices: ")
        assertTrue(rule.texts().contains("How much is a skip?"))
    }

    // Call and WhatsApp the office, switch language (saved), log out.
    @Test fun menuItems() {
        signIn("0821234567")
        menu("Call the office"); assertEquals("tel:0110000000", opened())
        menu("WhatsApp the office"); assertEquals("https://wa.me/27110000000", opened())
        menu("Afrikaans"); rule.waitForText("My skips")
        assertEquals("af", prefs().getString("lang", null))
        menu("Teken uit")
        rule.waitForText("Log in / Teken in")
    }

    // Deleting the account asks first, then logs out; the server no longer knows the session.
    @Test fun deleteAccount() {
        signIn("0731234567")
        menu("Delete my account")
        rule.waitForText("Delete your account?")
        tap("Delete")
        rule.waitForText("Log in / Teken in")
        assertTrue(runBlocking { rule.activity.api.get("home") }.optBoolean("logout"))
    }

    private fun menu(item: String) {
        // Home has loaded (a reload redraws the bar and would close a menu opened before it).
        rule.waitUntil(20_000) { rule.texts().any { it.contains(" · R") || it == "No bins yet." } }
        rule.waitUntil(5000) { rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().size == 1 }   // the last menu has closed
        val barBottom = with(rule.density) { 64.dp.toPx() }   // the top app bar
        val bar = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.bottom <= barBottom }
        rule.onAllNodes(hasClickAction())[bar.maxBy { it.value.boundsInRoot.left }.index].performClick()   // the bar's menu button
        tap(item)
    }

    // The quote rests on a day: none asks nothing, a weekend day is refused and leaves no quote.
    @Test fun quoteNeedsAWorkingDay() = runBlocking {
        signIn("0821234567")
        val s = { v: String -> mutableStateOf(v) }
        val date = s(""); val quote = mutableStateOf<org.json.JSONObject?>(null); val msg = s("x"); val slot = s("pm")
        bookTabRequote(rule.activity, L(false), date, s("3day"), s(""), s(""), s(""), quote, msg, slot)
        assertEquals("x", msg.value)
        date.value = nextWed.with(DayOfWeek.SATURDAY).toString()
        bookTabRequote(rule.activity, L(false), date, s("3day"), s(""), s(""), s(""), quote, msg, slot)
        assertEquals(null, quote.value); assertTrue(msg.value.contains("working days"))
        date.value = nextWed.toString()
        bookTabRequote(rule.activity, L(false), date, s("3day"), s("NOPE"), s(""), s(""), quote, msg, slot)
        assertEquals("any", slot.value)   // a closed or unset slot moves to "any"
        slot.value = "pm"
        bookTabRequote(rule.activity, L(false), date, s("3day"), s("NOPE"), s(""), s(""), quote, msg, slot)
        assertEquals(650, quote.value!!.optInt("amount")); assertEquals("pm", slot.value); assertTrue(msg.value.contains("not valid"))
    }

    @Test fun niceDateAndPickDateBounds() {
        assertEquals("Wed 5 Mar", niceDate("2025-03-05", L(false)))
        assertEquals("soon", niceDate("soon", L(true)))
        pickDate(rule.activity, "2030-01-10", "2030-02-10") {}
        var p = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertEquals(LocalDate.of(2030, 1, 10), LocalDate.of(p.year, p.month + 1, p.dayOfMonth))
        assertTrue(p.maxDate - p.minDate in 31L * 86_400_000 - 3_600_000..31L * 86_400_000 + 3_600_000)
        pickDate(rule.activity, null, "2000-01-01") {}   // no usable start: from now; an end before it is dropped
        p = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertTrue(System.currentTimeMillis() - p.minDate in 0..60_000)
        assertTrue(p.maxDate > p.minDate + 365L * 86_400_000)
    }

    // Steph: at most one question waits for an answer; the typing indicator shows meanwhile.
    @Test fun stephOnePending() {
        val q = mutableStateListOf<Pair<String, String>>(); val input = mutableStateOf("hi"); val pending = mutableStateOf(true)
        SendMessageAction(q, CoroutineScope(Dispatchers.Main), input, pending, rule.activity, L(false))
        assertTrue(q.isEmpty())
        rule.runOnUiThread { (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent { LazyColumn { MessageItemContent(q, L(false), pending) } } }
        rule.waitForText("Mia…")
    }
}
