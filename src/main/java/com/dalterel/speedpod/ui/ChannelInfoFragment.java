/*
 * Shows one channel's details, taken from a Parcelable extra on the activity's intent.
 * onCreateView inflates the layout and caches the views, context and activity. onResume depends on
 * that having run and fills the views each time the fragment comes back to the front. Rating bar
 * changes go to ChannelRatingListener.
 */
package com.dalterel.speedpod.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChannelInfoFragment extends Fragment {
	
	Context context;

	FragmentActivity activity;
	
	private ImageView coverView;

	private TextView titleView;
	
	private TextView descriptionView;
	
	private TextView authorView;
	
	private TextView dateView;

	private RatingBar ratingBar; 
	
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	final View result = inflater.inflate(LayoutIds.fragmentChannelInfo, container, false);
    	
    	context = result.getContext();
    	
        activity = this.getActivity();

        coverView = (ImageView)result.findViewById(IdResources.channelImage);
        titleView = (TextView)result.findViewById(IdResources.channelTitle);
        descriptionView = (TextView)result.findViewById(IdResources.channelSubtitle);
        authorView = (TextView)result.findViewById(IdResources.channelAuthor);
        dateView = (TextView)result.findViewById(IdResources.channelDate);
        
        ratingBar = (RatingBar)result.findViewById(IdResources.channelRating);
        
        ratingBar.setOnRatingBarChangeListener(new ChannelRatingListener(this));
        
    	return result;
    }
    
	@Override
	public void onResume() {
		super.onResume();
		
		// Precondition: the activity's intent carries a Channel under this key, since the next
		// line reads from it directly.
		final Channel channel = activity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
		
		// The cover is set only when the channel has a non-empty image link and its downloaded
		// file exists; otherwise the view keeps its current image.
		if (channel.getImageLink() != null && channel.getImageLink().length() > 0) {
			final File file = FileUtils.getDownloadFile(context, channel.getImageLink(), channel.getGuid());
			if (file != null && file.exists()) {
				coverView.setImageURI(Uri.fromFile(file));
			}
		}

		activity.setTitle(channel.getTitle());
		
		titleView.setText(channel.getTitle());
		descriptionView.setText(channel.getSubtitle());
		authorView.setText(channel.getPubDate());
		// A publish time of zero or less leaves the date view as it was; a positive one is read as
		// epoch milliseconds and formatted with the default locale's short pattern.
		if (channel.getPubTime() > 0) {
			final SimpleDateFormat sdf = new SimpleDateFormat();
			dateView.setText(sdf.format(new Date(channel.getPubTime())));
		}
				
		// The star count comes from the channel's position value.
		ratingBar.setRating(channel.getPosition());
	}
 
}
