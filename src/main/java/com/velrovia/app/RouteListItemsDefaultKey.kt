/*
 * Key function that returns null for every item it receives.
 */
package com.velrovia.app

internal object RouteListItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
