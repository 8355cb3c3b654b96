/*
 * Single-method callback that receives a type string through videoAdClick.
 */
package com.pelvitix.InterFace;

public interface VideoAd {
    void videoAdClick(String type);
}
