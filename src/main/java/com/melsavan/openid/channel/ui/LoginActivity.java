/*
 * One screen serves both sign-in and registration. setMode switches the title, button text, tips
 * and the isRegister flag. submit sends the typed name and password through HttpReqTask as a login
 * or register request with LoginType 2. SignInCallback, typed with the matching reply class,
 * either closes the screen and hands the reply to OpenIdHandler.onLoginSuccess, or re-enables the
 * button and shows the error text. Back finishes the screen and reports the dismissal to
 * OpenIdHandler.
 */
package com.melsavan.openid.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.network.HttpReqTask;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.request.RegisterReq;
import com.melsavan.openid.channel.OpenIdHandler;
import com.melsavan.openid.channel.response.AuthResp;
import com.melsavan.openid.channel.response.LoginResp;
import com.melsavan.openid.channel.response.RegisResp;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

/**
 * Sign-in screen: name and password sent to /login, or to /reg in register mode. A failed reply
 * shows the server's message and keeps the screen; Back closes it.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Boolean extra: open in register mode.
	 */
	public static final String EXTRA_REGISTER = "EXTRA_REGISTER";

	/**
	 * This flag is read only when submit runs, so the mode showing at the moment of the tap
	 * decides which request goes out.
	 */
	private boolean isRegister;
	private TextView titleText;
	private EditText nameEdit;
	private EditText passwordEdit;
	private TextView tipText;
	private Button submitButton;
	/**
	 * These two views are the links between the modes, and setMode keeps exactly one of them
	 * visible.
	 */
	private View registerTip;
	private View loginTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are looked up by name through ResourceHelper, so these
		// names must match the packaged resources.
		setContentView(ResourceHelper.getLayoutId(this, "melsavan_openid_login_h"));
		titleText = (TextView) findViewById(ResourceHelper.getId(this, "tv_left_title_master"));
		// Name and password rows share one inner field id, so each is found inside its row.
		nameEdit = (EditText) findViewById(ResourceHelper.getId(this, "input_layout"))
				.findViewById(ResourceHelper.getId(this, "myEditText"));
		passwordEdit = (EditText) findViewById(ResourceHelper.getId(this, "et_password_layout"))
				.findViewById(ResourceHelper.getId(this, "myEditText"));
		tipText = (TextView) findViewById(ResourceHelper.getId(this, "tv_password_tip"));
		submitButton = (Button) findViewById(ResourceHelper.getId(this, "btn_submit"));
		registerTip = findViewById(ResourceHelper.getId(this, "relativeLayout_login_register_tip"));
		loginTip = findViewById(ResourceHelper.getId(this, "relativeLayout_login_login_tip"));

		// This activity handles all four clicks itself, and onClick tells them apart.
		findViewById(ResourceHelper.getId(this, "title_bar_layout_back")).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		registerTip.setOnClickListener(this);
		loginTip.setOnClickListener(this);
		// Without the extra, the screen opens in login mode.
		setMode(getIntent().getBooleanExtra(EXTRA_REGISTER, false));
	}

	/**
	 * Register mode offers the way back to login and the other way round.
	 */
	private void setMode(boolean register) {
		isRegister = register;
		String title = ResourceHelper.getString2(this, register ? "halo_id_register" : "halo_id_login");
		titleText.setText(title);
		submitButton.setText(title);
		// Clearing the tip drops any error message left over from the other mode.
		tipText.setText("");
		registerTip.setVisibility(register ? View.GONE : View.VISIBLE);
		loginTip.setVisibility(register ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back, register-tip and login-tip views are matched by resource id, and the submit
		// button by reference. A click on anything else does nothing.
		if (id == ResourceHelper.getId(this, "title_bar_layout_back")) {
			onBackPressed();
		} else if (id == ResourceHelper.getId(this, "relativeLayout_login_register_tip")) {
			setMode(true);
		} else if (id == ResourceHelper.getId(this, "relativeLayout_login_login_tip")) {
			setMode(false);
		} else if (v == submitButton) {
			submit();
		}
	}

	private void submit() {
		// Only the name is trimmed; the password is sent exactly as typed, spaces included.
		String name = nameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		tipText.setText("");
		// The button stays disabled until SignInCallback.onError enables it again, so a second
		// request can't start while one is pending. On success the screen closes instead.
		submitButton.setEnabled(false);
		if (isRegister) {
			RegisterReq req = new RegisterReq();
			req.LoginName = name;
			req.PassWord = password;
			req.LoginType = OpenIdHandler.LOGIN_TYPE_ACCOUNT;
			HttpReqTask.getInstance().userRegister(req, new SignInCallback(RegisResp.class));
		} else {
			LoginReq req = new LoginReq();
			req.LoginName = name;
			req.PassWord = password;
			req.LoginType = OpenIdHandler.LOGIN_TYPE_ACCOUNT;
			// Login passes false as the last argument, whereas OpenIdHandler's saved-account
			// sign-in passes true.
			HttpReqTask.getInstance().userAuth(req, new SignInCallback(LoginResp.class), false);
		}
	}

	@Override
	public void onBackPressed() {
		// The screen finishes first, and then the caller's callback is told through onDismiss.
		finish();
		OpenIdHandler.onDismiss();
	}

	/**
	 * A reply with RetCode 0 signs in and closes the screen; any other shows its ErrMsg.
	 */
	final class SignInCallback implements HttpResponseCallback {
		/**
		 * Picks the reply type to decode: RegisResp for registration, LoginResp for sign-in. Both
		 * share AuthResp's body parsing.
		 */
		private final Class<? extends AuthResp> respClass;

		SignInCallback(Class<? extends AuthResp> respClass) {
			this.respClass = respClass;
		}

		@Override
		public void onPostExecute(JSONObject json) {
			AuthResp resp = Response.decodeJson(respClass, json);
			// A reply that fails to decode, or whose RetCode isn't 0, goes to onError with the raw
			// JSON, so the server's ErrMsg is shown.
			if (resp != null && resp.getmHeader().RetCode == 0) {
				// The screen closes first. onLoginSuccess then saves the user and answers the
				// caller with code 0.
				finish();
				OpenIdHandler.onLoginSuccess(LoginActivity.this, resp);
			} else {
				onError(json);
			}
		}

		@Override
		public void onError(JSONObject json) {
			Logger.error(TAG, "SignInCallback", "sign in failed: " + json);
			submitButton.setEnabled(true);
			// With no JSON, as on a transport failure, or with no ErrMsg key, optString gives ""
			// and the tip is left empty.
			tipText.setText(json == null ? "" : json.optString("ErrMsg"));
		}
	}
}
