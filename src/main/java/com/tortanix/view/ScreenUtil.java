/*
 * Keeps one lazily created instance that holds the application context, and reports the screen
 * width in pixels.
 */
package com.tortanix.view;

import android.content.Context;

/**
 * Description: 屏幕尺寸
 */
public class ScreenUtil {

    private static ScreenUtil instance;
    private Context context;

    private ScreenUtil(Context context) {
        // Keeping the application context lets the shared instance outlive any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static ScreenUtil getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    //屏幕宽度 (像素)
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
