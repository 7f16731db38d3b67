/*
 * Holds a fixed ASCII-art banner text, with the common leading indent removed by trimIndent.
 */
package com.norletor.log.impl.xlog

object LyyLogBanner {

    val banner = """
*
*  ____  _            _____ _     _
* / ___|| |_ __ _ _ _|_   _| |__ (_)_ __   __ _
* \___ \| __/ _` | '__|| | | '_ \| | '_ \ / _` |
*  ___) | || (_| | |   | | | | | | | | | | (_| |
* |____/ \__\__,_|_|   |_| |_| |_|_|_| |_|\__, |
*                                         |___/
*
    """.trimIndent()

}
