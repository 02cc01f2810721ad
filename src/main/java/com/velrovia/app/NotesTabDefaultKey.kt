/*
 * Supplies a key function that returns null for every item.
 */
package com.velrovia.app

internal fun NotesTabDefaultKey(item: Any?): Any? = null
