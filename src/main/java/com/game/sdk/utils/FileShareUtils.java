/*
 * Keeps a string in a fixed-name file under a common directory and reads it back. Writes go to two
 * file names, and reads try the first name and fall back to the second. Each write stores the data
 * after Encrypt.encode and then Base64.encode. Reads return the file text as stored, without
 * decoding it.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用间文件分享
 */
public class FileShareUtils {


    /**
     * Writes the same data under both names so a later read finds it under either one.
     */
    public static void writeFileToPhone(Context mContext, String data) {
        writeFileToPhone(mContext, data, "lele.jxbsn.com");
        writeFileToPhone(mContext, data, "com.lele");
    }

    public static void writeFileToPhone(Context mContext, String data, String packageName) {
        File idFile = new File(createFile(mContext), packageName);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(idFile);
            // Replaces any earlier content, because FileWriter opens the file without append.
            // Failures are only logged.
            fileWriter.write(Base64.encode(Encrypt.encode(data).getBytes()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                IOUtils.close(fileWriter);
            }
        }
    }

    public static String readFileFromPhone(Context mContext) {
        // The fallback runs when the first read gives null, as for a missing file, or gives an
        // empty string.
        String result = readFileFromPhone(mContext, "lele.jxbsn.com");
        if (TextUtils.isEmpty(result)) {
            result = readFileFromPhone(mContext, "com.lele");
        }
        return result;
    }

    public static String readFileFromPhone(Context mContext, String packageName) {
        File idFile = new File(createFile(mContext), packageName);
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            fileInputStream = new FileInputStream(idFile);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder stringBuilder = new StringBuilder();
            // Each line gets a trailing newline, so a one-line file holding "abc" comes back as
            // "abc\n".
            while ((result = bufferedReader.readLine()) != null) {
                stringBuilder.append(result).append("\n");
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                IOUtils.close(fileInputStream);
            }
        }
        // Stays null when the file cannot be opened.
        return result;
    }

    /**
     * 创建公共文件夹，可共享读写
     */
    private static File createFile(Context mContext) {
        // Uses the external storage root when storage is mounted, otherwise the external cache
        // directory, or the internal cache directory if that is null. mkdir creates only the last
        // directory level if it is missing.
        String path = "";
        // 如果有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // 没有SD卡，外部缓存目录此时也可能为空，改用内部缓存目录
            File cacheDir = mContext.getExternalCacheDir();
            path = (cacheDir != null ? cacheDir : mContext.getCacheDir()).getAbsolutePath();
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }
}
