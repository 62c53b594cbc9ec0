/*
 * Adapts any Supplier into a queue Task whose run returns the result of get;
 * EcuRequestFactory.listEcus uses it.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import app.task.Task;

public class SupplierTask2 extends Task {
	public final Supplier supplier;

	public SupplierTask2(EcuRequestFactory factory, Supplier supplier) {
		this.supplier = supplier;
	}

	@Override
	public Object run() {
		Object result = supplier.get();
		return result;
	}
}
