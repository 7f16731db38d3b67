package com.norletor.rn.command

/**
 * rn onReceive native command
 */

enum class RnCommand(val command: String, val description: String) {
    /**
     * Sample entry; each command string is what the JS side sends to pick a command.
     */
    XXXXXX("xxxxxx", "这是一个示例指令"),
}
