/*
 * Drives UpdateDialogHelper.showUpdateDialogFragment against a local file server. The error,
 * progress and install callbacks write into fields that the tests then wait on and check. The
 * server is connected before each test and disconnected after it. A confirmed download lands in
 * the offer's local folder and reaches the install callback, after which the dialog is gone. A
 * forced offer has no way out, and a failed download reports an error and shows the buttons again.
 */
package com.norletor.iot.link.plugins.ota.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galladex.net.ota.OtaTestSupport;
import com.norletor.iot.link.plugins.ota.R;
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** UpdateDialogHelper shows the offer and downloads on confirm. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogDownloadTest {
    /**
     * 300,000 bytes of zeros; the first test sets one byte so the content check is not trivially
     * met.
     */
    private final byte[] apk = new byte[300_000];
    private AppCompatActivity activity;
    private String error;
    private long progress;
    /**
     * This holds the path handed to the install callback, and stays null until a download
     * completes.
     */
    private String installed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OtaTestSupport.connectFileDownloader(activity.getApplication());
    }

    @After
    public void tearDown() {
        OtaTestSupport.disconnectFileDownloader();
    }

    private DialogFragment show(String url, boolean force) throws Exception {
        // The local path is the folder for this version; the downloaded file is named after the
        // url's last segment, 1.0.1.apk.
        UpdateData data = new UpdateData("1", UpdateType.APK, "1.0.1", 101, "修复问题", url, force, false,
                new File(activity.getFilesDir(), "apk/1.0.1").getPath(), null, null);
        UpdateDialogHelper.INSTANCE.showUpdateDialogFragment(activity, data,
                e -> error = e,
                (total, downloaded) -> progress = downloaded,
                path -> {
                    installed = path;
                    // Returning true from the install callback is followed by the dialog being
                    // dismissed.
                    return true;
                }, false);
        // Running pending main-thread work attaches the dialog before it is fetched as the first
        // fragment.
        OtaTestSupport.idleUntil(() -> true);
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static View find(DialogFragment dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    @Test
    public void confirmDownloadsIntoTheLocalDirectoryAndCallsInstall() throws Exception {
        apk[7] = 7;
        // serve returns the base url, and the path under which the file is fetched is appended
        // here.
        String url = OtaTestSupport.serve("1.0.1.apk", apk);
        DialogFragment dialog = show(url + "/apk/1.0.1.apk", false);
        // The title is a fixed prefix followed by the version name, and the content is the offer's
        // description.
        assertEquals("发现新版本：1.0.1", ((TextView) find(dialog, R.id.textViewTitle)).getText().toString());
        assertEquals("修复问题", ((TextView) find(dialog, R.id.textViewContent)).getText().toString());
        assertEquals(View.VISIBLE, find(dialog, R.id.textViewCancel).getVisibility());

        find(dialog, R.id.textViewConfirm).performClick();
        OtaTestSupport.idleUntil(() -> installed != null);

        assertEquals(new File(activity.getFilesDir(), "apk/1.0.1/1.0.1.apk").getPath(), installed);
        assertArrayEquals(apk, Files.readAllBytes(new File(installed).toPath()));
        assertEquals(apk.length, progress);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void forcedUpdateHasNoWayToCancel() throws Exception {
        // The address is never fetched because nothing is clicked; only the forced layout is
        // checked.
        DialogFragment dialog = show("http://127.0.0.1:1/none.apk", true);
        assertEquals(View.GONE, find(dialog, R.id.textViewCancel).getVisibility());
        assertEquals(View.GONE, find(dialog, R.id.imageViewClose).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void failedDownloadReportsTheErrorAndOffersTheButtonsAgain() throws Exception {
        // Nothing is served, so the download of /apk/1.0.1.apk fails.
        String url = OtaTestSupport.serve();
        DialogFragment dialog = show(url + "/apk/1.0.1.apk", false);
        find(dialog, R.id.textViewConfirm).performClick();
        OtaTestSupport.idleUntil(() -> error != null);
        assertNull(installed);
        // After the error the button row is visible again, so the user can retry.
        assertEquals(View.VISIBLE, find(dialog, R.id.linearLayoutButtons).getVisibility());
    }
}
