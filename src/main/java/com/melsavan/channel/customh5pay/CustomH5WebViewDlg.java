/*
 * Full-screen dialog that hosts a WebView for the payment URL and bridges the page back to native
 * code. onCreate builds the layout, enables JavaScript, turns off caching, exposes this dialog to
 * page scripts and loads the URL. DialogWebViewClient reads the package-private fields to drive
 * tracking and the progress dialog. A submit from the page is passed to SubmitRunnable on the UI
 * thread, while backing out of the first page cancels through IH5Callback.
 */
package com.melsavan.channel.customh5pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.ui.widget.FullScreenDialog;
import com.melsavan.ui.widget.ProgressDialog;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

public class CustomH5WebViewDlg extends FullScreenDialog {
	static final String TAG = CustomH5WebViewDlg.class.getSimpleName();
    private WebView m_WebView;
    /**
     * Created lazily by addLoadingProgress when a page starts loading, and dismissed by
     * DialogWebViewClient when a page finishes. It stays null until the first page start.
     */
    ProgressDialog m_pDialog;
    IH5Callback mWebCallback;
    private Activity m_acActivity;
    /**
     * Chooses between the two sets of tracked event codes, both here and in DialogWebViewClient.
     */
    boolean isCharge;
    private PreferencesHelper mHelper;
    private String url;

    public CustomH5WebViewDlg(Activity activity, String url, boolean isCharge, IH5Callback callback)
    {
        super(activity);
        mWebCallback = callback;
        m_acActivity = activity;
        this.isCharge = isCharge;
        this.url = url;
    }

    /**
     * Builds the progress dialog only once, and later calls reuse that instance. This method never
     * calls show on it.
     */
    final void addLoadingProgress()
    {
        if (m_pDialog == null)
        {
            m_pDialog = new ProgressDialog(m_acActivity, "Loading...");
        }
    }

    // Called from the page's JavaScript through the "MelsaVanHtml" interface
    @JavascriptInterface
    public void handleSubmit(String payInfo)
    {
        Logger.debug("handleSubmit--h5页面返回信息payInfo=" + payInfo);
        // JavaScript interface methods run on a WebView background thread, so the callback and
        // dismiss are posted to the activity's UI thread.
        m_acActivity.runOnUiThread(new SubmitRunnable(this, payInfo));
    }

    @Override
    public void onBackPressed()
    {
        Logger.trace(TAG, "onKeyDown", "onKeyDown curr url:" + m_WebView.getUrl());
        // Back first walks the web history. Only on the first page does it close the dialog, track
        // a cancel event and notify the callback.
        if (m_WebView.canGoBack())
        {
            m_WebView.goBack();
            return;
        }
        super.onBackPressed();
        if (isCharge)
        {
            EventTracker.trackEvent("13009", null);
        } else
        {
            EventTracker.trackEvent("12008", null);
        }
        // With no callback, super.onBackPressed still closes the dialog, but nothing is notified.
        if (mWebCallback != null)
        {
            mWebCallback.OnCancel();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativelayout = new RelativeLayout(getContext());
        relativelayout.setLayoutParams(layoutparams);
        m_WebView = new DialogWebView(this, m_acActivity);
        m_WebView.setVerticalScrollBarEnabled(false);
        m_WebView.setHorizontalScrollBarEnabled(false);
        m_WebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        relativelayout.addView(m_WebView);
        addContentView(relativelayout, layoutparams);
        m_WebView.getSettings().setJavaScriptEnabled(true);
        m_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only methods marked @JavascriptInterface, here handleSubmit, are reachable from the page
        // under this name.
        m_WebView.addJavascriptInterface(this, "MelsaVanHtml");
        m_WebView.loadUrl(url);
        m_WebView.setWebViewClient(new DialogWebViewClient(this));
    }



}
