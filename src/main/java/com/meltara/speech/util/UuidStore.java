/*
 * Produces one UUID that is kept in preferences under "minor_uuid" and mirrored into hidden
 * ".xz.txt" files. With write-storage permission it reads three files at the storage root, Android
 * and DCIM, otherwise only the app's Documents file. A value found in files wins and is copied
 * into preferences, a preferences value fills empty files, and with neither a random UUID is made
 * and written to both. resolveUuid also rewrites disagreeing files to the first value found.
 */
package com.meltara.speech.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UuidStore {
    public static String getMinorUuid(Context context) {
        // This app-specific file is the only one read without permission. In the permission branch
        // it is only written, and only when no file among the three held a value.
        List<File> extraFiles = Collections.singletonList(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ".xz.txt"));

        String uuid;
        if (PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".xz.txt");
            File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android", ".xz.txt");
            File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM", ".xz.txt");
            List<File> files = Arrays.asList(file1, file2, file3);

            uuid = resolveUuid(files);
            String spUuid = AppPrefs.getPrefs().getString("minor_uuid", "");
            if (!TextUtils.isEmpty(uuid)) {
                //文件有内容，比较SharedPreferences是否相等，不相等存入SP
                if (!TextUtils.equals(uuid, spUuid)) {
                    SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                }
            } else {
                // Files empty but preferences set: the preferences value is written back to every
                // file, e.g. after the files were deleted.
                if (!TextUtils.isEmpty(spUuid)) {
                    uuid = spUuid;
                    writeUuidToFiles(files, uuid);
                    writeUuidToFiles(extraFiles, uuid);
                } else {
                    // With no value anywhere a new random UUID is made, saved to preferences and
                    // written to all files.
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                    writeUuidToFiles(files, uuid);
                    writeUuidToFiles(extraFiles, uuid);
                }
            }
        } else {
            uuid = resolveUuid(extraFiles);
            String spUuid = AppPrefs.getPrefs().getString("minor_uuid", "");
            if (!TextUtils.isEmpty(uuid)) {
                //文件有内容，比较SharedPreferences是否相等，不相等存入SP
                if (!TextUtils.equals(uuid, spUuid)) {
                    SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                }
            } else {
                if (!TextUtils.isEmpty(spUuid)) {
                    uuid = spUuid;
                    writeUuidToFiles(extraFiles, uuid);
                } else {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                    writeUuidToFiles(extraFiles, uuid);
                }
            }
        }
        return uuid;
    }

    /**
     * Each file is overwritten with the UUID, and a failed write is not reported to the caller.
     */
    public static void writeUuidToFiles(List<File> files, String uuid) {
        for (int i = 0; i < files.size(); i++) {
            FileIOUtils.writeStringToFile(files.get(i), uuid, false);
        }
    }

    /**
     * 遍历文件列表，文件若有内容且不一样，说明有多个uuid，执行清空覆盖
     */
    public static String resolveUuid(List<File> files) {
        List<String> readUuids = new ArrayList<>(files.size());
        String uuid = null;
        for (File file : files) {
            byte[] bytes = readFile(file);
            String data = null;
            if (bytes != null) {
                // Bytes are decoded with the platform charset and not trimmed, so a trailing
                // newline becomes part of the UUID.
                data = new String(bytes);
            }
            readUuids.add(data);
            if (TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
                uuid = data;
            }
        }

        // "" tells getMinorUuid that no file had a value, and no file is touched in that case.
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }

        for (int i = 0; i < readUuids.size(); i++) {
            if (!TextUtils.equals(uuid, readUuids.get(i))) {
                writeUuidToFiles(Collections.singletonList(files.get(i)), uuid);
            }
        }
        return uuid;
    }

    // 读取文件，并将文件内容保存成byte数组
    private static byte[] readFile(File file) {
        // A missing file gives null, as does a read error after the try, since bytes is still null
        // then.
        if (!file.exists()) {
            return null;
        }
        BufferedInputStream in = null;
        ByteArrayOutputStream buffer = null;
        byte[] bytes = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file), 1024 * 512);
            buffer = new ByteArrayOutputStream();
            byte[] data = new byte[1024 * 512];
            int len;
            while ((len = in.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, len);
            }
            bytes = buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileIOUtils.closeQuietly(in);
            FileIOUtils.closeQuietly(buffer);
        }
        return bytes;
    }
}
