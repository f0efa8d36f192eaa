/*
 * File helpers used for small text files: writeStringToFile makes the parent folders and file when
 * needed, then writes one string by overwrite or append, and closeQuietly closes a stream while
 * ignoring close errors. Failures are logged or printed and reported as false instead of thrown.
 */
package com.meltara.speech.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 类名：FileIOUtils.java
 * 包名：com.meltara.speech.util
 * 描述：File IO Utils
 */
public class FileIOUtils {
    /**
     * 写入字符串到文件
     *
     * @param file 目标文件
     * @param content 写入内容
     * @param append 是否追加写入（ true：追加，false：覆盖）
     * @return 是否写入成功
     */
    public static boolean writeStringToFile(final File file,
                                            final String content,
                                            final boolean append) {
        // Null file or content returns false at once, and an empty string still creates or
        // truncates the file.
        if (file == null || content == null) return false;
        // 检查并创建文件（若文件夹不存在，先创建文件夹）
        if (!createOrExistsFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }

        BufferedWriter bw = null;
        try {
            // FileWriter uses the platform default charset, and append false truncates an existing
            // file first.
            bw = new BufferedWriter(new FileWriter(file, append)); // 字符流写入
            bw.write(content); // 写入字符串内容
            bw.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // 关闭流（防止资源泄漏）
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建文件（若文件已存在，判断是否为文件）
     *
     * @param file 目标文件
     * @return 文件是否存在或创建成功
     */
    private static boolean createOrExistsFile(final File file) {
        if (file.exists()) {
            // An existing path counts only if it is a regular file, so a directory with that name
            // makes the write fail.
            return file.isFile();
        }
        // 检查父目录是否存在（不存在则创建）
        File parent = file.getParentFile();
        // A path with no parent, a parent that is not a folder, or failed mkdirs all return false
        // before any create is tried.
        if (parent == null || !(parent.exists() ? parent.isDirectory() : parent.mkdirs())) {
            return false;
        }
        // 创建新文件
        try {
            // createNewFile returns false if another writer created the file in between, which
            // also fails the write.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 关闭流（忽略异常）
     */
    public static void closeQuietly(final Closeable closeable) {
        // A null closeable is ignored so callers can pass streams that never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
