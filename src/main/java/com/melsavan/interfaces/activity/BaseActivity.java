package com.melsavan.interfaces.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.melsavan.interfaces.bean.cashier.Cashier;

/**
 * Base of the SDK's screens: registers each screen with ActivityManager, applies the orientation
 * saved by init ("mark_landscape" in "iapppay_config": 0 landscape, 1 portrait) and offers the
 * helpers the screens share.
 */
public abstract class BaseActivity extends Activity {
	public Cashier cashier = Cashier.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("iapppay_config", MODE_PRIVATE);
		int mark = settings.getInt("mark_landscape", -1);
		if (mark == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (mark == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Closes every screen of the pay flow, this one included.
	 */
	public void finishFullPayHub() {
		ActivityManager.getInstance().finishAllActivity();
		finish();
	}

	public void showToastAtCenter(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
