/*
 * Robolectric test of OtaHelper.process on a downloaded package. On a SHA-256 mismatch the file is
 * deleted and no installer starts; on a match the file is kept and opened with an ACTION_VIEW
 * intent through a content URI. setUp clears FileProvider's cached roots, builds a plain
 * AppCompatActivity and connects FileDownloader to its application; tearDown unbinds it. check
 * serves 1.0.1.apk and fetches the version offer. process builds UpdateData from that offer, runs
 * OtaHelper.process on a separate thread, confirms the dialog it shows and waits until the dialog
 * is gone.
 */
package com.galladex.net.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.galladex.net.CLiveRepository;
import com.galladex.net.VersionDTO;
import com.norletor.iot.link.plugins.ota.R;
import com.norletor.iot.link.plugins.ota.update.UpdateData;
import com.norletor.iot.link.plugins.ota.update.VerifyMode;
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType;
import com.norletor.libs.common.http.base.ApiSuccessResponse;
import com.norletor.libs.common.util.Path;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OtaHelper verifies the download and opens it with the installer. */
@RunWith(RobolectricTestRunner.class)
public class VerifyInstallTest {
    /**
     * Only the SHA-256 of these bytes is compared, so they need not form a real package.
     */
    private final byte[] apk = "PK\3\4 not really an apk".getBytes();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache: drop the previous test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; get(null) then reads the static field.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This follows activity setup: connectFileDownloader supplies the binder for the
        // bindService call FileDownloader makes once the app's start has set it up.
        OtaTestSupport.connectFileDownloader(activity.getApplication());
    }

    @After
    public void tearDown() {
        OtaTestSupport.disconnectFileDownloader();
    }

    /** What MainActivity.checkVersion does with the answer: OtaHelper.process, called on another thread. */
    private void process(VersionDTO offer, VerifyMode mode, String code) throws Exception {
        // The version code drops the dots: "1.0.1" becomes "101", which parses to 101. The target
        // path is apkPath plus "/1.0.1", the folder where the test later looks for
        // 1.0.1/1.0.1.apk.
        UpdateData data = new UpdateData("1234", UpdateType.APK, offer.getNewVersion(),
                Integer.parseInt(offer.getNewVersion().replace(".", "")), "", offer.getNewVersionDownloadUrl(),
                offer.getForce(), false, Path.INSTANCE.apkPath(activity) + '/' + offer.getNewVersion(), mode, code);
        Thread io = new Thread(() -> OtaHelper.INSTANCE.process(activity, data));
        io.start();
        // join makes process finish on its own thread before the main looper is run.
        io.join();
        // The condition is already true, so this only idles the main looper once, which adds the
        // dialog that process posted.
        OtaTestSupport.idleUntil(() -> true);
        // The dialog is taken as the first fragment. Clicking its confirm view starts the
        // download, and the test then waits until no fragment remains.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.textViewConfirm).performClick();
        OtaTestSupport.idleUntil(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    private VersionDTO check() throws Exception {
        OtaTestSupport.serve("1.0.1.apk", apk);
        // requestVersionCheck is a suspend call; await runs it under runBlocking and passes the
        // continuation c.
        Object answer = OtaTestSupport.await((scope, c) -> CLiveRepository.INSTANCE.requestVersionCheck("common", "1.0.0", c));
        return (VersionDTO) ((ApiSuccessResponse<?>) answer).getResponse();
    }

    @Test
    public void checksumDecidesBetweenDeleteAndTheInstaller() throws Exception {
        VersionDTO offer = check();
        File file = new File(Path.INSTANCE.apkPath(activity), "1.0.1/1.0.1.apk");

        // "00" is not the digest of these bytes, so verification fails: no activity starts and the
        // file is deleted.
        process(offer, VerifyMode.SHA256, "00");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(file.exists());

        StringBuilder sha256 = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, giving 64 characters for SHA-256, and
        // that string passes the check.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) sha256.append(String.format("%02x", b));
        process(offer, VerifyMode.SHA256, sha256.toString());
        assertTrue(file.exists());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.xingyunkaiwu.charging.provider", uri.getAuthority());
        // The path is the provider root's name followed by apk/1.0.1/1.0.1.apk.
        assertEquals("/download/apk/1.0.1/1.0.1.apk", uri.getPath());
        // The installer reads the file through this grant on the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
