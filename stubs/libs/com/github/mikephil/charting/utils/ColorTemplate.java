/* Stand-in for MPAndroidChart's ColorTemplate (the library is not served by any registry): colour
 * helpers; the app only uses the holo blue colour. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    private ColorTemplate() {
    }

    /** The Android "holo blue" colour, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
