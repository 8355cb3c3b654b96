package com.pelvitix.arcseekbar;

/**
 * Called every time there is a change in the Progress of the ArcSeekbar.
 */
public interface ProgressListener {

    /**
     * @param progress
     *            The current progress as a value.
     */
    void invoke(int progress);

}
