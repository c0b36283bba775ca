// Stand-in for Qiniu's upload configuration (com.qiniu.android.storage.Configuration).
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

/** No resumable block upload here (the stand-in server takes one form upload): putThreshhold, recorder and keyGen are only kept. */
public final class Configuration {
    final int chunkSize;
    final int putThreshold;
    final int connectTimeout;
    final int responseTimeout;
    final Recorder recorder;
    final KeyGenerator keyGen;
    final Zone zone;

    Configuration(Builder b) {
        chunkSize = b.chunkSize;
        putThreshold = b.putThreshold;
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
        recorder = b.recorder;
        keyGen = b.keyGen;
        zone = b.zone;
    }

    public static class Builder {
        int chunkSize = 256 * 1024;
        int putThreshold = 512 * 1024;
        int connectTimeout = 10;
        int responseTimeout = 60;
        Recorder recorder;
        KeyGenerator keyGen;
        Zone zone = Zone.zone0;

        /**
         * Here the chunk size only sets UploadManager's copy buffer, whereas the Qiniu SDK uses it
         * as the chunk size of resumable uploads.
         */
        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshold = size;
            return this;
        }

        /** Seconds. */
        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Seconds. */
        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
