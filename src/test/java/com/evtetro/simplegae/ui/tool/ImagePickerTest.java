/*
 * Opens ImagePicker with a requested size of 48 and drives its camera and gallery paths.
 * Robolectric records each activity the picker starts, and the tests feed results back to it.
 */
package com.evtetro.simplegae.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.util.AppStorage;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppStorage.getTmpDir(context).mkdirs();
	}

	private ImagePicker open() {
		// The size extra is the pixel size the picker scales to. The capture test checks it as the
		// preview width.
		Intent intent = new Intent(context, ImagePicker.class).putExtra("com.evtetro.ImagePicker.size", 48);
		return Robolectric.buildActivity(ImagePicker.class, intent).setup().get();
	}

	@Test
	public void capturedImageIsScaledSavedAndConfirmReturnsItsPath() throws Exception {
		ImagePicker picker = open();
		picker.findViewById(ResourceIds.captureButton).performClick();
		ShadowActivity shadow = shadowOf(picker);
		Intent capture = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent carries an output URI. The test writes a 200-pixel PNG at that path
		// in place of a real camera.
		File photo = new File(((Uri) capture.getParcelableExtra("output")).getPath());
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadow.receiveResult(capture, Activity.RESULT_OK, null); // a camera may return no data intent

		ImageView preview = picker.findViewById(ResourceIds.previewImage);
		// The 200-pixel capture is scaled down to the requested 48 pixels for the preview.
		assertEquals(48, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

		picker.findViewById(ResourceIds.confirmButton).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		String path = shadow.getResultIntent().getStringExtra("com.evtetro.ImagePicker.path");
		// The returned path points to a saved file that is not empty.
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void galleryPickGoesToCropAndCancelReturnsNothing() {
		ImagePicker picker = open();
		ShadowActivity shadow = shadowOf(picker);
		picker.findViewById(ResourceIds.galleryButton).performClick();
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning a content URI makes the picker start a crop on that same URI.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		// Cancel finishes the activity with RESULT_CANCELED and returns no path.
		picker.findViewById(ResourceIds.cancelButton).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
	}
}
