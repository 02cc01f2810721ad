package com.velrovia.app

// Maps a list position to the content type of the item at that position.
internal fun NotesTabContentTypeMapper(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
    i: Int,
): Any? {
    // Throws IndexOutOfBoundsException when i falls outside items.
    return contentType(items[i])
}
