/*
 * Pairs one state with a kind. invoke casts the incoming value and hands state and value to the
 * setter chosen by kind. Most kinds expect a String. Kind 11 expects a Boolean and kind 20 a List,
 * so a mismatched kind throws ClassCastException. Kinds 0 to 19 go to client screens, apart from 2
 * and 3, which go to UiKt dialogs. Kind 20 goes to the office screen and the rest to UiKt.
 */
package com.velrovia.app;

import java.util.List;

/** Input change handler that stores the new value in a state; {@code kind} selects the field. */
public final class StringHandler implements L2.c_2 {
  public final int kind;
  public final H.c0_2 state;

  public StringHandler(int kind, H.c0_2 state) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final Object invoke(Object in) {
    // The kind number a caller uses is the only link to its field, so renumbering breaks every
    // caller.
    switch (kind) {
      case 0:
        return ClientKt$RequestDialog$4.onDayPicked(state, (String) in);
      case 1:
        return ClientKt$RequestDialog$4.onNoteChange(state, (String) in);
      case 2:
        return UiKt$DoneDialog$4.onTextChange(state, (String) in);
      case 3:
        return UiKt$TextDialog$4.onTextChange(state, (String) in);
      case 4:
        return ClientKt.setName(state, (String) in);
      case 5:
        return ClientKt.setPhone(state, (String) in);
      case 6:
        return ClientKt.setEmail(state, (String) in);
      case 7:
        return ClientKt.setAddress(state, (String) in);
      case 8:
        return ClientKt.setSuburb(state, (String) in);
      case 9:
        return ClientKt.setCity(state, (String) in);
      case 10:
        return ClientKt.setNotes(state, (String) in);
      case 11:
        {
          // Unboxing means a null input throws NullPointerException here, unlike the String cases.
          boolean checked = (Boolean) in;
          return ClientKt.setChecked(state, checked);
        }
      case 12:
        return ClientKt.setSize(state, (String) in);
      case 13:
        return ClientKt.setDate(state, (String) in);
      case 14:
        return ClientKt.setTime(state, (String) in);
      case 15:
        return ClientKt.setPassword(state, (String) in);
      case 16:
        return ClientKt.setCode(state, (String) in);
      case 17:
        return ClientKt.setSearch(state, (String) in);
      case 18:
        return ClientKt.setReference(state, (String) in);
      case 19:
        return ClientKt.setCompany(state, (String) in);
      case 20:
        // The list is passed on raw, unchecked, as the picked files.
        return OfficeKt.onFilesPicked(state, (List) in);
      case 21:
        return UiKt.setName(state, (String) in);
      case 22:
        return UiKt.setPhone(state, (String) in);
      case 23:
        return UiKt.setNote(state, (String) in);
      default:
        // Kind 24 and every higher or negative kind end here.
        return UiKt.setCode(state, (String) in);
    }
  }
}
