/*
 * Turns an index into the content type computed from that list item; an out-of-range index throws.
 */
package com.velrovia.app

internal class ItemsDefault3(private val contentType: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(i: Int) = contentType(items[i])
}
