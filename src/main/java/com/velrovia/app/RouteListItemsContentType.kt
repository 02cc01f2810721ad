/*
 * Maps a list index to its item's content type through the supplied function; an index outside the
 * list throws.
 */
package com.velrovia.app

internal class RouteListItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
