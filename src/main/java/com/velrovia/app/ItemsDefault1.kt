/*
 * Singleton function that accepts any argument, including null, and always returns null.
 */
package com.velrovia.app

internal object ItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
