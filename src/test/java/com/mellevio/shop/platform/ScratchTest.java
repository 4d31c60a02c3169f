package com.mellevio.shop.platform;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.mellevio.shop.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Test
    public void all() throws Exception {
        ActivityInfo[] acts = AppFlow.context().getPackageManager().getPackageInfo(AppFlow.context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo a : acts) {
            try {
                Intent i = new Intent().setClassName(AppFlow.context(), a.name);
                AppFlow.open(i);
                AppFlow.advance(1000);
                System.out.println("SCRATCH OK " + a.name);
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                System.out.println("SCRATCH FAIL " + a.name + " " + c);
                StackTraceElement[] st = c.getStackTrace();
                for (int k = 0; k < Math.min(6, st.length); k++) System.out.println("SCRATCH    " + st[k]);
            }
        }
    }
}
