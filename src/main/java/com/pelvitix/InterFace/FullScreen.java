/*
 * Single-method callback that passes a boolean fullscreen flag to its implementer.
 */
package com.pelvitix.InterFace;

public interface FullScreen {
    void fullscreen(boolean fullscreen);
}
