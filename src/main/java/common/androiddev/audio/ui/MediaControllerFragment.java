package common.androiddev.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;

/**
 * Inflates the controller layout, finds its Controller view and passes it to bindController.
 */
public class MediaControllerFragment extends MediaControllerBaseFragment {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View v = inflater.inflate(LayoutIds.mediaController, container, false);
		
		this.controller = (Controller) v.findViewById(ViewIds.controller);
		// Runs in onCreateView, which comes before onResume, so controller is set before onResume
		// uses it.
		super.bindController(this.controller);
		
		return v;
	}
}
