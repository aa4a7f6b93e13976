/*
 * Checks that GenericListFragment puts the adapter returned by a subclass's createAdapter into its
 * list view. NamesFragment supplies an adapter holding "one" and "two". The fragment is added to a
 * plain FragmentActivity's content view and the transaction is run at once.
 */
package common.androiddev.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericListFragmentTest {

	static class NamesAdapter extends ListAdapterBase {
		NamesAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1);
			add("one");
			add("two");
		}
	}

	/** The caller: a list fragment with its own adapter. */
	public static class NamesFragment extends GenericListFragment {
		@Override
		protected ListAdapterBase createAdapter() {
			return new NamesAdapter(context);
		}
	}

	@Test
	public void showsTheSubclassAdapterInItsList() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NamesFragment fragment = new NamesFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit synchronously so the fragment's view and list exist before the checks.
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(fragment.adapter, fragment.listView.getAdapter());
		assertEquals(2, fragment.listView.getCount());
		// Explicit measure and layout make the list create its row views; before a layout pass
		// getChildAt has no rows to return.
		fragment.listView.measure(0, 0);
		fragment.listView.layout(0, 0, 300, 400);
		assertEquals("one", ((TextView) fragment.listView.getChildAt(0)).getText().toString());
	}
}
