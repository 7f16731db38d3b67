package com.norletor.database

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * One stored value: [content] is what the interceptor made of it, [type] the class it came from,
 * [uniqueId] its key ("<type>-<id>").
 */
class EncryptedItem(
    val uniqueId: String = "",
    val type: String = "",
    val content: String = ""
) : LitePalSupport() {

    /**
     * Replaces the row with the same [uniqueId], or adds one.
     */
    fun saveOrUpdate(): Boolean = saveOrUpdate("uniqueId = ?", uniqueId)

    /**
     * Removes the row with the same [uniqueId], saved by this object or not.
     */
    fun delete(): Int = LitePal.deleteAll(EncryptedItem::class.java, "uniqueId = ?", uniqueId)
}
