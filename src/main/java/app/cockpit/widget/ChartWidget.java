/*
 * Combines a background image, a bar chart of recent values and a battery-style readout
 * overlapping its right side. Binding a parameter adds its id to the parameter lists of both this
 * widget and the overlay, so both receive its updates. Each update here appends one scaled sample
 * to the chart and keeps only the latest 100.
 */
package app.cockpit.widget;

import app.cockpit.chart.BarChart;
import app.cockpit.effects.Anchor;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.ScaleType;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.account.CoroutineUtils;
import app.connection3.ConnectionHolder;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

public class ChartWidget extends Element {

    public BarChart barChart;
    public BatteryWidget overlay;

    public ChartWidget(ConnectionHolder context) {
        super(context);

        setScale(0.0f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;

        anchor = new Anchor(Anchor.HorizontalAlignment.Left, Anchor.VerticalAlignment.Center);
        needsInvalidate = true;

        ImageElement image = new ImageElement(context);
        image.setResourceId(R.drawable.cockpit_widget_chart_bg);
        image.layerAnimator = new RelativeParams(0, 0, 0.7f, 1.0f);
        image.scaleType = ScaleType.Cover;
        image.needsInvalidate = true;
        children.add(image);

        barChart = new BarChart(context);
        barChart.layerAnimator = new RelativeParams(0, 0, 0.7f, 1.0f);
        children.add(barChart);

        overlay = new BatteryWidget(context);
        overlay.layerAnimator = new RelativeParams(0.65f, 0.1f, 0.35f, 0.8f);
        overlay.setLevel(R.drawable.cockpit_transparent);
        overlay.anchor = new Anchor(Anchor.HorizontalAlignment.Left, Anchor.VerticalAlignment.Center);
        overlay.needsInvalidate = true;
        overlay.precision = 0;
        children.add(overlay);

    }

    @Override
    public void bindParameter(ParameterItem p) {
        // The overlay keeps its own parameter list, so the id is added there too; otherwise only
        // this widget's update would run.
        parameters.add(p.parameterId);
        overlay.parameters.add(p.parameterId);
    }

    @Override
    public void onParameterUpdate(ParameterItem param) {

        // The cast truncates before scaling, e.g. 57.9 becomes 57 and is stored as 0.57; the
        // result is clamped with bounds 0 and 1, so readings above 100 draw full-height bars.
        float value = (int) CoroutineUtils.getFloatValue(param);

        barChart.values.add(CoroutineUtils.clamp(value / 100.0f, 0, 1.0f));

        // The oldest samples are dropped from the front, while BarChart draws from the end, so the
        // newest bar always stays at the right edge.
        while (barChart.values.size() > 100) {
            barChart.values.removeFirst();
        }

        // Only the chart is flagged, since only its bitmap changes with a new sample.
        barChart.needsInvalidate = true;

    }

}
