/*
 * Tests how the device id is built and kept. getUUIDWhenPermissionsGranted hashes a JSON of OS
 * level, serial, IMEI, build fingerprint, MAC addresses and random code. It writes the result to a
 * file on external storage and returns the stored id from then on. getUUID(activity) runs as a
 * coroutine on the main dispatcher and completes when the looper is idled, both with all-files
 * access granted and with it refused. The remaining tests check each part on this and older
 * versions, and AndroidVersionCompat's order of tries.
 */
package com.norletor.tool.uuid

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PermissionGroupInfo
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.telephony.TelephonyManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.norletor.tool.SystemProperties
import com.norletor.tool.common.MD5
import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Device id: UUIDCompat.getUUIDWhenPermissionsGranted, getUUID with permission granted or denied, and its parts. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    @Test
    fun storesTheIdAndReturnsItOnceGranted() {
        val app = RuntimeEnvironment.getApplication()
        // The arguments are serial, IMEI, a MAC map keyed by interface name, and random code.
        val uuid = UUIDCompat.getUUIDWhenPermissionsGranted(app, "SN1", "", mapOf("wlan0" to "0a1b2c3d4e5f"), "0123456789")
        // The JSON text itself is hashed, so keys are put in the same order the code under test
        // writes them, with each MAC key prefixed "mac-".
        val expected = JSONObject().put("os", Build.VERSION.SDK_INT).put("sn", "SN1").put("imei", "")
            .put("deviceId", SystemProperties.roBuildFingerprint).put("mac-wlan0", "0a1b2c3d4e5f").put("randomCode", "0123456789")
        assertEquals(MD5.md5(expected.toString()), uuid)
        // The id is stored under external storage at lyy/<package name>/uuid.
        val file = File(Environment.getExternalStorageDirectory(), "lyy/${app.packageName}/uuid")
        assertEquals(uuid, file.readText())
        // the stored id wins over new inputs
        assertEquals(uuid, UUIDCompat.getUUIDWhenPermissionsGranted(app, "SN2", "", emptyMap(), null))

        // all-files access granted: the flow reads the stored id without asking
        ShadowEnvironment.addExternalDir("sdcard")
        // A registered "sdcard" directory and the granted all-files permission let getUUID read
        // the stored file without showing a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The coroutine runs only when the main looper is idled, and getCompleted throws if it has
        // not finished by then.
        val result = CoroutineScope(Dispatchers.Main).async { UUIDCompat.getUUID(activity) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(uuid, result.getCompleted())
    }

    @Test
    fun deniedStoragePermissionStillGivesAnIdNotStored() {
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        // no all-files access yet; the reason dialog shows the platform's storage group
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        // The reason dialog looks this permission group up, so it is registered with the package
        // manager first.
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply { name = "android.permission-group.STORAGE" })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val result = CoroutineScope(Dispatchers.Main).async { UUIDCompat.getUUID(activity) }
        shadowOf(Looper.getMainLooper()).idle()
        // the user taps 拒绝 in the reason dialog
        ShadowDialog.getLatestDialog().findViewById<Button>(com.permissionx.guolindev.R.id.negativeBtn).performClick()
        // After the tap and an idle, the flow resumes with the permission denied.
        shadowOf(Looper.getMainLooper()).idle()
        // A denial still gives a 32-digit lowercase hex id, the form of an MD5 digest.
        assertTrue(result.getCompleted().matches(Regex("[0-9a-f]{32}")))
        // A missing file counts as empty, so either way the check confirms nothing was stored.
        assertEquals("", UUIDCompat.getUUIDFile(activity.packageName).let { if (it.isFile) it.readText() else "" })
    }

    /** Build.getSerial as Android 8 and 9 answer an app without the phone state permission. */
    @Implements(Build::class)
    class SerialRefused {
        /**
         * A Robolectric shadow replaces the static Build.getSerial with this throwing version for
         * the test that lists it.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun getSerial(): String = throw SecurityException("needs READ_PHONE_STATE")
        }
    }

    @Test
    @Config(shadows = [SerialRefused::class])
    fun serialOnPieWithoutPhoneStatePermissionFallsBack() = runBlocking {
        // SDK_INT is forced to P by reflection, so SNCompat takes its path for older versions.
        // When getSerial throws, the serial must fall back to roSerialno.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        assertEquals(SystemProperties.roSerialno, SNCompat.getSN())
    }

    @Test
    fun imeiOnPieWithoutPhoneStatePermissionIsEmpty() = runBlocking {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val app = RuntimeEnvironment.getApplication()
        // With the phone state permission withheld, the IMEI must come back empty rather than
        // raising an exception.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        assertEquals("", IMEICompat.getIMEI(app))
    }

    @Test
    fun partsOnThisVersion() = runBlocking {
        // Q and later: no IMEI; R and later: a ten-digit random code
        assertEquals("", IMEICompat.getIMEI(RuntimeEnvironment.getApplication()))
        // The random code is exactly ten decimal digits.
        assertTrue(RandomCodeCompat.generateRandomCode()!!.matches(Regex("[0-9]{10}")))
        assertEquals(SystemProperties.roSerialno, SNCompat.getSN())
        MACAddressCompat.getMACAddressMap(RuntimeEnvironment.getApplication()).values.forEach {
            // Each MAC value must be lowercase hex pairs with no separators, as in "0a1b2c3d4e5f".
            assertTrue(it, it.matches(Regex("([0-9a-f]{2})+")))
        }
    }

    @Test
    fun versionCompatTriesNewestFirstAndStopsAtTheFirstTrue() {
        val calls = ArrayList<String>()
        // Each compatWith* method records its name and returns true only when it matches
        // handledBy. compatWithDefault returns nothing and only records "default".
        fun compatible(handledBy: String?) = object : AndroidVersionCompatible {
            private fun call(name: String) = calls.add(name).let { name == handledBy }
            override fun compatWithR() = call("R")
            override fun compatWithQ() = call("Q")
            override fun compatWithO() = call("O")
            override fun compatWithM() = call("M")
            override fun compatWithLollipop() = call("L")
            override fun compatWithDefault() {
                calls.add("default")
            }
        }
        AndroidVersionCompat.compat(compatible("Q"))
        // R returns false and Q returns true, so O, M, Lollipop and default are never tried.
        assertEquals(listOf("R", "Q"), calls)
        calls.clear()
        AndroidVersionCompat.compat(compatible(null))
        // When no method returns true, every method is tried from R down to Lollipop, then the
        // default runs.
        assertEquals(listOf("R", "Q", "O", "M", "L", "default"), calls)
    }
}
