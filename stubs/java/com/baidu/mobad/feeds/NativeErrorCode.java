// Plain stand-in for the Baidu mobads ad network (not rebuilt): every request reports no ad.
package com.baidu.mobad.feeds;

public enum NativeErrorCode { LOAD_AD_FAILED }
