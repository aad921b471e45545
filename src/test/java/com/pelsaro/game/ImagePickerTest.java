/*
 * Exercises AppActivity's static pickImage entry point, which the script calls. It may show a
 * chooser dialog, or start the camera or photo library for a result. It ends by evaluating an
 * event through Cocos2dxJavascriptJavaBridge, with the image readable as Base64 from
 * getPickedImageData. Each test clears the bridge's record, builds a fresh AppActivity with the
 * camera feature on, and feeds results back through ShadowActivity.receiveResult. Native graphics
 * mode makes Bitmap compress and decode real bytes, so format and size are checked on decoded
 * data.
 */
package com.pelsaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The script's image picker calls through AppActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
	private AppActivity activity;

	@Before
	public void setUp() {
		Cocos2dxJavascriptJavaBridge.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The package manager reports a camera, which the chooser test relies on when it expects a
		// Camera item.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	private static String lastEvent() {
		List<String> told = Cocos2dxJavascriptJavaBridge.getEvaluated();
		// The bridge keeps every evaluated script string; only the last one is checked, and an
		// empty string means none.
		return told.isEmpty() ? "" : told.get(told.size() - 1);
	}

	/** The picked image's bytes, as the script gets them. */
	private static byte[] data() {
		return Base64.decode(AppActivity.getPickedImageData(), Base64.DEFAULT);
	}

	private static Bitmap picked() {
		byte[] data = data();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private AlertDialog chooser() {
		// Idles the main looper first, so a dialog shown from a posted task exists before the
		// latest alert dialog is taken.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void chooserCameraCropsSquareJpeg() {
		assertTrue(AppActivity.pickImage(true, true, 100, false, true));
		AlertDialog dialog = chooser();
		ShadowAlertDialog sd = shadowOf(dialog);
		// Three items in order: library, camera, cancel. Item 1 starts an image-capture intent for
		// a result.
		assertEquals(3, sd.getItems().length);
		assertEquals("Photo library", sd.getItems()[0].toString());
		assertEquals("Camera", sd.getItems()[1].toString());
		assertEquals("Cancel", sd.getItems()[2].toString());
		sd.clickOnItem(1);

		ShadowActivity sa = shadowOf(activity);
		ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		Intent result = new Intent();
		// The camera result carries a 300x200 bitmap in the data extra; the output is 100x100, a
		// square of the requested size.
		result.putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		sa.receiveResult(started.intent, Activity.RESULT_OK, result);

		assertTrue(lastEvent().contains(GameEvent.IMAGE_PICKER_DONE));
		byte[] data = data();
		// FF D8 are the first two bytes of every JPEG stream.
		assertEquals((byte) 0xFF, data[0]);
		assertEquals((byte) 0xD8, data[1]);
		Bitmap out = picked();
		assertEquals(100, out.getWidth());
		assertEquals(100, out.getHeight());
	}

	/** The photo library's provider: with no projection, a row of all its columns, the file's path among them. */
	public static class Library extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query returns this one row.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// _data holds the absolute file path, read from the row the query returns.
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
			c.addRow(new Object[] {1, "picked.png", path});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void oneSourceOpensTheLibraryAndScalesPng() throws Exception {
		File file = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(512, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Library.path = file.getAbsolutePath();
		// Registered under the authority used in the content URI below.
		Robolectric.setupContentProvider(Library.class, "picker.library");

		// This call starts ACTION_PICK at once, with no chooser dialog.
		assertTrue(AppActivity.pickImage(true, false, 256, true, false));
		ShadowActivity sa = shadowOf(activity);
		ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		sa.receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://picker.library/images/1")));

		assertTrue(lastEvent().contains(GameEvent.IMAGE_PICKER_DONE));
		byte[] data = data();
		// Bytes 1 and 2 of the PNG signature are 'P' and 'N'.
		assertEquals('P', data[1]);
		assertEquals('N', data[2]);
		Bitmap picked = picked();
		// The 512x300 image is scaled to width 256 with its ratio kept: 300 × 256 / 512 = 150.
		assertEquals(256, picked.getWidth());
		assertEquals(150, picked.getHeight());
	}

	@Test
	public void cancelReachesScript() {
		AppActivity.pickImage(true, true, 64, true, false);
		// Item 2 is Cancel. Both it and a RESULT_CANCELED from the started activity end in the
		// canceled event.
		shadowOf(chooser()).clickOnItem(2);
		assertTrue(lastEvent().contains(GameEvent.IMAGE_PICKER_CANCELED));

		// Cleared so the second check sees only the second pick's event.
		Cocos2dxJavascriptJavaBridge.clear();
		AppActivity.pickImage(true, false, 64, true, false);
		ShadowActivity sa = shadowOf(activity);
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(lastEvent().contains(GameEvent.IMAGE_PICKER_CANCELED));
	}

	@Test
	public void tooSmallSizeRefused() {
		// Size 4 is refused at once: false is returned, and no activity, dialog or script event
		// follows.
		assertFalse(AppActivity.pickImage(true, true, 4, true, false));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluated().isEmpty());
	}
}
