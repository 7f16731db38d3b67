/*
 * Checks the log header text. Each field is a bracketed part, and the frontend part appears only
 * when that version is non-null. A percent sign in any field must survive String.format.
 */
package com.norletor.log

import com.norletor.log.def.LogLevel
import com.norletor.log.header.HeaderProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class HeaderProviderTest {

    @Test
    fun frontendVersionIsShownOnlyOnceKnownAndPercentSurvivesTheFormatPath() {
        assertEquals(
            "[W/warning] [tag] [device D-1] [app 1.0 250101_0900]",
            HeaderProvider.provideHeader(LogLevel.W, "D-1", null, "1.0", "250101_0900", "tag")
        )
        // Comparing after String.format means the raw header must hold each percent sign doubled,
        // since a lone % before the bracket would make format throw.
        val header = HeaderProvider.provideHeader(LogLevel.E, "50%", "2.3", "1.0", "t", "tag")
        assertEquals("[E/error] [tag] [device 50%] [frontend 2.3] [app 1.0 t]", String.format(header))
        assertEquals("[D/debug] [s%]", String.format(HeaderProvider.provideHeaderSimple(LogLevel.D, "s%")))
    }
}
