/*
 * Panel for typing and posting a quote. onCreate captures the host activity, its two contexts and
 * the host cast to WritePanelHost. onCreateView then builds the form, wires the post button to
 * WriteClickListener and gives the input and its counter to a NoteTextWatcher. WriteClickListener
 * reads the fields set in both methods, so both must have run before the first click.
 */
package com.dalterel.speedpod.ui.quotes;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetro.shared.model.impl.ChannelItemQuoteBase;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.ChannelItem;

/**
 * Panel for writing and posting a quote. The hosting activity must implement WritePanelHost, or the
 * cast in onCreate fails.
 */
public class QuoteWriteFragment extends Fragment {
	EditText quoteInput;
	Button postButton;
	WritePanelHost host;
	ChannelItem channelItem;
	private TextView counter;
	protected FragmentActivity activity;
	/**
	 * Created along with the fragment, so it is bound to the looper of the thread that builds it.
	 */
	final Handler handler = new Handler();
	protected Context activityContext;
	protected Context appContext;
	
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // WriteClickListener passes appContext to the quote task and activityContext to its
        // toasts.
        this.appContext = this.activity.getApplicationContext();
        this.activityContext = this.activity;
        // Throws ClassCastException when the host activity does not implement WritePanelHost.
        this.host = (WritePanelHost)activity;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View v = inflater.inflate(LayoutIds.quoteWrite, container, false);
		postButton = (Button)v.findViewById(IdResources.postButton);
		postButton.setOnClickListener(new WriteClickListener(this));
		quoteInput = (EditText)v.findViewById(IdResources.quoteInput);
				
		counter = (TextView)v.findViewById(IdResources.quoteCounter);
		int maxLength = ChannelItemQuoteBase.QUOTE_MAX_LENGTH;
		// Before anything is typed, the counter shows the full QUOTE_MAX_LENGTH.
		counter.setText(String.valueOf(maxLength));
		quoteInput.addTextChangedListener(new NoteTextWatcher(this, counter));
	    return v;
	}
	
}
