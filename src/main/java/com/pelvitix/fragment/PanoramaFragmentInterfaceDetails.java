/*
 * Two callbacks a fragment implements to learn when it becomes visible or hidden.
 */
package com.pelvitix.fragment;

public interface PanoramaFragmentInterfaceDetails {
    public void fragmentBecameVisible();
    public void fragmentBecameHide();
}
