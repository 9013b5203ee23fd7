/*
 * A builder collects a failure listener, a volume handler and an uncompressed flag. builder()
 * refuses to build unless that flag was set true. The built object keeps only the listener and the
 * handler, which ExtAudioRecorder reads directly.
 */
package com.ralvavio.xiaowei.utils.luyin;

import android.os.Handler;

/**
 * How an ExtAudioRecorder records: who hears of failures and which handler gets the volume
 * level (0..5 as msg.what) while recording. Only uncompressed (WAV) recording is offered.
 */
public class AuditRecorderConfiguration {

    final ExtAudioRecorder.RecorderListener listener;
    /**
     * Either field may be left null; ExtAudioRecorder then skips the failure callback or the
     * volume messages.
     */
    final Handler handler;

    private AuditRecorderConfiguration(Builder builder) {
        listener = builder.listener;
        handler = builder.handler;
    }

    public static class Builder {
        private ExtAudioRecorder.RecorderListener listener;
        private Handler handler;
        private boolean uncompressed;

        public Builder recorderListener(ExtAudioRecorder.RecorderListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder uncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        /**
         * Throws IllegalArgumentException when uncompressed was never called or was set to false.
         */
        public AuditRecorderConfiguration builder() {
            if (!uncompressed) {
                throw new IllegalArgumentException("only uncompressed (WAV) recording is supported");
            }
            return new AuditRecorderConfiguration(this);
        }
    }
}
