/*
 * Loads the MapAPI native library once, when the class is first used, and provides a color helper.
 */
package com.zalmevex.mapview.cobject;

public class MapCObject {

    static {
        System.loadLibrary("MapAPI");
        initMapCObject();
    }

    private native static void initMapCObject();

    public native static void register(Object obj);

    public static float[] makeColor4f(int color4i) {
        // Unpacks ARGB bytes into RGBA floats from 0 to 1. For example, 0x80FF0000 becomes {1, 0,
        // 0, 128/255 ≈ 0.502}.
        float[] color = {
                (color4i >> 16 & 0xff) / 255.f, // r
                (color4i >> 8 & 0xff) / 255.f, // g
                (color4i & 0xff) / 255.f, // b
                (color4i >> 24 & 0xff) / 255.f, // a
        };
        return color;
    }
}
