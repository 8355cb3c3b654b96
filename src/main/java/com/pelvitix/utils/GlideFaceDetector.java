package com.pelvitix.utils;

import android.content.Context;

/**
 * Lifecycle hooks for a face detector used by FaceCenterCrop. No detector is available here, so
 * FaceCenterCrop crops to the centre and these hold nothing.
 */
public class GlideFaceDetector {

    public static void initialize(Context context) {
        // Nothing to set up: there is no detector.
    }

    public static void releaseDetector() {
        // Nothing to release: initialize keeps no state.
    }
}
