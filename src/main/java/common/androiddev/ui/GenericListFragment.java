/*
 * A base fragment that inflates a list layout, turns off its ListView's scrolling cache and binds
 * the adapter that a subclass returns from createAdapter.
 */
package common.androiddev.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import common.androiddev.compat.Ids;
import common.androiddev.compat.Layouts;

public abstract class GenericListFragment
	extends Fragment {

	protected ListView listView;
	protected Context context;
	protected ListAdapterBase adapter;
	/**
	 * Made along with the fragment, so it posts to the Looper of the thread that constructs it.
	 */
	protected final Handler handler = new Handler();
	
	// カスタムアダプタを返すようにオーバーライドします
    protected abstract ListAdapterBase createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set in onCreate, which runs before onCreateView, so createAdapter can use it.
        context = getActivity();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.listFragment, container, false);
		
		listView = (ListView) view.findViewById(Ids.list);
		listView.setScrollingCacheEnabled(false);
		
		adapter = createAdapter();
		listView.setAdapter(adapter);

		return view;
	}
}
