/*
 * Shows a feedback form with a content box and an email box, then submits their text together with
 * a feedback type and an option choice taken from the starting intent. onCreate binds every view
 * by resource name through ResourceHelper, reads the intent extras and attaches a text watcher to
 * each box. onClick either closes the screen or, when the network is up, shows a progress bar and
 * hands the four values to the SDK with a callback object bound to this activity.
 */
package com.melsavan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.ChannelIdHelper;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

/**
 * The activity is the click listener for both the back bar and the submit button, so onClick tells
 * them apart by view id.
 */
public class FeedBackActivity extends PayBaseActivity implements android.view.View.OnClickListener {
    static final String TAG;
    /**
     * 标识反馈类型
     */
    public static String IS_POSITIVE = "IS_POSITIVE";
    /**
     * 获取选择的选项
     */
    public static String OPTION_CHOICE = "OPTION_CHOICE";
    /**
     * 传递是否已有选项过
     */
    public static String SURVEY_ISSHOW = "SURVERY_ISSHOW";
    PreferencesHelper preferences;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView contentLabel;
    private TextView emailLabel;
    private TextView emailHintView;
    private EditText contentEdit;
    private EditText emailEdit;
    Button submitButton;
    /**
     * Defaults to 1 both here and in onCreate when the IS_POSITIVE extra is missing.
     */
    int feedbackType;
    /**
     * Starts as an empty string, but onCreate overwrites it with the OPTION_CHOICE extra, which
     * getStringExtra returns as null when the intent lacks it.
     */
    private String optionChoice;
    boolean surveyShown;//标识是否显示过调查问卷
    /**
     * onCreate never assigns these two; onClick submits whatever they hold at click time, empty
     * strings by default.
     */
    String feedbackContent;
    String feedbackEmail;

    static {
        TAG = FeedBackActivity.class.getSimpleName();
    }

    public FeedBackActivity() {
        feedbackType = 1;
        optionChoice = "";
        surveyShown = false;
        feedbackContent = "";
        feedbackEmail = "";
    }

    /**
     * The base class calls this after handled SDK results, after any activity result and on resume
     * when a retry is pending; here it does nothing.
     */
    @Override
    protected final void onPayRetry() {
    }

    @Override
    public void onClick(View view) {
        // Both ids are looked up by name on every click instead of being cached.
        int id = view.getId();
        if (id == ResourceHelper.getId(this, "title_bar_layout_back"))
            finish();
        else if (id == ResourceHelper.getId(this, "feedBack_submit")) {
            // The event is tracked before the network check, so a click while offline is still
            // counted.
            EventTracker.trackEvent("11008", null);
            Logger.debug("反馈内容 =" + feedbackContent + "\n反馈邮箱 ：" + feedbackEmail);
            // Offline, only a toast appears: no progress bar is shown and no request is made.
            if (!ChannelIdHelper.isNetworkAvailable(this)) {
                showToastAtCenter(ResourceHelper.getString2(this, "halo_network_unconnent"));
            } else {
                // The progress bar goes up before the request, and nothing in this method hides it
                // again.
                MelsaVanFactory.mSDKMain.showProgressBar(this, "Loading...");
                MelsaVanFactory.mSDKMain.submitSurveyOptions(feedbackType, optionChoice, feedbackContent, feedbackEmail, new FeedBackSubmitCallback(this));
            }
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceHelper.getLayoutId(this, "melsavan_layout_feed_back"));
        preferences = new PreferencesHelper(this);
        titleView = (TextView) findViewById(ResourceHelper.getId(this, "tv_left_title_master"));
        titleView.setText(ResourceHelper.getStringId(this, "halo_feed_back_title"));
        backLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);
        contentLabel = (TextView) findViewById(ResourceHelper.getId(this, "feedBack_content_tv"));
        contentLabel.setText(ResourceHelper.getStringId(this, "halo_feed_back_content"));
        contentEdit = (EditText) findViewById(ResourceHelper.getId(this, "feedBack_content_et"));
        contentEdit.setHint(ResourceHelper.getString2(this, "halo_feed_back_et_content_hint"));
        emailLabel = (TextView) findViewById(ResourceHelper.getId(this, "feedBack_email_tv"));
        emailLabel.setText(ResourceHelper.getStringId(this, "halo_feed_back_email"));
        emailEdit = (EditText) findViewById(ResourceHelper.getId(this, "feedBack_email_et"));
        emailHintView = (TextView) findViewById(ResourceHelper.getId(this, "feedBack_email_hint_tv"));
        emailHintView.setText(ResourceHelper.getStringId(this, "halo_feed_back_et_email_hint"));
        submitButton = (Button) findViewById(ResourceHelper.getId(this, "feedBack_submit"));
        submitButton.setText(ResourceHelper.getString2(this, "halo_select_settings_submit"));
        submitButton.setOnClickListener(this);
        // Submit starts disabled, so its clicks reach onClick only after something enables the
        // button.
        submitButton.setEnabled(false);
        // Intent extras are read after the views are bound; a missing IS_POSITIVE keeps type 1 and
        // a missing SURVEY_ISSHOW gives false.
        feedbackType = getIntent().getIntExtra(IS_POSITIVE, 1);
        Logger.debug("反馈类型 source =" + feedbackType);
        optionChoice = getIntent().getStringExtra(OPTION_CHOICE);
        surveyShown = getIntent().getBooleanExtra(SURVEY_ISSHOW, false);

        // Each watcher is given this activity.
        contentEdit.addTextChangedListener(new QuestionTextWatcher(this));
        emailEdit.addTextChangedListener(new ContactTextWatcher(this));
    }
}
