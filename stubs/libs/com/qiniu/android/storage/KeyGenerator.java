// Stand-in for Qiniu's record key generator (com.qiniu.android.storage.KeyGenerator).
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);
}
