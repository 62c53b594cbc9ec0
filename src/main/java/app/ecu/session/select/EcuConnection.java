/*
 * Wraps a connected Ecu and its Support data as an EcuSession, and turns each read, test and clear
 * request into a task on the shared TaskQueue. A keep-alive task runs alongside them: the
 * constructor starts it, submit cancels it and restarts it around every request, and stop cancels
 * it for good before queuing the disconnect. Keep-alive failures reach ConnectionLostListener,
 * which calls the registered listener, or sets connectionLost until one is registered.
 */
package app.ecu.session.select;

import android.content.Context;

import app.connection2.EcuConnectionViewModel;
import app.repository.Outcome;
import app.task.ClearDtcTask;
import app.task.DisconnectEcuTask;
import app.task.ExecuteFeatureTask;
import app.task.KeepAliveTask;
import app.task.LiveParameterTask;
import app.task.ReadDtcTask;
import app.task.ReadFeatureTask;
import app.task.ReadLambdaTask;
import app.task.ReadParametersTask;
import app.task.Task;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import ecu.api.EcuSession;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class EcuConnection implements EcuSession {
	public final Context context;
	public final Ecu ecu;
	public final Ecu.Support support;
	/**
	 * Buffer filled by addValue and emptied by clearValues; getValues returns this same list, so
	 * changes a caller makes to it show here.
	 */
	public final List<Value> values = new ArrayList<Value>();

	public int mode;
	/**
	 * Starts true and is cleared only by stop; isActive reports it.
	 */
	public boolean ready;

	/**
	 * Set when a keep-alive failure arrives while no listener is registered, so the loss is not
	 * dropped; setListener delivers it and clears it.
	 */
	public boolean connectionLost;
	/**
	 * Handle of the keep-alive task now queued, or null after stop has cancelled it.
	 */
	public TaskHandle<Outcome<Void>> pendingTask;
	public EcuSession.Listener connectionLostListener;

	public EcuConnection(Context context, Ecu ecu, Ecu.Support support, int mode) {
		this.pendingTask = null;
		this.connectionLostListener = null;
		this.connectionLost = false;
		this.ready = true;
		this.context = context;
		this.ecu = ecu;
		this.support = support;
		this.mode = mode;
		// Watching starts at once, so a link that drops before the first request is still
		// reported.
		this.watchConnection();
	}

	@Override
	public TaskHandle<Outcome<List<LambdaResult>>> runLambda(Lambda lambda) {
		ReadLambdaTask readTask = new ReadLambdaTask(ecu, lambda);
		TaskHandle<Outcome<List<LambdaResult>>> ret = this.submit(readTask);
		return ret;
	}

	@Override
	public List<Parameter> getSupportedParameters() {
		Parameter[] parameters = support.getConfigurations();
		// Arrays.asList gives a fixed-size list over the Support array, so set works but add and
		// remove throw UnsupportedOperationException; the same holds for every list getter here.
		List<Parameter> ret = Arrays.asList(parameters);
		return ret;
	}

	/**
	 * Queues a KeepAliveTask and keeps its handle in pendingTask so that submit and stop can
	 * cancel it. Its result goes to ConnectionLostListener, which acts only on failure. Calling
	 * this without first cancelling the old handle leaves two keep-alives queued.
	 */
	public final void watchConnection() {
		KeepAliveTask aliveTask = new KeepAliveTask(ecu);
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle handle = queue.submit(aliveTask);
		this.pendingTask = handle;
		ConnectionLostListener listener = new ConnectionLostListener(this);
		handle.addResultCallback(listener);
	}

	// Cancels the keep-alive task while the given task runs, then starts a new one
	public final <T> TaskHandle<T> submit(Task<T> task) {
		// Example: readDtcs passes a ReadDtcTask. The old keep-alive is cancelled, the read is
		// queued, and a new keep-alive is queued after it, with its handle stored. The caller gets
		// the read's handle.
		TaskHandle<Outcome<Void>> keepAliveHandle = this.pendingTask;
		if (keepAliveHandle != null) {
			keepAliveHandle.cancel();
			this.pendingTask = null;
		}
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle<T> handle = queue.submit(task);
		this.watchConnection();
		return handle;
	}

	@Override
	public boolean isActive() {
		return ready;
	}

	@Override
	public TaskHandle<Outcome<Void>> stop() {
		// Cleared first, so isActive reports false while the disconnect is pending.
		ready = false;
		TaskHandle<Outcome<Void>> handle = this.pendingTask;
		// Unlike submit, this does not start a new keep-alive afterwards.
		if (handle != null) {
			handle.cancel();
			pendingTask = null;
		}
		DisconnectEcuTask task = new DisconnectEcuTask(ecu, context);
		handle = TaskQueue.getInstance().submit(task);
		return handle;
	}

	@Override
	public String getBatteryVoltage() {
		String voltage = ecu.getCurrentVoltage();
		return voltage;
	}

	@Override
	public List<Lambda> getLambdas() {
		Lambda[] lambdas = support.getLambdas();
		List<Lambda> ret = Arrays.asList(lambdas);
		return ret;
	}

	@Override
	public TaskHandle<Outcome<List<Value>>> readFeatureValues(Feature action, List<String> args) {
		ReadFeatureTask featureTask = new ReadFeatureTask(ecu, action, args);
		TaskHandle<Outcome<List<Value>>> result = this.submit(featureTask);
		return result;
	}

	@Override
	public List<Feature> getFeatures() {
		Feature[] features = support.getAdaptations();
		List<Feature> featureList = Arrays.asList(features);
		return featureList;
	}

	@Override
	public List<Parameter> getParameters() {
		// getParameters returns the Support's ecu-info entries, getParameterList its live
		// parameters and getSupportedParameters its configurations.
		Parameter[] parameters = support.getEcuInfos();
		List<Parameter> ret = Arrays.asList(parameters);
		return ret;
	}

	@Override
	public int getRefreshRate() {
		return mode;
	}

	@Override
	public void setListener(EcuSession.Listener connectionLostListener) {
		Logger.Tag ecu = Logger.Tag.Ecu;
		// getClass is called on the argument, so a null listener throws here; removeListener is
		// the way to clear it.
		Class cls = connectionLostListener.getClass();
		String text = "setOnConnectionLostListener " + cls;
		Logger.addLog(ecu, text);
		this.connectionLostListener = connectionLostListener;
		// A loss stored earlier is replayed once to the new listener, which must then be an
		// EcuConnectionViewModel for the cast to succeed. The flag is then reset so the loss is
		// not replayed again.
		if (this.connectionLost) {
			EcuConnectionViewModel evm = (EcuConnectionViewModel) connectionLostListener;
			evm.onChanged();
			this.connectionLost = false;
		}
	}

	@Override
	public void removeListener(EcuSession.Listener listener) {
		// The argument is ignored and whatever listener is set is cleared; later failures then set
		// connectionLost instead.
		this.connectionLostListener = null;
	}

	@Override
	public TaskHandle<Void> reset() {
		ClearDtcTask dtcTask = new ClearDtcTask(ecu);
		// The request goes through submit, so it restarts the keep-alive like every other request.
		TaskHandle<Void> res = this.submit(dtcTask);
		return res;
	}

	@Override
	public List<Feature> getOptionalFeatures() {
		Feature[] features = support.getTests();
		List<Feature> featureList = Arrays.asList(features);
		return featureList;
	}

	@Override
	public TaskHandle<Outcome<Feature.MessageBoxResult>> runFeatureAction(Feature feature, Action action, List<String> args) {
		ExecuteFeatureTask task = new ExecuteFeatureTask(ecu, feature, action, args);
		TaskHandle<Outcome<Feature.MessageBoxResult>> message = this.submit(task);
		return message;
	}

	@Override
	public TaskHandle<Outcome<List<Dtc>>> readDtcs() {
		ReadDtcTask readTask = new ReadDtcTask(ecu);
		TaskHandle<Outcome<List<Dtc>>> handle = this.submit(readTask);
		return handle;
	}

	@Override
	public void setRefreshRate(int mode) {
		this.mode = mode;
	}

	@Override
	public void clearValues() {
		values.clear();
	}

	@Override
	public boolean hasNoValues() {
		boolean empty = values.isEmpty();
		return empty;
	}

	@Override
	public List<Feature> getUnsupportedFeatures() {
		Feature[] features = support.getInspections();
		List<Feature> featureList = Arrays.asList(features);
		return featureList;
	}

	@Override
	public Set<Ecu.Access> getAccessRights() {
		Set<Ecu.Access> access = support.getAccess();
		return access;
	}

	@Override
	public TaskHandle<Value> readValuesOfType(Ecu.ParameterType type) {
		ReadParametersTask readTask = new ReadParametersTask(ecu, support, type);
		TaskHandle<Value> handle = this.submit(readTask);
		return handle;
	}

	@Override
	public List<Value> getValues() {
		return values;
	}

	@Override
	public void addValue(Value value) {
		values.add(value);
	}

	@Override
	public String getVin() {
		String vin = ecu.getVin();
		return vin;
	}

	@Override
	public TaskHandle<Value> readParameters(List<ParameterId> ids) {
		LiveParameterTask parameterTask = new LiveParameterTask(ecu, ids);
		TaskHandle<Value> handle = this.submit(parameterTask);
		return handle;
	}

	@Override
	public List<Parameter> getParameterList() {
		Parameter[] parameters = support.getLiveParameters();
		List<Parameter> list = Arrays.asList(parameters);
		return list;
	}

	@Override
	public EcuInfo getEcuInfo() {
		EcuInfo ecuInfo = ecu.getEcuInfo();
		return ecuInfo;
	}
}
