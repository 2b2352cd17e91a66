package com.youth.banner.listener;

/**
 * Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4.x, not served by any
 * registry here). The position is the 0-based page index.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
