/*
 * Declares only an empty top-level main function in this package.
 */
package com.norletor.log.util

fun main() {
}
