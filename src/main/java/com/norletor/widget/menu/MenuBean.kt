/*
 * One menu entry: its label, click type code and target class name.
 */
package com.norletor.widget.menu

data class MenuBean(
    val entryName: String,
    val clickType: Int,
    val className: String
)
