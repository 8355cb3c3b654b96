/*
 * Single-method callback that receives a position, an item id and a type string.
 */
package com.pelvitix.InterFace;

public interface InterstitialAdView {
    void position(int position, String itemId, String type);
}
