package com.ralvavio.xiaowei.utils.luyin;

/**
 * Why a recording failed.
 */
public class FailRecorder {

    public enum FailType {
        /** The app may not use the microphone. */
        NO_PERMISSION,
        /** The microphone could not be opened, or stopped delivering sound. */
        NO_MICROPHONE,
        /** The output file could not be written. */
        FILE_ERROR
    }

    private final FailType type;

    public FailRecorder(FailType type) {
        this.type = type;
    }

    public FailType getType() {
        return type;
    }
}
