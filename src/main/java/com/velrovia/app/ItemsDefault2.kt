/*
 * Turns an index into the key computed from that list item; an out-of-range index throws.
 */
package com.velrovia.app

internal class ItemsDefault2(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(i: Int) = key(items[i])
}
