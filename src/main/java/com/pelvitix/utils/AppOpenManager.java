package com.pelvitix.utils;

/**
 * Shared flag raised while a full-screen interstitial is showing and cleared when it closes, so an
 * app-open ad does not show on top of it.
 */
public class AppOpenManager {

    public static boolean isAnyOtherFullAdShowing = false;
}
