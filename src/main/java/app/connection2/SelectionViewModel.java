package app.connection2;

import i.p.d0;

import java.util.Set;

public class SelectionViewModel extends d0 {

	/**
	 * Stays null until assigned, so readers must handle null.
	 */
	public Set<Integer> selectedIds = null;

	public SelectionViewModel() {
	}
}
