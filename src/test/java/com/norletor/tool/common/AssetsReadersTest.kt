/*
 * Checks the four asset readers against a text asset and a PNG that the platform ships, then asks
 * each reader for a name that does not exist. Each reader takes the application context and an
 * asset path. The missing-name test fixes what each reader gives on failure: null for the stream,
 * the text and the image, and an empty list for the lines.
 */
package com.norletor.tool.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Assets readers, on assets the platform itself ships (a two-line text and a PNG), so the app
 * carries no test files.
 */
@RunWith(RobolectricTestRunner::class)
class AssetsReadersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val text = "geoid_map/README.md"
    /**
     * These are the expected lines. The content reader is checked against them joined with nothing
     * between, and the stream against them joined by one newline, so readAssetsFileContent drops
     * line breaks.
     */
    private val lines = listOf(
        "These binary protos are generated at runtime from the text protos in ../../geoid_map_assets and",
        "using aprotoc."
    )

    @Test
    fun readsTextStreamsAndImages() {
        assertEquals(lines, Assets.readAssetsFileByLines(context, text))
        assertEquals(lines.joinToString(""), Assets.readAssetsFileContent(context, text))
        Assets.readAssetsFileInputStream(context, text).use {
            assertEquals(lines.joinToString("\n"), it.reader().readText())
        }
        val image = Assets.loadImageFromAsserts(context, "images/android-logo-mask.png")
        // Only a positive intrinsic width is asserted, which shows the PNG decoded without fixing
        // its size.
        assertTrue(image.intrinsicWidth > 0)
    }

    @Test
    fun missingAssetGivesNullOrEmpty() {
        assertNull(Assets.readAssetsFileInputStream(context, "missing.txt"))
        assertNull(Assets.readAssetsFileContent(context, "missing.txt"))
        assertEquals(emptyList<String>(), Assets.readAssetsFileByLines(context, "missing.txt"))
        assertNull(Assets.loadImageFromAsserts(context, "missing.png"))
    }
}
