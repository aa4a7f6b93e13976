package common.androiddev.ui;

import android.widget.ArrayAdapter;

/**
 * Base type for the adapters that GenericListFragment.createAdapter returns.
 */
public abstract class ListAdapterBase
	extends ArrayAdapter {

	protected ListAdapterBase() {
		super(null, 0);
	}
}
