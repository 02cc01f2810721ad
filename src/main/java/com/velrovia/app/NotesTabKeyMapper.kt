package com.velrovia.app

// Maps a list position to the key of the item at that position.
internal fun NotesTabKeyMapper(
    key: (Any?) -> Any?,
    items: List<Any?>,
    index: Int,
): Any? {
    // Throws IndexOutOfBoundsException when index falls outside items.
    return key(items[index])
}
