/*
 * Tells whether a file starts with a ZIP signature by reading its first four bytes and comparing
 * them with the two headers below. A null file, a directory or a file shorter than four bytes
 * returns false, and read errors are logged and also give false.
 */
package com.game.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ZipUtil {

    private static byte[] ZIP_HEADER_1 = new byte[]{0x50, 0x4b, 0x03, 0x04}; //50 4B 03 04 (PK..)
    /**
     * The first is the local file header signature that begins an archive with entries. The second
     * is the end-of-central-directory signature, which comes first only in an archive with no
     * entries.
     */
    private static byte[] ZIP_HEADER_2 = new byte[]{0x50, 0x4b, 0x05, 0x06}; //50 4B 05 06  (PK..) 空的zip文件

    public static boolean isArchiveFile(File file) {

        boolean ret = false;

        if (file != null && !file.isDirectory()) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[4];
                int len = fis.read(buffer, 0, 4);
                // A read returning fewer than 4 bytes, as for a 3-byte file, leaves the result
                // false.
                if (len == 4) {
                    ret = Arrays.equals(ZIP_HEADER_1, buffer) || Arrays.equals(ZIP_HEADER_2, buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return ret;
    }
}
