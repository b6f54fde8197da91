/*
 * Creates a new, empty mutable HashSet of strings on each call.
 */
package com.selmero.cattle.pages.activity

internal object RequestInterSetFactory : () -> HashSet<String> {
    override fun invoke(): HashSet<String> = hashSetOf()
}
