package com.dalterel.speedpod.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;

/**
 * Title-less, cancellable dialog showing one image loaded from a URL.
 */
public final class ImageDialog extends Dialog {
	
	private String url = null;
	
	public ImageDialog(Context context, String imageUrl) {
		super(context);
		
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		url = imageUrl;
		setContentView(LayoutIds.imageDialog);
		ImageView imageView = (ImageView)findViewById(IdResources.dialogImage);
		
		// The image is fetched and decoded off the UI thread and shown once loaded. On a bad URL or
		// I/O error the image view stays empty.
		new ImageDialogLoadTask(this, imageView).execute(url);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
