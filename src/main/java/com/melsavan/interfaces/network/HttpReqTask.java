/*
 * Sends the app's network requests to server paths such as "/pay" or "/login" on background
 * threads and reports each result to an HttpResponseCallback. Each public method wraps its
 * request, path and listener in a Param and starts a new YeepayTask. onPreExecute checks
 * connectivity; doInBackground serializes the request, sends it through doAutoWapSend and parses
 * the "data" field; onPostExecute routes the outcome to the listener's onPostExecute or onError.
 * The singleton shares proxyMode across all tasks, so the first route that works, direct or
 * through the WAP proxy, is reused by later requests.
 */
package com.melsavan.interfaces.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsavan.AppConfig;
import com.melsavan.network.HttpClient;
import com.melsavan.network.HttpProxy;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.interfaces.Cryptor.RSAConfig;
import com.melsavan.interfaces.network.framwork.IABSParser;
import com.melsavan.interfaces.network.framwork.Request;
import com.melsavan.interfaces.network.protocol.request.BegSessionCardPayReq;
import com.melsavan.interfaces.network.protocol.request.LocationRequest;
import com.melsavan.interfaces.network.protocol.request.LoginReq;
import com.melsavan.interfaces.network.protocol.request.OrderReq;
import com.melsavan.interfaces.network.protocol.request.QueryReq;
import com.melsavan.interfaces.network.protocol.request.RegisterReq;
import com.melsavan.interfaces.network.protocol.request.ResetPassWordReq;
import com.melsavan.interfaces.network.protocol.request.SendMailCodeReq;
import com.melsavan.interfaces.network.protocol.request.SendSmsCodeReq;
import com.melsavan.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.NetworkHelper;
import com.melsavan.utils.Logger;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReqTask {
	private static final String TAG = HttpReqTask.class.getSimpleName();
	private static HttpReqTask instance = new HttpReqTask();
	private HttpProxy.ProxyMode proxyMode = HttpProxy.ProxyMode.NeverTry;

	private HttpReqTask() {
	}

	public static final String PROTOCOL_PREFIX = "http://";

	private IABSParser parser = null;

	/**
	 * Runs one request per instance; Param carries the input and output between the background
	 * step and the UI-thread steps.
	 */
	class YeepayTask extends AsyncTask<Void, Void, Void> {

		private Param param;
		/**
		 * Set in onPreExecute; when it is false, doInBackground sends nothing and reports the
		 * no-network error.
		 */
		private boolean netConnect = false;

		public YeepayTask(Param param) {
			this.param = param;
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!netConnect) {
				Logger.info("--未联网--");
				param.rspJson = null;
				JSONObject rspErrJson = noRespJson();
				param.rspErr = rspErrJson;
			} else {
				Logger.info("---有网---");
				String src = null;
				boolean isRepeat = false;
				// If getRepeatTimes() returns 2 and the parser returns null every time, there are
				// three sends: retriesLeft goes from 2 to 1 to 0, and the third null ends the
				// loop.
				int retriesLeft = RSAConfig.instance().getRepeatTimes();
				Logger.info("---重连次数" + retriesLeft + "---");
				do {
					isRepeat = false;
					try {
						HttpClient httpClient = new HttpClient();
						String httpMsg = param.req.execute();

						String respBuffer = doAutoWapSend(httpClient,
								param.module, httpMsg, null);

						Logger.info("httpPkg:" + respBuffer);

						if (!TextUtils.isEmpty(respBuffer)) {
							Logger.debug("----HttpReqTask doInBackground()有响应数据----");
							JSONObject resp = new JSONObject(respBuffer);
							// A body with "data" is parsed, and one with only "RetCode" is kept as
							// the error; with neither, both fields stay null, so onPostExecute
							// falls back to noRespJson.
							if (resp.has("data")) {
								src = (String) resp.get("data");
								parser = new ABSAesParser();
								param.rspJson = parser.parse(src);
								// 收到新公钥时返回null, 在剩余次数内重新请求
								if (param.rspJson == null && retriesLeft > 0) {
									isRepeat = true;
									retriesLeft -= 1;
								}
							} else {
								if (resp.has("RetCode")) {
									Logger.debug("resp:src" + resp.toString());
									param.rspErr = resp;
								}
							}
						} else {
							Logger.error("doInBackground() --- no response!!");
							param.rspJson = null;
							JSONObject rspErrJson = noRespJson();
							param.rspErr = rspErrJson;
						}
					} catch (Exception e) {
						param.rspJson = null;
						JSONObject rspErrJson = noRespJson();
						param.rspErr = rspErrJson;

					}
				} while (isRepeat);
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Logger.debug("netConnect = " + netConnect);
			if (param != null && param.listener != null) {
				// A parsed response takes priority over rspErr; if the listener throws while
				// handling it, the listener is called again through onError with the no-network
				// error.
				if (param.rspJson != null) {
					try {
						param.listener.onPostExecute(param.rspJson);
					} catch (Exception e) {
						Logger.debug("LOG_01:" + e.toString());
						e.printStackTrace();
						param.rspJson = null;
						JSONObject rspErrJson = noRespJson();
						param.listener.onError(rspErrJson);

					}
				} else if (param.rspErr != null) {
					Logger.debug("LOG_02:" + param.rspErr);
					param.listener.onError(param.rspErr);
				} else {
					Logger.debug("LOG_03:" + noRespJson());
					param.rspJson = null;
					JSONObject rspErrJson = noRespJson();
					param.listener.onError(rspErrJson);

				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			netConnect = ChannelIdHelper.isNetworkAvailable(AppConfig
					.getInstance().getContext());
		}

		/**
		 * Builds an error object with RetCode -1 and a localized message from the
		 * "halo_network_unconnent" string resource; it is used for offline, empty, failed and
		 * unparsed responses.
		 */
		private JSONObject noRespJson() {
			JSONObject res = null;
			try {
				res = new JSONObject();
				res.put("RetCode", -1);
				res.put(
						"ErrMsg",
						ResourceHelper.getString2(AppConfig.getInstance()
								.getContext(), "halo_network_unconnent"));
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return res;
		}

	}

	/**
	 * 发送请求, 直连失败时尝试通过wap代理请求
	 * 
	 * @param httpClient
	 * @param cmd
	 * @param sendMsg
	 * @param prop
	 * @return
	 * @throws IOException
	 */
	private String doAutoWapSend(HttpClient httpClient, String cmd,
			String sendMsg, Hashtable prop) throws IOException {
		String result = null;

		Logger.info("proxyMode:" + proxyMode);

		// Once proxyMode is set, Direct and ViaProxy are never changed back.
		switch (proxyMode) {
		case Direct:
			result = httpClient.send(cmd, sendMsg, prop, null);
			break;

		// A non-null direct reply sets Direct for all later calls; otherwise, on a WAP network, a
		// non-null proxy reply sets ViaProxy. If both fail, the mode stays NeverTry and the next
		// request tries again.
		case NeverTry:
			// 正常流程尝试请求
			result = httpClient.send(cmd, sendMsg, prop, null);
			if (result != null) {
				// 如果能够不通过代理成功请求，则设置为Direct
				proxyMode = HttpProxy.ProxyMode.Direct;
			} else {
				if (NetworkHelper.wap.isWap()) {
					// 如果尝试失败，尝试通过代理请求
					result = httpClient.send(cmd, sendMsg, prop,
							HttpProxy.ProxyHolder.DEFAULT);
					if (result != null) {
						// 如果尝试成功,设置为ViaProxy,后续请求则使用代理
						proxyMode = HttpProxy.ProxyMode.ViaProxy;
					}
				}
			}
			break;

		case ViaProxy:
			result = httpClient.send(cmd, sendMsg, prop,
					HttpProxy.ProxyHolder.DEFAULT);
			break;

		default:
			break;
		}

		return result;
	}

	public static synchronized HttpReqTask getInstance() {
		return instance;
	}

	

	public void begSession(BegSessionCardPayReq req, HttpResponseCallback listener) {
		Param param = new Param("/beg", req, listener);
		YeepayTask task = new YeepayTask(param);
		task.execute();
	}

	public void location(LocationRequest req, HttpResponseCallback listener) {
		Param p = new Param("/location", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();
	}

	public void order(OrderReq req, HttpResponseCallback listener) {
		Param param = new Param("/pay", req, listener);
		YeepayTask task = new YeepayTask(param);
		task.execute();
	}

	public void query(QueryReq req, HttpResponseCallback listener) {
		Param param = new Param("/qr", req, listener);
		YeepayTask task = new YeepayTask(param);
		task.execute();
	}

	public void resetPassword(ResetPassWordReq req,
			HttpResponseCallback listener) {
		Param p = new Param("/resetpasswd", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();
	}

	public void sendMailCode(SendMailCodeReq req, HttpResponseCallback listener) {
		Param p = new Param("/findback", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();
	}

	public void sendSmsCode(SendSmsCodeReq req, HttpResponseCallback listener) {
		Param p = new Param("/regcode", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();
	}

	/**
	 * isR chooses the "/rlogin" path instead of "/login".
	 */
	public void userAuth(LoginReq req, HttpResponseCallback listener, boolean isR) {
		if (isR) {
			Param p = new Param("/rlogin", req, listener);
			YeepayTask t = new YeepayTask(p);
			t.execute();
		} else {
			Param p = new Param("/login", req, listener);
			YeepayTask t = new YeepayTask(p);
			t.execute();
		}

	}

	public void userRegister(RegisterReq req, HttpResponseCallback listener) {
		Param p = new Param("/reg", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();
	}

	public void verifyPhoneSmsCode(VerifyPhoneSmsCodeReq req,
			HttpResponseCallback listener) {
		Param p = new Param("/ckregcode", req, listener);
		YeepayTask t = new YeepayTask(p);
		t.execute();

	}

	/**
	 * doInBackground fills rspJson and rspErr, and onPostExecute reads them; module is the path
	 * passed to the HTTP client.
	 */
	static class Param {
		public Param(String module, Request req,
				HttpResponseCallback restListener) {
			this.module = module;
			this.req = req;
			this.listener = restListener;
		}

		public JSONObject rspJson;
		public JSONObject rspErr;
		public HttpResponseCallback listener;
		public int delayMillis = 0;
		public String module;
		public Request req;

	}

}
