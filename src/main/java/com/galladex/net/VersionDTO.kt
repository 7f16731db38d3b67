/*
 * Holds the version-check result that checkVersion returns in its ApiResponse body. The nullable
 * text fields may be absent.
 */
package com.galladex.net

data class VersionDTO(

    // 是否需要更新
    var needUpdate: Boolean,

    // 目标版本号
    var newVersion: String? = null,

    // 强制更新（true:强制更新，false:尽量更新）
    var force: Boolean,

    // 版本描述
    var newVersionDesc: String? = null,

    // 文件更新地址
    var newVersionDownloadUrl: String? = null,

    // 版本更新日期
    var newVersionReleaseDate: String? = null

)
