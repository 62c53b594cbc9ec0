/*
 * Shows a live chart of selected ECU parameters next to a list of the same parameters, with start,
 * stop, clear and save buttons. onCreate reads the parameter ids from the arguments. The first
 * time a view model is used, it filters and logs the ECU's parameters, maps them to list items,
 * starts the read task and attaches a value listener. It then colors each item and builds one
 * chart series per item in the view model's chart config. onViewCreated wires the buttons and the
 * list, then waits for the first layout pass to build the chart over the SeriesStats held by the
 * view model.
 */
package eu.veltero.ui.ecu.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.view.ChartScrollBar;
import app.chart.view.DataSeries;
import app.chart.view.LineChartView;
import app.chart.view.LiveChartView;
import app.chart.view.SeriesStats;
import app.ecu.param.NumericParameterItem;
import app.account.CoroutineUtils;
import app.prirotix.adapter.ChartParameterAdapter;
import app.ui.chart.ChartDialogCallback;
import app.ui.chart.LiveChartCallback;
import app.ui.chart.LiveParametersChartViewModel;
import app.ui.chart.ParameterIdFilter;
import app.ui.chart.ParameterMapper;
import app.ui.chart.ResetChartClickListener;
import app.ui.chart.ResetChartDataObserver;
import app.ui.chart.ShowChartOptionsClickListener;
import app.ui.chart.StartLiveParamsClickListener;
import app.ui.chart.StopLiveParamsClickListener;
import app.ui.chart.ToggleEnabledObserver;
import app.ui.chart.ValueUpdateListener;

import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.chartview.ChartView;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveParametersChartFragment extends BaseEcuFragment {
  public static final int DEFAULT_ID = 0;

  public ChartParameterAdapter adapter;
  public List<NumericParameterItem> parameters;

  public LiveParametersChartViewModel viewModel;
  public LiveChartView chart;
  /**
   * Null until the first global layout pass of the view; after that it is the same object as
   * viewModel.chartConfig.
   */
  public SeriesStats chartData;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    // Arguments are required: a fragment created without them throws as soon as it is created.
    if (args == null) {
      throw new RuntimeException("Fragment created without arguments");
    }

    // The palette is read on every create, and items are colored by index modulo its length, so it
    // must hold at least one entry.
    int[] colors = requireContext().getResources().getIntArray(R.array.colors);
    // Unchecked cast: the "arg_parameters" entry must hold an ArrayList of ParameterId.
    ArrayList<ParameterId> ids = (ArrayList<ParameterId>) args.getSerializable("arg_parameters");
    viewModel = new ViewModelProvider(this).get(LiveParametersChartViewModel.class);

    // start reading the selected parameters only once per view model
    if (viewModel.liveTask == null) {
      // Set before the read task is created, so observers of sendingFinished see a value from the
      // start.
      viewModel.sendingFinished.setValue(Boolean.TRUE);
      viewModel.lastSentTimestamp = System.currentTimeMillis();
      // Keeps only live parameters whose id is in ids, in the order of ecu.getParameterList().
      List<Parameter> ecuParameters = CoroutineUtils.filter(viewModel.ecu.getParameterList(), new ParameterIdFilter<>(ids));
      Logger.addLog(Logger.Tag.App, "- Reading live parameters:");
      for (Parameter param : ecuParameters) {
        Logger.addLog(Logger.Tag.App, " ---- Parameter: " + param.getDescription());
      }
      Logger.addLog(Logger.Tag.App, "-------------------------");
      viewModel.ecuParameters = CoroutineUtils.map(ecuParameters, ParameterMapper.INSTANCE);
      // The read task gets the raw id list, while the displayed items come from the filtered ECU
      // parameter list.
      viewModel.liveTask = viewModel.ecu.readParameters(ids);
      viewModel.liveTask.addResultCallback(new ValueUpdateListener(viewModel));
    }
    // The fragment shares the view model's list, so the coloring below writes into the view
    // model's items.
    parameters = viewModel.ecuParameters;

    for (int i = 0; i < parameters.size(); i++) {
      // Colors wrap around the palette: with 4 colors, i = 4 gives colors[0] and i = 5 gives
      // colors[1].
      int color = colors[i % colors.length];
      // The color is kept in the item's scale field and is set again on every onCreate, even when
      // the view model is reused.
      parameters.get(i).scale = color;
    }

    // one chart series per parameter, drawn in the parameter's color
    if (viewModel.chartConfig == null) {
      // Built only once per view model; a recreated fragment reuses these series, whose colors
      // match the scale values assigned above.
      viewModel.chartConfig = new SeriesStats();
      int size = viewModel.ecuParameters.size();
      for (int i = 0; i < size; i++) {
        DataSeries series = new DataSeries();
        series.color = viewModel.ecuParameters.get(i).scale;
        viewModel.chartConfig.series.add(series);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_live_parameters_chart, container, false);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitleImage(R.drawable.ico_param, LocalizedString.title_liveParameters);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.parametersList);
    View stopButton = view.findViewById(R.id.stopButton);
    View startButton = view.findViewById(R.id.startButton);
    View clearButton = view.findViewById(R.id.clearButton);
    View saveButton = view.findViewById(R.id.saveButton);

    // on click listeners
    stopButton.setOnClickListener(new StopLiveParamsClickListener(this));
    startButton.setOnClickListener(new StartLiveParamsClickListener(this));
    clearButton.setOnClickListener(new ResetChartClickListener(this));
    saveButton.setOnClickListener(new ShowChartOptionsClickListener(this));

    // observer that switches the start/stop buttons
    viewModel.sendingFinished.observe(getViewLifecycleOwner(), new ToggleEnabledObserver(stopButton, startButton));

    // initialize list of parameters
    adapter = new ChartParameterAdapter();
    // The adapter gets the same list instance that is held by the view model.
    adapter.setItems(parameters);
    recyclerView.setAdapter(adapter);
    adapter.selectionListener = new ChartDialogCallback(this);

    // draw chart view
    view.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Removes itself at once, so the chart is created only once for each view, on the
            // first layout pass.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Runs after layout, so requireView() returns the view that was inflated in
            // onCreateView.
            ChartView chartView = requireView().findViewById(R.id.chartView);
            chart = new LiveChartView(chartView, true, true);
            chartView.setChart(chart);
            chartData = viewModel.chartConfig;

            // share the chart data with the chart and its parts
            chart.seriesHolder = chartData;
            LineChartView lineChart = chart.mainBand;
            lineChart.data = chartData;
            lineChart.snapToEdge();
            ChartScrollBar scrollBar = chart.cursor;
            // The chart's cursor can be null, so it only receives the data when it exists.
            if (scrollBar != null) {
              scrollBar.data = chartData;
            }

            // Registered only after chart and chartData are assigned; before the first layout pass
            // both fields are still unset.
            viewModel.okEnabled.observe(getViewLifecycleOwner(), new ResetChartDataObserver(LiveParametersChartFragment.this));
            chart.listener = new LiveChartCallback(LiveParametersChartFragment.this);
          }
        }
    );
  }

  @Override
  public void initViews() {
    // Sets the localized labels of the four buttons that were wired in onViewCreated.
    setLocalizedTextById(R.id.clearButton, LocalizedString.liveParameters_chartClear);
    setLocalizedTextById(R.id.startButton, LocalizedString.liveParameters_chartStart);
    setLocalizedTextById(R.id.stopButton, LocalizedString.liveParameters_chartStop);
    setLocalizedTextById(R.id.saveButton, LocalizedString.button_save);
  }
}
