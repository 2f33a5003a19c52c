/* Stand-in for MPAndroidChart's PieEntry (the library is not served by any registry): one pie
 * slice, holding its value. */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    /** The app passes 0f as the attached data object, which no chart here reads. */
    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
