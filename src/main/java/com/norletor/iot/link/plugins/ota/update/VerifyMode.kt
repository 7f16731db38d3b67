/*
 * Hash algorithms for verification, each with its lowercase string form.
 */
package com.norletor.iot.link.plugins.ota.update

enum class VerifyMode(val mode: String) {
    MD5("md5"),
    SHA256("sha256")
}
