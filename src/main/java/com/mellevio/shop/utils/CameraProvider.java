/*
 * Tells whether the device reports any camera, through the old Camera API.
 */
package com.mellevio.shop.utils;

import android.hardware.Camera;

/**
 * 摄像头信息
 */
public class CameraProvider {

    @SuppressWarnings("deprecation")
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}
