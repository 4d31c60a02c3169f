/*
 * Defines three int constants for location-lookup states (locating, success, failure) and a
 * source-retained, memberless annotation type named State.
 */
package com.mellevio.shop.ui.widget.city.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 定位状态
 */
public class LocateState {
    public static final int LOCATING = 0X7B;
    public static final int SUCCESS = 0X84;
    public static final int FAILURE = 0X141;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
