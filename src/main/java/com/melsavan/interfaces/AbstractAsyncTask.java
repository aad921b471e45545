/*
 * Base class for one-shot background tasks. execute() calls onPreExecute on the caller's thread.
 * Subclasses do their work in doInBackground and must invoke the supplied Callback, which forwards
 * the result to onPostExecute and shuts the worker thread down. getData converts a raw response
 * string into JSON, mapping two sentinel strings to error objects.
 */
package com.melsavan.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.melsavan.ui.res.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each execute() runs doInBackground on a new HandlerThread. onPostExecute runs on whichever
 * thread invokes the callback, not necessarily the UI thread; the HandlerThread then quits.
 */
public abstract class AbstractAsyncTask {

    protected Activity mContext;

    /**
     * Returns this so the call can be chained before execute(). mContext must be set before
     * getData is called, because the error messages are loaded from it.
     */
    public AbstractAsyncTask setContext(Activity context) {
        this.mContext = context;
        return this;
    }

    public void execute(final Object... params) {
        onPreExecute();
        // A new thread is created for each call. If doInBackground never invokes the callback,
        // this thread is never quit.
        final HandlerThread handlerThread = new HandlerThread("payhub_thread");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                doInBackground(new Callback() {

                    @Override
                    public void onCallback(Object param) {
                        onPostExecute(param);
                        // quitSafely still lets messages already due on this looper run before the
                        // thread stops.
                        handlerThread.quitSafely();
                    }
                }, params);
            }
        });
    }

    protected abstract void doInBackground(Callback callback, Object... params);

    protected void onPostExecute(Object param) {
    }

    protected void onPreExecute() {

    }

    public interface Callback {
        void onCallback(Object param);
    }


    /**
     * "ConnectTimeout" yields ret_code 999997 and "CONN_FAIL" yields 999996, each with a localized
     * ret_msg. Any other string is parsed as JSON and throws JSONException if it is invalid. The
     * single-quoted literals are accepted by org.json's lenient parser.
     */
    protected JSONObject getData(String data) throws JSONException {
        JSONObject responseJson = null;

        try {
            if ("ConnectTimeout".equals(data)) {
                String json = "{'ret_code':'999997','ret_msg':'" + ResourceHelper.getString2(mContext, "halo_network_unconnent") + "'}";
                return new JSONObject(json);
            }
        } catch (JSONException e) {
            // If the timeout object cannot be built from the resource text, the method returns
            // null instead of throwing.
            return responseJson;
        }

        if ("CONN_FAIL".equals(data)) {
            String json = "{'ret_code':'999996','ret_msg':'" + ResourceHelper.getString2(mContext, "halo_interface_else_error") + "'}";
            responseJson = new JSONObject(json);

        } else {
            responseJson = new JSONObject(data);
        }

        return responseJson;
    }


}
