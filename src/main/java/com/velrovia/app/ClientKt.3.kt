package com.velrovia.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import kotlinx.coroutines.launch

// Login screen: asks for a cellphone number or email address, sends a code, then verifies it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientLogin(activity:MainActivity, onBack:()->Unit, onIn:(String)->Unit){
 val scope=rememberCoroutineScope()
 var af by rememberLang(activity)
 val lang=L(af)
 var useEmail by remember{mutableStateOf(false)}
 var phone by remember{mutableStateOf("")}
 var email by remember{mutableStateOf("")}
 var code by remember{mutableStateOf("")}
 var codeSent by remember{mutableStateOf(false)}
 var err by remember{mutableStateOf("")}
 var loading by remember{mutableStateOf(false)}
 Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()),verticalArrangement=Arrangement.Top){
  Box(Modifier.fillMaxWidth().background(green).padding(start=24.dp,top=40.dp,end=24.dp,bottom=28.dp)){
   Column{
    Text("VelroVia",color=Color.White,fontSize=30.sp,fontWeight=FontWeight.Bold)
    Text(lang.t("Mini skip hire · Bloemfontein","Mini-skip-huur · Bloemfontein"),color=Color.White.copy(alpha=.85f))
   }
  }
  Column(Modifier.padding(20.dp),verticalArrangement=Arrangement.spacedBy(12.dp)){
   Row(verticalAlignment=Alignment.CenterVertically,horizontalArrangement=Arrangement.spacedBy(8.dp)){
    // Updates the local state and also calls activity.setLang.
    FilterChip(selected=!af,onClick={af=false;activity.setLang(false)},label={Text("EN")})
    FilterChip(selected=af,onClick={af=true;activity.setLang(true)},label={Text("AF")})
   }
   Text(lang.t("Log in","Teken in"),fontSize=20.sp,fontWeight=FontWeight.Bold)
   if(!codeSent){
    // Spaces are stripped as the user types, so "082 123 4567" counts as 10 characters.
    if(!useEmail){OutlinedTextField(phone,{phone=it.replace(" ","")},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("Cellphone number","Selnommer"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.Phone),singleLine=true)}
    else{OutlinedTextField(email,{email=it.trim()},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("Email address","E-posadres"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.Email),singleLine=true)}
    // Enabled only when idle and the input looks usable: an email must contain "@", and a phone
    // must be at least 10 characters once spaces are gone. Exactly one of phone or email is passed
    // and the other is null. Any error stays on this step; otherwise the screen switches to code
    // entry.
    BigButton(if(loading)lang.t("Wait…","Wag…") else lang.t("Send me a code","Stuur vir my 'n kode"),green,!loading&&(if(useEmail) email.contains("@") else phone.length>=10)){scope.launch{loading=true;err="";Backend.signIn(if(!useEmail)phone else null,if(useEmail)email else null){r->loading=false;if(r.error!=null)err=r.error!! else codeSent=true}}}
    // Switching channel keeps both typed values but clears any stale error.
    TextButton(onClick={useEmail=!useEmail;err=""}){Text(if(useEmail) lang.t("Use my cellphone number","Gebruik my selnommer") else lang.t("Use my email address instead","Gebruik eerder my e-posadres"))}
   } else {
    // Non-digits are dropped and input is capped at 6, so a pasted "12 34 56" becomes "123456".
    OutlinedTextField(code,{code=it.filter{c->c.isDigit()}.take(6)},modifier=Modifier.fillMaxWidth(),label={Text(lang.t("6-digit code","6-syfer-kode"))},keyboardOptions=KeyboardOptions(keyboardType=KeyboardType.NumberPassword),singleLine=true)
    // Verifies with the same channel the code was sent to. On success, onIn receives that email or
    // phone number.
    BigButton(if(loading)lang.t("Wait…","Wag…") else lang.t("Log in","Teken in"),green,!loading&&code.length==6){scope.launch{loading=true;err="";Backend.verifyCode(if(!useEmail)phone else null,if(useEmail)email else null,code){r->loading=false;if(r.error!=null)err=r.error!! else onIn(if(useEmail)email else phone)}}}
    // Clears only the code and error, so the same phone or email is still filled in.
    TextButton(onClick={codeSent=false;code="";err=""}){Text(lang.t("Send a new code","Stuur 'n nuwe kode"))}
   }
   // An empty err means no note is shown.
   if(err.isNotEmpty())Note(err)
   TextButton(onClick=onBack){Text(lang.t("Back","Terug"))}
  }
 }
}
