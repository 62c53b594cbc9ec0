/*
 * Implements EcuConnector by turning each request into a task on the shared TaskQueue and
 * returning that task's handle. The requests are scanning a list of ecus, connecting to one over a
 * given Connection, listing the OBD-II ecus from EcuDb, and creating a connection job. Every task
 * it creates shares the context and the EcuDb instance taken at construction.
 */
package app.ecu.session.select;

import android.content.Context;

import app.repository.Resource;
import app.task.ConnectEcuTask;
import app.task.ConnectScanTask;
import app.task.ConnectionJob;
import app.task.CreateConnectionTask;
import app.task.VoidTaskProgress;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import ecu.api.EcuConnector;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.obdcon.Connection;

import java.util.List;

public class EcuRequestFactory implements EcuConnector {
	public final Context context;
	public final EcuDb ecuDb;

	public EcuRequestFactory(Context context) {
		this.context = context;
		this.ecuDb = EcuDb.getInstance();
	}

	/**
	 * Nothing is released or cancelled here; tasks already queued keep running.
	 */
	@Override
	public void close() {

	}

	@Override
	public TaskHandle<Resource<ConnectScanTask.ScanResult>> scanEcus(List<EcuInfo> ecus, boolean fast, boolean force) {
		ApplicationHandler applicationHandler = ApplicationHandler.getInstance();
		ConnectScanTask scanTask = new ConnectScanTask(ecus, context, ecuDb, applicationHandler, fast, force);
		TaskQueue queue = TaskQueue.getInstance();
		return queue.submit(scanTask);
	}

	@Override
	public TaskHandle<VoidTaskProgress> connectEcu(Connection connection, EcuInfo ecuInfo, int id) {
		ConnectEcuTask task = new ConnectEcuTask(context, connection, this.ecuDb, ecuInfo, id);
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle<VoidTaskProgress> handle = queue.submit(task);
		return handle;
	}

	@Override
	public TaskHandle<List<EcuInfo>> listEcus() {
		// The shared ObdEcuSupplier reads EcuDb when the task runs, so the list reflects the
		// database at that moment.
		ObdEcuSupplier ecus = ObdEcuSupplier.INSTANCE;
		SupplierTask2 supplierTask = new SupplierTask2(this, ecus);
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle<List<EcuInfo>> handle = queue.submit(supplierTask);
		return handle;
	}

	@Override
	public TaskHandle<ConnectionJob> getStatus(boolean enabled) {
		// The second argument is always false here; only enabled changes with the caller.
		CreateConnectionTask task = new CreateConnectionTask(context, false, enabled);
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle<ConnectionJob> handle = queue.submit(task);
		return handle;
	}
}
