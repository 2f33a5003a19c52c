/* Stand-in for MPAndroidChart's PieData (the library is not served by any registry): the data a
 * PieChart shows, wrapping a single PieDataSet. */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Sum of all slice values; each slice is drawn as its share of this. */
    public float getYValueSum() {
        float sum = 0f;
        if (dataSet != null) {
            for (PieEntry e : dataSet.getValues()) {
                sum += Math.max(0f, e.getValue());
            }
        }
        return sum;
    }
}
