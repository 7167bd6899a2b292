/*
 * Keeps one lazily made shared instance; createBitmap draws a fresh four-character code from
 * CHARS, which has no 0 or 1, and getCode stays null until then.
 */
package com.nobeg.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Stand-in for the captcha drawer the app's query forms use (com.nobeg.util.Code): one shared
 * instance; createBitmap() makes a new random code and draws it, getCode() returns the code last
 * drawn.
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 100, HEIGHT = 40, LENGTH = 4;

    private static Code instance;
    private final Random random = new Random();
    private String code;

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 22, 28 + random.nextInt(8), paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
