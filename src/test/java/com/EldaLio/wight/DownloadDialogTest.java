/*
 * Tests DownloadDialog in Robolectric against a StubServer on port 8765. The success test shows
 * the dialog inside ExitGuard.run and blocks until an exit is asked. So the download, the save,
 * the install intent and the finish have all happened before any assertion runs. The failure test
 * drives two broken paths through failsAndCloses and expects the same toast and a closed dialog
 * each time. unzip lets the saved and served archives be compared by their entries instead of
 * their raw bytes.
 */
package com.EldaLio.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.EldaLio.ExitGuard;
import com.EldaLio.TestSupport;
import com.EldaLio.core.SdkConfig;
import com.EldaLio.stub.StubServer;
import com.EldaLio.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    @Test
    public void downloadsTheApkShowsProgressStartsInstallAndExits() throws Exception {
        // The first character of APK_PATH is dropped before it is joined to baseUrl(). Fetching
        // that URL first gives the bytes the server hands out, which the saved file is measured
        // against.
        String url = StubServer.start(8765).baseUrl() + StubServer.APK_PATH.substring(1);
        byte[] before = TestSupport.fetch(url);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setActivity(activity);
        DownloadDialog dialog = new DownloadDialog(activity,
                ResUtils.getResId(activity, "OkGame_float_MyDialog2", "style"), url);

        Integer status = ExitGuard.run(() -> {
            dialog.show();
            // Polling ExitGuard::asked keeps the lambda running until the dialog asks to exit,
            // which the assertions below treat as the end of the whole flow.
            TestSupport.await(ExitGuard::asked);
        });

        assertEquals(Integer.valueOf(0), status);
        // Whole: same length and entries as the stand-in's APK (its zip times vary between fetches).
        assertEquals(activity.getExternalFilesDir(null), DownloadDialog.getApkFile(activity).getParentFile()); // the app's own
        byte[] saved = Files.readAllBytes(DownloadDialog.getApkFile(activity).toPath());
        assertEquals(before.length, saved.length);
        assertEquals(unzip(before), unzip(saved));
        DownLoadSeekBar bar = dialog.findViewById(ResUtils.getId(activity, "k_dialog_down_load_seekBar"));
        // Max and progress are both the byte count, so the bar runs in bytes and is full when the
        // download is done.
        assertEquals(saved.length, bar.getMax());
        assertEquals(saved.length, bar.getProgress());
        String size = Formatter.formatFileSize(activity, saved.length);
        TextView text = dialog.findViewById(ResUtils.getId(activity, "k_dialog_down_load_progress"));
        // The label reads "done/total", each half from Formatter.formatFileSize, so a finished
        // download shows the same text on both sides of the slash.
        assertEquals(size + "/" + size, text.getText().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from a file provider, not a plain file path.
        assertEquals("content://com.sdk.OkGame.fileProvider/external/com.sdk.OkGame.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installing app open that content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Starting the installer also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Unreachable server, then a file that can't be written: a toast, and the dialog closes. */
    @Test
    public void aFailedDownloadOrSaveToastsAndClosesTheDialog() throws Exception {
        // Built up front but used only for the second failure, where the server is reachable and
        // saving is what fails.
        String url = StubServer.start(8765).baseUrl() + StubServer.APK_PATH.substring(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setActivity(activity);
        // Nothing is expected to listen on port 1 of loopback, so the connection fails before any
        // byte arrives.
        failsAndCloses(activity, "http://127.0.0.1:1/okgame.apk");
        // A directory now sits at the APK path, so writing the file fails. mkdirs returns true
        // only when it created the folder, which shows the path was free beforehand.
        assertTrue(DownloadDialog.getApkFile(activity).mkdirs()); // a folder where the file should go
        failsAndCloses(activity, url);
    }

    private static void failsAndCloses(Activity activity, String url) {
        // Clearing earlier toasts keeps the second call from passing on the toast left by the
        // first call.
        ShadowToast.reset();
        DownloadDialog dialog = new DownloadDialog(activity,
                ResUtils.getResId(activity, "OkGame_float_MyDialog2", "style"), url);
        dialog.show();
        // Polls until the failure toast appears; by then the dialog must already be dismissed.
        TestSupport.await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    /**
     * Joins "name:content" for each entry in archive order and leaves out zip metadata such as
     * entry times. Archives with the same entries in the same order therefore give equal strings.
     */
    private static String unzip(byte[] zip) throws Exception {
        StringBuilder s = new StringBuilder();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            s.append(e.getName()).append(':').append(new String(in.readAllBytes(), "UTF-8"));
        }
        return s.toString();
    }
}
