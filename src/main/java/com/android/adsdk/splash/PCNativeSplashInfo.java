package com.android.adsdk.splash;

import com.android.adsdk.banner.PCNativeBannerInfo;

/**
 * 开屏. The splash slot sends the banner request (dtype 0); the slot's own size and ad types tell
 * the server that it is a full-screen slot.
 */
public class PCNativeSplashInfo extends PCNativeBannerInfo {
}
