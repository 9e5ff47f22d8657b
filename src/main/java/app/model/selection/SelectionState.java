/*
 * Holds a list of selected positions, empty at first, and an enabled flag that starts true.
 */
package app.model.selection;

import java.util.ArrayList;
import java.util.List;

public final class SelectionState {

	public List<Integer> selectedPositions = new ArrayList<Integer>();
	public boolean enabled = true;

	public SelectionState() {
		new ArrayList<Integer>();
	}
}
