/*
 * Lets the game get an image from the photo library or the camera, resize or center-crop it, and
 * hold the compressed bytes for later reading. startPick checks the size and picks the output
 * format. It then either opens the one usable source directly or shows a three-item chooser on the
 * UI thread, and sends the intent through AppActivity.requestIntent with this object as handler.
 * onActivityResult decodes the returned image, reshapes it by targetSize, compresses it into
 * outputStream and sends IMAGE_PICKER_DONE, or IMAGE_PICKER_CANCELED on any failure. targetSize is
 * shared between the two calls, so each startPick overwrites it.
 */
package com.pelsaro.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.selnevex.gog.tw.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.cocos2dx.javascript.AppActivity;

@SuppressLint({"FloatMath", "FloatMath"})
public class ImagePicker implements AppActivity.IntentRequestHandler
{
	// Requested edge length: -1 keeps the original size, values above 192 fit the image within
	// this size, and 8 through 192 give a square center crop scaled to exactly this size.
	private int targetSize;
	// Starting capacity of outputStream; it doubles each time compression throws
	// IndexOutOfBoundsException, and the larger value is kept for later picks.
	private int curBufferSize = 64 * 1024;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;
	// Holds the last compressed image; it is reset before each compression and read by
	// getImageData.
	private ByteArrayOutputStream outputStream = new ByteArrayOutputStream(curBufferSize);

	// Returns false when the size is rejected or neither source is usable; true only means a pick
	// was started, with the outcome reported later through GameEvent. compressPng is never read;
	// PNG is used whenever compressJpeg is false.
	public boolean startPick(boolean GetImageFromPhotoLibrary, boolean GetImageFromCapture, int targetSize, boolean compressPng, boolean compressJpeg)
	{
		//check the image facility and save setting
		this.targetSize = targetSize;
		// -1 is the only accepted value below 8, so 4 is rejected while -1 passes.
		if(targetSize < 8 && targetSize != -1)
		{
			Log.w("ImagePicker", "Too small image size "+targetSize+", can't pick!");
			return false;
		}

		// Capture counts only when it is requested and the device reports a camera, so a camera
		// request on a device without one falls back to the library or fails.
		final boolean enableCapture = GetImageFromCapture && checkCameraHardware(AppActivity.context);
		if(GetImageFromCapture && !enableCapture)
		{
			Log.w("ImagePicker", "No camera in this device!");
		}
		if(compressJpeg)
		{
			outputFormat = Bitmap.CompressFormat.JPEG;
		}
		else
		{ //default to png
			outputFormat = Bitmap.CompressFormat.PNG;
		}

		// Item positions match the dialog list: 0 is library, 1 is camera, 2 is cancel. The same
		// listener is called directly when only one source is usable.
		final DialogInterface.OnClickListener chooser = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The "which" argument contains the position of the selected item.
				switch (which)
				{
					case 0:
						Intent photoLibraryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						if(photoLibraryIntent != null)
						{
							AppActivity.activity.requestIntent(photoLibraryIntent, IntentRequestPhotoLibrary, ImagePicker.this);
						}
						break;
					case 1:
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// For targets above 192 the camera is told to write to a file, which
						// onActivityResult reads back when the result carries no bitmap extra;
						// smaller targets take no output path.
						if(ImagePicker.this.targetSize > 192)
						{
							File imageFile = new File(getCaptureImageFilePath());
							Uri imageFileUri = Uri.fromFile(imageFile);
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						}
						if(captureIntent != null)
						{
							AppActivity.activity.requestIntent(captureIntent, IntentRequestCaptureImage, ImagePicker.this);
						}
						break;
					case 2:
						GameEvent.send(GameEvent.IMAGE_PICKER_CANCELED);
						break;
				}
			}
		};
		// Reached when at most one source is usable: with none it fails, otherwise the listener is
		// called with position 0 or 1 and no dialog is shown.
		if(!GetImageFromPhotoLibrary || !enableCapture)
		{
			if(!GetImageFromPhotoLibrary && !enableCapture)
			{
				return false;
			}
			chooser.onClick(null, GetImageFromPhotoLibrary ? 0 : 1);
			return true;
		}
		else
		{ //show select dialog
			String[] list = new String[3];
			list[0] = AppActivity.context.getResources().getString(R.string.photo);
			list[1] = AppActivity.context.getResources().getString(R.string.camera);
			list[2] = AppActivity.context.getResources().getString(R.string.cancel);
			AlertDialog.Builder tmpbuilder = new AlertDialog.Builder(AppActivity.activity).
					setTitle(R.string.choose).setItems(list, chooser);
			// Not cancelable, so the dialog closes only through an item, and the cancel item is
			// what sends the cancel event.
			tmpbuilder.setCancelable(false);

			// Dialogs must be shown on the UI thread, so showing is posted there and startPick
			// returns before any choice is made.
			AppActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					tmpbuilder.show();
				}
			});
			return true;
		}
	}

	// Returns a copy of the last compressed bytes; it is empty before any successful pick.
	public byte[] getImageData()
	{
		return outputStream.toByteArray();
	}

	/** Check if device has camera support. */
	private boolean checkCameraHardware(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	// With external storage mounted, the path is built once into pathtmpPic and reused by later
	// captures and by the result handler, so both read the same file; otherwise a fixed file in
	// the cache directory is used.
	private String getCaptureImageFilePath()
	{
		String pathName;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			String dir = Environment.getExternalStorageDirectory()+"/Images";
			File file = new File(dir);
			if (!file.exists())
			{
				file.mkdir();
			}
			if(pathtmpPic == null)
			{
				pathtmpPic = Environment.getExternalStorageDirectory()+"/Images/cameraImg"+System.currentTimeMillis()+".jpg";
			}

			Log.w("getCaptureImageFilePath", pathtmpPic);
			pathName = pathtmpPic;
		}
		else
		{
			pathName = AppActivity.context.getCacheDir().getAbsolutePath()+"/temp.jpg";
		}
		return pathName;
	}

	// The first pass reads only the dimensions. inSampleSize becomes the larger of the two ceiling
	// ratios, and is set only when both exceed 1; for example, 4000x3000 with target 1000 gives
	// ratios 4 and 3, so the sample size is 4.
	private Bitmap loadFromFile(String path)
	{
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		if(this.targetSize != -1)
		{
			bmpFactoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bmpFactoryOptions);

			int heightRatio = (int)Math.ceil((float)bmpFactoryOptions.outHeight/this.targetSize);
			int widthRatio = (int)Math.ceil((float)bmpFactoryOptions.outWidth/this.targetSize);

			if (heightRatio > 1 && widthRatio > 1)
			{
				if (heightRatio > widthRatio)
				{
					bmpFactoryOptions.inSampleSize = heightRatio;
				}
				else
				{
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, bmpFactoryOptions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result other than OK, including the user backing out, is reported as a cancel.
		if(resultCode != Activity.RESULT_OK)
		{
			GameEvent.send(GameEvent.IMAGE_PICKER_CANCELED);
			return;
		}

		Bitmap originImage = null;
		if (requestCode == IntentRequestCaptureImage)
		{
			if (data != null && data.getExtras() != null)
			{
				// A bitmap under the "data" extra is used first; when it is missing, the image is
				// read from the capture file path.
				originImage = (Bitmap) data.getExtras().get("data");
			}
			if (originImage == null)
			{
				originImage = loadFromFile(this.getCaptureImageFilePath());
			}
		}
		else if (requestCode == IntentRequestPhotoLibrary)
		{
			if (data != null && data.getData() != null)
			{
				try
				{
					Uri selectedImage = data.getData();
					// Resolves the content URI to a file path through the DATA column; any
					// exception leaves originImage null, which is then reported as a cancel.
					Cursor cursor = AppActivity.activity.getContentResolver().query(selectedImage, null, null, null, null);
					if (cursor != null)
					{
						String imagePath;
						try
						{
							cursor.moveToFirst();
							imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
						finally
						{
							cursor.close();
						}
						originImage = loadFromFile(imagePath);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		if(originImage == null)
		{
			GameEvent.send(GameEvent.IMAGE_PICKER_CANCELED);
			return;
		}

		Bitmap scaledImage;
		if (this.targetSize != -1)
		{
			// Above 192 the longer side is scaled down to targetSize, keeping the aspect ratio and
			// never enlarging; for example, 1600x1200 with target 800 gives 800x600.
			if (this.targetSize > 192)
			{
				int newWidth;
				int newHeight;
				// get new width & height
				if (originImage.getWidth() > originImage.getHeight())
				{
					if (originImage.getWidth() > targetSize)
					{
						newWidth = targetSize;
						newHeight = (targetSize * originImage.getHeight()) / originImage.getWidth();
					}
					else
					{
						newWidth = originImage.getWidth();
						newHeight = originImage.getHeight();
					}
				}
				else
				{
					if (originImage.getHeight() > targetSize)
					{
						newHeight = targetSize;
						newWidth = (targetSize * originImage.getWidth()) / originImage.getHeight();
					}
					else
					{
						newWidth = originImage.getWidth();
						newHeight = originImage.getHeight();
					}
				}
				scaledImage = Bitmap.createScaledBitmap(originImage, newWidth, newHeight, true);
			}
			else
			{
				//Crop in center
				if (originImage.getWidth() != originImage.getHeight())
				{
					// Takes the centered square of the shorter side; for example, 300x200 gives
					// startX 50 and cropSize 200, which is then scaled to a targetSize square.
					int startX, startY, cropSize;
					if (originImage.getWidth() > originImage.getHeight())
					{
						startX = (originImage.getWidth() - originImage.getHeight()) / 2;
						startY = 0;
						cropSize = originImage.getHeight();
					}
					else
					{
						startX = 0;
						startY = (originImage.getHeight() - originImage.getWidth()) / 2;
						cropSize = originImage.getWidth();
					}
					scaledImage = Bitmap.createBitmap(originImage, startX, startY, cropSize, cropSize);
				}
				else
				{
					scaledImage = originImage;
				}

				//Do scale
				scaledImage = Bitmap.createScaledBitmap(scaledImage, this.targetSize, this.targetSize, true);
			}
		}
		else
		{
			scaledImage = originImage;
		}

		// Compression at quality 100 is retried with a doubled buffer whenever it throws
		// IndexOutOfBoundsException; the loop ends only when compression succeeds.
		while (true)
		{
			try
			{ //Try to compress the image
				this.outputStream.reset();
				scaledImage.compress(outputFormat, 100, this.outputStream);
				break;
			}
			catch (IndexOutOfBoundsException e)
			{
				this.curBufferSize *= 2;
				Log.w("dsgdgsd", "Buffer is not enough, resize to " + this.curBufferSize);
				this.outputStream = new ByteArrayOutputStream(this.curBufferSize);
			}
		}

		GameEvent.send(GameEvent.IMAGE_PICKER_DONE);
	}

	// Request codes sent with the intents so onActivityResult can tell the two sources apart; the
	// third is not used here.
	public static final int IntentRequestPhotoLibrary = 1;
	public static final int IntentRequestCaptureImage = 2;
	public static final int IntentRequestChinaTelcomPay = 3;

	// Capture file path, set on first use and then kept for the life of the process.
	public static String pathtmpPic = null;
}
