package app.ecu.session.select;

import app.task.Task;

public class SupplierTask2 extends Task {
	public final i.h.i.f supplier;

	public SupplierTask2(EcuRequestFactory factory, i.h.i.f supplier) {
		this.supplier = supplier;
	}

	/**
	 * Returns the supplier's value as the task result, unchanged and uncast.
	 */
	@Override
	public Object run() {
		i.h.i.f supplier = this.supplier;
		Object result = supplier.get();
		return result;
	}
}
