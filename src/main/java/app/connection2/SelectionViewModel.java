/*
 * Keeps a set of selected ids in a ViewModel. The set starts as null, not as an empty set.
 */
package app.connection2;


import androidx.lifecycle.ViewModel;
import java.util.Set;

public class SelectionViewModel extends ViewModel {

	public Set<Integer> selectedIds = null;

	public SelectionViewModel() {
	}
}
