package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A fragment showing an ExpandableListView, the expandable counterpart of ListFragment (support-v4
 * r7 has none). Until toggleProgress(false) is called a progress indicator stands in for the list.
 */
public class ExpandableListFragment extends Fragment {

    private ExpandableListAdapter adapter;
    private ExpandableListView listView;
    private ProgressBar progress;
    private boolean progressShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);

        listView = new ExpandableListView(context);
        listView.setId(android.R.id.list);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progress.setIndeterminate(true);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        toggleProgress(progressShown);
        return root;
    }

    @Override
    public void onDestroyView() {
        listView = null;
        progress = null;
        super.onDestroyView();
    }

    /** Sets the adapter of the list (null clears it). */
    public void setListAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public ExpandableListView getExpandableListView() {
        return listView;
    }

    /** Shows the progress indicator in place of the list (true), or the list (false). */
    public void toggleProgress(boolean shown) {
        progressShown = shown;
        if (listView != null) {
            progress.setVisibility(shown ? View.VISIBLE : View.GONE);
            listView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }
}
