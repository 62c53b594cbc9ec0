/*
 * Builds a panel that plots linear acceleration, with a background, a GridChart and a value text
 * placed by fractional rectangles. Sensor samples reach AccelerationFunction through the listener
 * callback, which updates the chart history and the text. The ConnectionHolder pause listener
 * registers the sensor listener on resume and unregisters it on pause.
 */
package app.cockpit2;

import app.connection3.ConnectionHolder;
import app.sensors.LinearAccelerationListener;
import app.cockpit.chart.GridChart;
import app.cockpit.chart.RollingAverage;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.ui.view2.CircularArrayList;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.util.Objects;

public class LinearAccelerationWidget extends Element {
    public ImageElement background;
    public GridChart chart;
    public TextElement valueText;
    public LinearAccelerationListener sensor;

    public LinearAccelerationWidget(ConnectionHolder connectionHolder) {
        super(connectionHolder);

        ImageElement imageElement;

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;
        this.setScale(0.75f);

        this.background = imageElement = new ImageElement(connectionHolder);
        imageElement.setResourceId(R.drawable.cockpit_widget_extra_bg);
        imageElement.layerAnimator = new RelativeAnchorLayout.RelativeParams(0f, 0f, 1f, 1f);
        this.children.add(imageElement);

        GridChart gridChart = new GridChart(connectionHolder);
        RollingAverage rollingAverage = gridChart.history;
        // The chart history holds 400 points. The window is rebuilt with that capacity and emptied
        // before use.
        rollingAverage.count = 400;
        rollingAverage.window = new CircularArrayList<Float>(400);
        rollingAverage.sum = 10000L;
        rollingAverage.window.clear();
        gridChart.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.05f, 0.05f, 0.9f, 0.9f);
        this.children.add(gridChart);
        this.chart = gridChart;

        TextElement valueText = new TextElement(connectionHolder);
        valueText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0f, 0.03f, 1f, 0.1f);
        valueText.setAutoSize(true);
        valueText.fontId = R.font.oswald_regular;
        valueText.applyTypeface();
        valueText.paint.setColor(0xFFFFFFFF);
        this.children.add(valueText);
        this.valueText = valueText;

        this.sensor = new LinearAccelerationListener(connectionHolder.appContext,
                connectionHolder.view);

        connectionHolder.addPauseListener(new ConnectionHolder.PauseListener() {
            @Override
            public void onResume() {
                LinearAccelerationListener sensor = LinearAccelerationWidget.this.sensor;
                Objects.requireNonNull(sensor);
                Logger.addLog(Logger.Tag.App, "LinearAccelerationSensor start");
                // A rate argument of 0 is SensorManager.SENSOR_DELAY_FASTEST, the quickest
                // delivery.
                sensor.sensorManager.registerListener(sensor, sensor.linearAccelerationSensor, 0);
            }

            @Override
            public void onPause() {
                LinearAccelerationListener sensor = LinearAccelerationWidget.this.sensor;
                Objects.requireNonNull(sensor);
                Logger.addLog(Logger.Tag.App, "LinearAccelerationSensor stop");
                sensor.sensorManager.unregisterListener(sensor);
            }
        });

        // The callback reads chart and valueText, and both are assigned above before it is
        // installed.
        sensor.setCallback(new AccelerationFunction(this));
    }
}
