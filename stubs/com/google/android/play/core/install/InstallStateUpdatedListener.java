// Stand-in for Play Core 1.x's InstallStateUpdatedListener (Play Core is not served here).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
