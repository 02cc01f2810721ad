/*
 * Maps a list index to a key by applying the key function to the item at that index.
 */
package com.velrovia.app

private class RouteListItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
