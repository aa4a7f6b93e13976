/*
 * An abstract ArrayAdapter base that createAdapter must return; it only passes its arguments up.
 */
package common.androiddev.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class ListAdapterBase
	extends ArrayAdapter {

	protected ListAdapterBase(Context context, int resource) {
		super(context, resource);
	}
}
