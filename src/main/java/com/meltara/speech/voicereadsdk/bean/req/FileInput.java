/*
 * filename is the name sent with the part and need not match file.getName(); the constructor
 * stores all three values without checks.
 */
package com.meltara.speech.voicereadsdk.bean.req;

import java.io.File;

/**
 * One file part of a multipart upload: form key, file name sent and the file itself.
 */
public class FileInput {

    public String key;

    public String filename;

    public File file;

    public FileInput(String key, String filename, File file) {
        this.key = key;
        this.filename = filename;
        this.file = file;
    }
}
