/*
 * Holds the chart's series and reports the highest and lowest values across all of them; each
 * query returns 0 when there are no series.
 */
package app.chart.view;

import java.util.ArrayList;
import java.util.List;

public class SeriesStats {

    public final List<DataSeries> series = new ArrayList<>();

    public double getMaxValue() {
        if (series.size() > 0) {

            double value = Double.NEGATIVE_INFINITY;
            // Every series counts here, including series whose visible flag is off.
            for (DataSeries dataSeries : series) {
                value = Math.max(value, dataSeries.maxValue);
            }

            return value;
        }

        return 0;
    }

    public double getMinValue() {
        if (series.size() > 0) {

            double value = Float.MAX_VALUE;
            for (DataSeries dataSeries : series) {
                value = Math.min(value, dataSeries.minValue);
            }

            return value;
        }

        return 0;
    }
}
