/*
 * Exercises the File helpers on real files in a JUnit TemporaryFolder, which is emptied after each
 * test. zip() builds plain archives with java.util.zip, and the password test builds an AES
 * archive with zip4j. The tests cover unzip with and without a password, refusal of entries that
 * would land outside the target, cp into directories that do not yet exist, size, deleteDirectory
 * and clearCache.
 */
package com.norletor.tool.common

import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Files: File.unzip with and without password, cp, size, deleteDirectory, clearCache. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each pair is an entry name and its text. A null text writes an entry with no data, which is
     * how a directory entry ending in a slash is made. newFile gives each archive a unique name.
     */
    private fun zip(vararg entries: Pair<String, String?>): java.io.File {
        val zip = tmp.newFile()
        ZipOutputStream(zip.outputStream()).use { out ->
            entries.forEach { (name, text) ->
                out.putNextEntry(ZipEntry(name))
                text?.let { out.write(it.toByteArray()) }
                out.closeEntry()
            }
        }
        return zip
    }

    @Test
    fun unzipsCopiesSizesAndDeletes() {
        val target = java.io.File(tmp.root, "out")
        // "notes/" has no directory entry of its own, as ZipOutputStream writes it
        val plain = zip("dir/" to null, "dir/a.txt" to "hello", "notes/readme.txt" to "50% read", "b.txt" to "bye")
        assertTrue(File.unzip(plain.path, target.path))
        assertEquals("hello", java.io.File(target, "dir/a.txt").readText())
        assertEquals("50% read", java.io.File(target, "notes/readme.txt").readText())
        assertEquals("bye", java.io.File(target, "b.txt").readText())

        val copy = java.io.File(tmp.root, "copy/sub/a.txt")
        // The copy goes to copy/sub, which does not exist yet, so cp has to create the missing
        // parent directories.
        assertTrue(File.cp(java.io.File(target, "dir/a.txt").path, copy.path))
        assertEquals("hello", copy.readText())
        assertFalse(File.cp(java.io.File(tmp.root, "missing").path, copy.path))

        // "hello" is 5 bytes. A directory gives -1, not the total size of its contents.
        assertEquals(5L, File.size(copy.path))
        assertEquals(-1L, File.size(target.path))

        assertTrue(File.deleteDirectory(target.path))
        assertFalse(target.exists())
    }

    @Test
    fun unzipsWithPassword() {
        val source = tmp.newFile("secret.txt").apply { writeText("s3cret") }
        val encrypted = java.io.File(tmp.root, "enc.zip")
        net.lingala.zip4j.ZipFile(encrypted, "pw".toCharArray()).addFile(source, ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
        })
        val target = java.io.File(tmp.root, "enc")

        // A wrong password makes unzip return false instead of throwing, and the same target is
        // then reused for the correct password.
        assertFalse(File.unzip(encrypted.path, target.path, "wrong", true))
        assertTrue(File.unzip(encrypted.path, target.path, "pw", true))
        assertEquals("s3cret", java.io.File(target, "secret.txt").readText())

        // a plain archive is refused when only encrypted ones are accepted, taken otherwise
        val plain = zip("p.txt" to "plain")
        assertFalse(File.unzip(plain.path, target.path, "pw", true))
        assertTrue(File.unzip(plain.path, target.path, "pw", false))
        assertEquals("plain", java.io.File(target, "p.txt").readText())
    }

    @Test
    fun unzipRefusesEntriesOutsideTheTarget() {
        val target = java.io.File(tmp.root, "t")
        // "../evil.txt" resolves to the temporary root, outside the target, so unzip must return
        // false and write nothing.
        assertFalse(File.unzip(zip("../evil.txt" to "x").path, target.path))
        assertFalse(java.io.File(tmp.root, "evil.txt").exists())
        // a sibling whose name starts with the target's name is outside too
        java.io.File(tmp.root, "tx").mkdirs()
        // The sibling tmp/tx begins with the same characters as tmp/t, so comparing path text by
        // prefix alone would let this entry through.
        assertFalse(File.unzip(zip("../tx/evil.txt" to "x").path, target.path))
        assertFalse(java.io.File(tmp.root, "tx/evil.txt").exists())
        // A blank target path makes unzip return false.
        assertFalse(File.unzip(zip("a.txt" to "a").path, " "))
    }

    @Test
    fun clearCacheEmptiesTheCacheDirs() {
        val context = RuntimeEnvironment.getApplication()
        // The parent directory is created first because the disk cache directory may not exist
        // yet.
        val cached = java.io.File(File.getDiskCacheDir(context), "c.tmp").apply { parentFile!!.mkdirs(); writeText("c") }
        File.clearCache(context)
        assertFalse(cached.exists())
    }
}
