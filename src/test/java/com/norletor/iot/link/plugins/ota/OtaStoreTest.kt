/*
 * Exercises the encrypted store directly. Saving under the same type and id replaces the row whose
 * uniqueId is "<type>-<id>", the content is kept encrypted, and deleting by that uniqueId removes
 * only that row. findAll decrypts every row of a type back into objects.
 */
package com.norletor.iot.link.plugins.ota

import com.norletor.database.EncryptedItem
import com.norletor.database.SecurityDatabaseHelper
import com.norletor.database.interceptor.Interceptor
import com.norletor.iot.link.plugins.ota.update.type.firmware.AndroidFirmwareOTAVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The plug-in's store: encrypted rows keyed "<type>-<id>", replaced and deleted by that key. */
@RunWith(RobolectricTestRunner::class)
class OtaStoreTest {

    @Test
    fun rowsAreEncryptedReplacedByUniqueIdAndDeletedByIt() {
        // LitePal is initialised with the application before any row is written.
        LitePal.initialize(RuntimeEnvironment.getApplication())
        // This save and the next use the same id and type, so they share the uniqueId
        // "AndroidFirmwareOTAVersion-target".
        SecurityDatabaseHelper.saveOrUpdate("target", "AndroidFirmwareOTAVersion", AndroidFirmwareOTAVersion("6"), Interceptor)
        SecurityDatabaseHelper.saveOrUpdate("target", "AndroidFirmwareOTAVersion", AndroidFirmwareOTAVersion("7"), Interceptor)
        // A different id gives a second row of the same type.
        SecurityDatabaseHelper.saveOrUpdate("other", "AndroidFirmwareOTAVersion", AndroidFirmwareOTAVersion("8"), Interceptor)

        val row = LitePal.where("uniqueId = ?", "AndroidFirmwareOTAVersion-target").findFirst(EncryptedItem::class.java)!!
        // The plain field name is absent from the stored text, so the content is not JSON as
        // written; the content is the assertion message if this fails.
        assertFalse(row.content, row.content.contains("targetVersion"))
        assertEquals("""{"targetVersion":"7"}""", Interceptor.interceptDecrypt(row.content))
        // Version 6 is gone, because the second save replaced it.
        assertEquals(listOf("7", "8"), SecurityDatabaseHelper.findAll<AndroidFirmwareOTAVersion>(Interceptor).map { it.targetVersionName })

        // A new, unsaved item with the same key deletes the stored row.
        assertEquals(1, EncryptedItem("AndroidFirmwareOTAVersion-target", "AndroidFirmwareOTAVersion", "").delete())
        // Only the row with the other id is left.
        assertEquals(listOf("8"), SecurityDatabaseHelper.findAll<AndroidFirmwareOTAVersion>(Interceptor).map { it.targetVersionName })
        assertTrue(LitePal.where("uniqueId = ?", "AndroidFirmwareOTAVersion-target").find(EncryptedItem::class.java).isEmpty())
    }
}
