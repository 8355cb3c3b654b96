// Stand-in for Play Core 1.x's InstallState (Play Core is not served here).
package com.google.android.play.core.install;

public interface InstallState {
    int installStatus();

    long bytesDownloaded();

    long totalBytesToDownload();
}
