package com.nobeg.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the captcha drawer (SKELETON, to be completed).
 */
public class Code {
    private static Code instance;
    private String code;

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        return Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
    }

    public String getCode() {
        return code;
    }
}
