/*
 * Lets the user capture or pick an image, crop it to a square, scale it to a target size and save
 * it as a JPEG in the app temp directory. Button clicks start external activities. Their results
 * come back in onActivityResult, which chains each source into a crop that writes a fixed
 * temporary file and then calls scaleAndSave. Confirm returns the output path under INTENT_PATH,
 * and cancel returns RESULT_CANCELED. The caller may pass an initial preview image and a target
 * size as extras.
 */
package com.evtetro.simplegae.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetro.simplegae.ResIds;
import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.util.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker extends Activity implements View.OnClickListener {
	/**
	 * A result with this code only reloads the preview from the temp file, without scaling or
	 * saving.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 201;

	/**
	 * INTENT_PATH carries the result path back to the caller; the other two extras are read in
	 * onCreate.
	 */
	private static final String INTENT_PATH = "com.evtetro.ImagePicker.path";
	private static final String INTENT_INITIAL_IMAGE = "com.evtetro.ImagePicker.initial";
	private static final String INTENT_IMAGE_SIZE = "com.evtetro.ImagePicker.size";

	/**
	 * CAPTURE_START marks a return from a camera or crop that wrote tempFileName; the two PICK
	 * codes mark a source image that still has to be cropped.
	 */
	private static final int REQUEST_IMAGE_CAPTURE_START = 200;
	private static final int REQUEST_IMAGE_GALLERY_PICK = 300;
	private static final int REQUEST_IMAGE_CAPTURE_PICK = 400;

	private Button captureButton, galleryButton,
			confirmButton, cancelButton;
	private ImageView previewView;
	/**
	 * Set in onCreate to imgpick.jpg in the temp directory; scaleAndSave writes here, and confirm
	 * returns this path.
	 */
	private File outputFile = null;
	/**
	 * Edge length in pixels that the chosen image is scaled to; it stays 48 unless the caller
	 * passes INTENT_IMAGE_SIZE.
	 */
	private int targetSize = 48;
	/**
	 * The camera or crop writes into this file, and onActivityResult reads the same name back, so
	 * each pick overwrites the last one.
	 */
	private final String tempFileName = "temporary_img.png";
	
	/**
	 * Returns null when external storage is not mounted; the capture button then does nothing.
	 */
	private File createTempImageFile() {
		File tempImageFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			//暂存到临时存储文件夹。
			tempImageFile=new File(AppStorage.getTmpDir(this), tempFileName);
			try {
				// createNewFile leaves an existing file in place and just returns false. An
				// IOException is only logged, and the File is still returned.
				tempImageFile.createNewFile();
			} catch (IOException e) {
				Log.e("ImagePicker", e.getMessage(), e);
			}
		}
		return tempImageFile;
	}
	
	/**
	 * Decodes the file at a reduced sample size, scales it so its width matches targetSize, shows
	 * it in the preview and writes it to outputFile.
	 */
	private void scaleAndSave(String absoluteFilePath) throws IOException {
		File file = new File(absoluteFilePath);
		//get width and height only
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight, so no pixel memory is allocated.
		opt.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		int srcWidth = opt.outWidth;
		int srcHeight = opt.outHeight;
		//prepare dest
		int[] destDimens=new int[] {targetSize, targetSize};
		
		int scale = 1;
		// Halves the width while half of it still exceeds the target, doubling the power-of-two
		// sample size each time; for example, width 400 with target 48 goes through 200, 100 and
		// 50, giving scale 8.
		while (srcWidth / 2 > destDimens[0]) {
			srcWidth /= 2;
			scale *= 2;
		}
		// The remaining factor brings the sampled width to the target: 48 / 50 = 0.96 in that
		// example. Height is scaled by the same rate, so the aspect ratio is kept.
		float scaleRate = destDimens[0] / (float) srcWidth;
	
		// Decode bitmap with inSampleSize set
		opt.inJustDecodeBounds = false;
		opt.inDither=true;
		opt.inSampleSize = scale;
		// With inScaled false, no density scaling is applied, so the sample size and the matrix
		// are the only size changes.
		opt.inScaled = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decode
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
				opt);
		//缩放Matrix
		Matrix matrix = new Matrix();
		matrix.postScale(scaleRate, scaleRate);
		// Builds a new bitmap scaled by scaleRate, with filtering because the last argument is
		// true.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
		previewView.setImageBitmap(bitmap);
		FileOutputStream fos = new FileOutputStream(outputFile);
		// Quality 100 is the highest JPEG setting; the stream is not in append mode, so each call
		// replaces the file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every source path ends here, with the temp file that the camera or crop wrote.
		if (requestCode == REQUEST_IMAGE_CAPTURE_START) {
			// Checks only that the crop or camera returned OK; either may return no data, and the
			// file read is the fixed temp file it wrote.
			if (resultCode == RESULT_OK) { //determine if crop action was "successful",not necessarily image action
				String filename = new File(AppStorage.getTmpDir(this), 
						tempFileName).getAbsolutePath();
				try {
					// A failure is only logged, and the preview and outputFile keep their earlier
					// contents.
					scaleAndSave(filename);
				} catch (Exception e) {
					Log.e("ImagePicker", e.getMessage(), e);
				}
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE) { 
			// This branch reloads the preview without checking the result code.
			File tmpDir = AppStorage.getTmpDir(this);
			File f=new File(tmpDir, tempFileName);
			previewView.setImageURI(Uri.fromFile(f));
		} else if (requestCode == REQUEST_IMAGE_GALLERY_PICK) {
			if (resultCode == RESULT_OK) {
				// The crop is given the temp file as its input and asks for a 48 by 48 square,
				// whatever targetSize is.
				Intent intent = new Intent("com.android.camera.action.CROP");
		        intent.setData(Uri.fromFile(createTempImageFile()));
		        intent.putExtra("outputX", 48);
		        intent.putExtra("outputY", 48);
		        intent.putExtra("aspectX", 1);
		        intent.putExtra("aspectY", 1);
		        intent.putExtra("scale", true);
		        intent.putExtra("return-data", false);
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_START);
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE_PICK) {
			if (resultCode == RESULT_OK) { 
				try {
					Intent intent = new Intent("com.android.camera.action.CROP");
			        // The picked content URI is the crop input, and the output extra sends the
			        // cropped result to the temp file.
			        intent.setData(data.getData());
					intent.putExtra("crop", "true");
					intent.putExtra("output", 
							Uri.fromFile(createTempImageFile()));
					intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			        intent.putExtra("aspectX", 1);
			        intent.putExtra("aspectY", 1);
			        intent.putExtra("return-data", false);
					startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_START);
				} catch (Exception e) {
					Log.e("ImagePicker", e.getMessage(), e);
				}
			}
		}
	}
	
	@Override public void onClick(View view) {
		if (view == captureButton) {
			File tempImageFile = createTempImageFile();
			if (tempImageFile == null) {
				return;
			}
			// The camera is asked to write straight to the temp file, and it returns with
			// CAPTURE_START, the same code a finished crop uses.
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("crop", "true");
			intent.putExtra("output", 
					Uri.fromFile(tempImageFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("return-data", false);
			startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_START);
		} else if (view == galleryButton){
			// The chosen content comes back under REQUEST_IMAGE_CAPTURE_PICK and is cropped from
			// there.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_PICK);
		} else if (view == previewView) {
			// clicks on the preview are ignored
		} else if (view == confirmButton) {
			if (outputFile != null) {
				Intent result=new Intent();
				result.putExtra(INTENT_PATH, outputFile.getAbsolutePath());
				this.setResult(Activity.RESULT_OK, result);
				finish();
			}
		} else if (view == cancelButton) {
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResIds.imagePickerLayout);
		captureButton = (Button) findViewById(ResourceIds.captureButton);
		galleryButton = (Button) findViewById(ResourceIds.galleryButton);
		confirmButton = (Button) findViewById(ResourceIds.confirmButton);
		cancelButton = (Button) findViewById(ResourceIds.cancelButton);
		captureButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		previewView = (ImageView)this.findViewById(ResourceIds.previewImage);
		// The output path is fixed, so each saved pick replaces the previous output.
		outputFile = new File(AppStorage.getTmpDir(this), "imgpick.jpg");
		
		String initialImagePath = this.getIntent().getStringExtra(INTENT_INITIAL_IMAGE);
		// When the path is absent or points to no existing file, the preview starts empty.
		if (initialImagePath != null) {
			File file = new File(initialImagePath);
			if (file.exists()) {
				previewView.setImageURI(Uri.fromFile(file));
			}
		}
	    // targetSize is read only here, before any activity result can call scaleAndSave.
	    targetSize = this.getIntent().getIntExtra(INTENT_IMAGE_SIZE, 48);
	}
}
