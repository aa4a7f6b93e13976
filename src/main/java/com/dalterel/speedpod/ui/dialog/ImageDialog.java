package com.dalterel.speedpod.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.widget.ImageView;

import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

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
		
		// The image is fetched and decoded inside the constructor on the caller's thread. On a bad
		// URL or I/O error the image view stays empty.
		try {
			Bitmap bm = BitmapFactory.decodeStream(new URL(url).openStream());
			imageView.setImageBitmap(bm);
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
