// Stand-in for Play Core 1.x's AppUpdateType constants (Play Core is not served here).
package com.google.android.play.core.install.model;

public class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
