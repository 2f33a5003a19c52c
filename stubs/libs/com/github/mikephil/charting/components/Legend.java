/* Stand-in for MPAndroidChart's Legend (the library is not served by any registry). Every caller
 * turns the legend off, and this stand-in draws none. */
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
