/*
 * Two Robolectric tests of the utils package. The first checks that FileShareUtils gives null
 * before anything is written, and that it then reads back the id as Base64 of its Encrypt.encode
 * bytes plus a line break, never as plain text. It also checks this round trip with external
 * storage unmounted and no external cache dir. The second checks that ZipUtil.isArchiveFile
 * accepts zip files, with or without entries, and rejects plain text and directories.
 */
package com.game.sdk.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sharedFileHoldsTheEncodedTextAndNoFileGivesNone() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been written yet in this test's application, so the read must give null.
        assertNull(FileShareUtils.readFileFromPhone(app));
        FileShareUtils.writeFileToPhone(app, "user-42");
        String read = FileShareUtils.readFileFromPhone(app);
        // The exact match pins the stored form: Base64 of the encoded bytes, ended by a line
        // break.
        assertEquals(Base64.encode(Encrypt.encode("user-42").getBytes()) + "\n", read);
        assertFalse(read.contains("user-42"));

        // With storage unmounted and getExternalCacheDir giving null, the write and read must
        // still agree for the next id.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Context unmounted = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        FileShareUtils.writeFileToPhone(unmounted, "user-43");
        assertEquals(Base64.encode(Encrypt.encode("user-43").getBytes()) + "\n", FileShareUtils.readFileFromPhone(unmounted));
    }

    @Test
    public void onlyZipFilesAreArchives() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip"), empty = new File(dir, "empty.zip"), text = new File(dir, "a.txt");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes());
        }
        // Closing the stream with no entry leaves a zip that holds no files, and it must still
        // count as an archive.
        new ZipOutputStream(new FileOutputStream(empty)).close();
        Files.write(text.toPath(), "hello".getBytes());
        assertTrue(ZipUtil.isArchiveFile(zip));
        assertTrue(ZipUtil.isArchiveFile(empty));
        assertFalse(ZipUtil.isArchiveFile(text));
        // A directory is rejected even though it holds a zip.
        assertFalse(ZipUtil.isArchiveFile(dir));
    }
}
