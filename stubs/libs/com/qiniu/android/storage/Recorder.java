// Stand-in for Qiniu's upload progress recorder type (com.qiniu.android.storage.Recorder).
package com.qiniu.android.storage;

public interface Recorder {
}
