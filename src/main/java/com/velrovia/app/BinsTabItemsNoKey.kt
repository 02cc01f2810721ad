/*
 * An item function that returns null for every item given.
 */
package com.velrovia.app

private object BinsTabItemsNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
