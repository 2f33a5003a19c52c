/* Stand-in for MPAndroidChart's PieEntry (the library is not served by any registry): one pie
 * slice, holding its value, an optional label and an optional attached data object. */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private String label;
    private Object data;

    public PieEntry(float value) {
        this.value = value;
    }

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Object getData() {
        return data;
    }
}
