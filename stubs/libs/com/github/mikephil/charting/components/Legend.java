/* Stand-in for MPAndroidChart's Legend (the library is not served by any registry): holds whether
 * the chart's legend (a row of colour swatches with slice labels) is drawn. */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
