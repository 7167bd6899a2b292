package com.belvalin.yycg.common;

/**
 * Base64 for DesUtils: encode gives one unbroken line, decodeBuffer also reads text broken into
 * lines.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decodeBuffer(String data) {
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet.
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
