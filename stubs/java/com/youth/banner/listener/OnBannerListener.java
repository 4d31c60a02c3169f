// Replacement for Banner 1.4 (com.youth.banner): told which page (0-based) of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
