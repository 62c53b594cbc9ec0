/*
 * Acts as the callback for linear-acceleration samples. It feeds the vector magnitude into the
 * widget's chart history and shows it as text. Each call scales the length into 0..1 against 20
 * and integrates it over time. Once more than one interval, as given by getAverage, has passed
 * since the last stored point, it turns that sum into a mean and appends one interpolated point
 * per whole interval. The RollingAverage fields serve as state: lastValue is the time of the last
 * stored point, minValue the time of the previous sample, and maxValue the running time-weighted
 * sum.
 */
package app.cockpit2;

import app.cockpit.chart.GridChart;
import app.cockpit.chart.RollingAverage;
import app.ui.view2.CircularArrayList;
import app.account.CoroutineUtils;

import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class AccelerationFunction implements Function4 {
    public final LinearAccelerationWidget widget;

    public AccelerationFunction(LinearAccelerationWidget widget) {
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object timestamp, Object ax, Object ay, Object az) {
        float x = ((Float) ax).floatValue();
        float y = ((Float) ay).floatValue();
        float z = ((Float) az).floatValue();
        Objects.requireNonNull(widget);
        float magnitude = (float) Math.sqrt((z * z) + ((y * y) + (x * x)));
        GridChart gridChart = widget.chart;
        // Example: a magnitude of 5 gives 0.25, and anything at or above 20 maps to 1.
        float normalized = CoroutineUtils.clamp(magnitude / 20.0f, 0.0f, 1.0f);
        Objects.requireNonNull(gridChart);

        RollingAverage rollingAverage = gridChart.history;
        double currentTime = System.currentTimeMillis();
        double lastAverageTime = rollingAverage.lastValue;
        // A negative lastValue counts as no sample yet; the first sample only sets both times and
        // stores nothing.
        if (lastAverageTime < 0) {
            rollingAverage.lastValue = currentTime;
            rollingAverage.minValue = currentTime;
        } else {
            double previousValue = rollingAverage.maxValue;
            double value = normalized;
            double previousTime = rollingAverage.minValue;
            // Rectangle rule: the new value times the time since the previous sample is added to
            // the running sum.
            rollingAverage.maxValue = previousValue + (value * (currentTime - previousTime));
            rollingAverage.minValue = currentTime;
            if (currentTime - lastAverageTime > rollingAverage.getAverage()) {
                float previous;
                double currentValue = rollingAverage.maxValue;
                double currentTimeSnapshot = rollingAverage.lastValue;
                double timeDelta = currentTime - currentTimeSnapshot;
                // Dividing by the time since the last stored point turns the sum into the mean
                // over that span.
                rollingAverage.maxValue = currentValue / timeDelta;
                if (rollingAverage.window.size() == 0) {
                    previous = 0.0f;
                } else {
                    CircularArrayList<Float> circularArrayList = rollingAverage.window;
                    Float floatValue = circularArrayList.get(circularArrayList.size() - 1);
                    previous = floatValue.floatValue();
                }
                // fill the elapsed intervals with values interpolated towards the new average
                while (true) {
                    double latestTime = rollingAverage.lastValue;
                    double timeDelta2 = currentTime;
                    if (!(timeDelta2 - latestTime > rollingAverage.getAverage())) {
                        break;
                    }
                    rollingAverage.lastValue += rollingAverage.getAverage();
                    // The oldest point is dropped once the window reaches one below its capacity.
                    if (rollingAverage.window.size() == rollingAverage.window.capacity - 1) {
                        rollingAverage.window.remove(0);
                    }
                    float average = (float) rollingAverage.maxValue;
                    double timeSinceLastAverage = rollingAverage.lastValue - currentTimeSnapshot;
                    // This is a linear step from the last stored point toward the new mean, by the
                    // fraction of the span covered so far. The clamp keeps it from overshooting
                    // either end.
                    float interpolated = previous + ((average - previous) * ((float) (timeSinceLastAverage / timeDelta)));
                    if (previous < average) {
                        interpolated = CoroutineUtils.clamp(interpolated, previous, average);
                    } else {
                        interpolated = CoroutineUtils.clamp(interpolated, average, previous);
                    }
                    rollingAverage.window.add(interpolated);
                }
                double newTime = rollingAverage.lastValue;
                rollingAverage.minValue = newTime;
                double elapsed = currentTime - newTime;
                // The part of the span after the last stored point starts the next sum, weighted
                // by the current value.
                rollingAverage.maxValue = elapsed * value;
                rollingAverage.minValue = currentTime;
            }
        }
        gridChart.needsInvalidate = true;
        widget.valueText.setText(String.format(Locale.ENGLISH, "%5.2f", magnitude));
        return Unit.INSTANCE;
    }
}
