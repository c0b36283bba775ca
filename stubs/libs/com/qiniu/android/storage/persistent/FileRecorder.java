// Stand-in for Qiniu's file-based recorder (com.qiniu.android.storage.persistent.FileRecorder).
package com.qiniu.android.storage.persistent;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Records nothing, unlike Qiniu's recorder, which saves resume records there.
 */
public final class FileRecorder implements Recorder {
    public final String directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File f = new File(directory);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }
}
