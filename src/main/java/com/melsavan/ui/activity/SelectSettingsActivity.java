/*
 * Lets the user choose country, currency and language before a payment goes on. onCreate binds the
 * views and calls onPayRetry, which empties the option lists and starts an SDK location request
 * answered through SettingsLocationCallback. The option lists are kept in parallel pairs of
 * display names and codes. loadSupportedCountries fills them from the cached country JSON, and
 * onCountrySelected refills currency and language when the country changes. Tapping an area opens
 * a single-choice dialog served by OptionClickListener. Submit passes the chosen codes to the
 * SDK's init and hands over to the pay hub.
 */
package com.melsavan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.AppLanguageEntity;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSettingsActivity extends PayBaseActivity
        implements
        View.OnClickListener {

    /**
     * Codes of the current choices; these, not the display names, are what submit passes to the
     * SDK's init.
     */
    String selectedCountry;
    String selectedCurrency;
    String selectedLanguage;
    /**
     * Display names that match the selected codes; loadSupportedCountries copies them into the
     * three text views.
     */
    String selectedCountryName;
    String selectedCurrencyName;
    String selectedLanguageName;
    /**
     * Set to this activity in onCreate and used for every resource lookup and for building the
     * option dialog.
     */
    Context context;

    /**
     * 标题栏左
     */
    private RelativeLayout leftActivityLayout;
    /**
     * 标题栏title
     */
    private TextView titleView;
    /**
     * 标题栏右
     */
    private LinearLayout rightActivityBtnLayout;
    /**
     * tip
     */
    private TextView currencyTip, countryTip, languageTip;
    /**
     * 国家
     */
    TextView countryEdit;
    /**
     * 货币
     */
    TextView currencyEdit;
    /**
     * 语言
     */
    TextView languageEdit;
    /**
     * 国家选择区域
     */
    private LinearLayout countryArea;
    /**
     * 货币选择区域
     */
    private LinearLayout currencyArea;
    /**
     * 语言选择区域
     */
    private LinearLayout languageArea;

    private Button submitButton;

    PreferencesHelper preferences = new PreferencesHelper();

    /**
     * Full country records from the decoded response; onCountrySelected searches them by code to
     * find the currencies and languages.
     */
    List<Country_Schema> countries = new ArrayList<Country_Schema>();
    /**
     * Each names list lines up index for index with its codes list, so the name at position i
     * belongs to the code at position i. showOptionDialog depends on this when it turns the
     * current code's index into the preselected row.
     */
    List<String> countryNames = new ArrayList<String>();
    List<String> currencyNames = new ArrayList<String>();
    List<String> languageNames = new ArrayList<String>();
    List<String> countryCodes = new ArrayList<String>();
    List<String> currencyCodes = new ArrayList<String>();
    List<String> languageCodes = new ArrayList<String>();
    /**
     * Row preselected in the option dialog. indexOf yields -1 when the current code is not in the
     * list. For an unknown option type the previous value is kept.
     */
    private int selectedIndex = 0;

    /**
     * Passed unchanged to the SDK's init when submit is tapped.
     */
    long lastModified;

    public static final String TAG = SelectSettingsActivity.class.getSimpleName();

    CommonDialog dialog;

    /**
     * Read from the intent in onPayRetry. While false, the left title-bar button is hidden and
     * onKeyDown holds back the first back key press.
     */
    private boolean allowBack = false;

    /**
     * Builds a single-choice dialog over the names list for optionType 0 (country), 1 (currency)
     * or 2 (language) and preselects the row of the current code. For example, with countryCodes
     * [A, B] and selectedCountry B, the dialog opens on row 1. Any other type shows the country
     * names.
     */
    private void showOptionDialog(TextView textView, int optionType) {
        String[] items = null;
        switch (optionType) {
            case 0:
                items = countryNames.toArray(new String[countryNames.size()]);
                selectedIndex = countryCodes.indexOf(selectedCountry);
                break;
            case 1:
                items = currencyNames.toArray(new String[currencyNames
                        .size()]);
                selectedIndex = currencyCodes.indexOf(selectedCurrency);
                break;
            case 2:
                items = languageNames
                        .toArray(new String[languageNames.size()]);
                selectedIndex = languageCodes.indexOf(selectedLanguage);
                break;
            default:
                items = countryNames.toArray(new String[countryNames.size()]);
                break;
        }
        // OptionClickListener gets the option type, the target text view and the very items array
        // shown, so a row index it receives refers to these names.
        dialog = new CommonDialog.Builder(context)
                .setCancelable(true)
                .setSingleChoiceItems(items,
                        selectedIndex, new OptionClickListener(this,
                                optionType, textView, items))
                .showSingleDialog();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Refills the currency and language options for the chosen country and selects the first of each.
     */
    static void onCountrySelected(SelectSettingsActivity activity, String countryCode) {
        // All four lists are cleared before the country is looked up. The code must therefore
        // match an entry in countries that lists at least one currency, because get(0) is read
        // below.
        activity.currencyNames.clear();
        activity.currencyCodes.clear();
        activity.languageNames.clear();
        activity.languageCodes.clear();
        for (Country_Schema country : activity.countries) {
            if (country.country_code.equals(countryCode)) {
                for (Currency_Info_Schema currency : country.currencyInfos) {
                    activity.currencyNames.add(currency.name_local);
                    activity.currencyCodes.add(currency.code);
                }
                for (Language_Info_Schema language : country.langInfos) {
                    // Only languages that AppLanguageEntity reports as existing are offered.
                    if (AppLanguageEntity.isExistLanguage(language.code)) {
                        activity.languageNames.add(language.name_local);
                        activity.languageCodes.add(language.code);
                    }
                }
                // English (EN) is added when no language passed the filter; the following check
                // then finds EN and adds nothing, so English appears once.
                if (activity.languageNames.size() == 0 || activity.languageCodes.size() == 0) {
                    activity.languageNames.add("English");
                    activity.languageCodes.add("EN");
                }
                // When the country has its own supported languages, English is appended after
                // them, so the country's first language stays the default chosen below.
                if (!activity.languageCodes.contains("EN")) {
                    activity.languageNames.add("English");
                    activity.languageCodes.add("EN");
                }
            }
        }
        // The first currency and first language replace the previous picks, both in the views and
        // in the selected codes.
        activity.currencyEdit.setText(activity.currencyNames.get(0));
        activity.languageEdit.setText(activity.languageNames.get(0));
        activity.selectedCountry = countryCode;
        activity.selectedCurrency = activity.currencyCodes.get(0);
        activity.selectedLanguage = activity.languageCodes.get(0);
    }

    /**
     * Fills the options from the cached country list and preselects the stored settings;
     * cancels the payment when nothing is cached.
     */
    static void loadSupportedCountries(SelectSettingsActivity activity) {
        String supportCountry = activity.preferences.getSupportCountry();
        // Requires both the cached list and a stored country. If either is empty, the else branch
        // reports result code 2 with the cancel text and closes the pay hub.
        if (!TextUtils.isEmpty(supportCountry) && !TextUtils.isEmpty(activity.preferences.getCountry())) {
            try {
                // A JSONException from parsing the cached text goes to the catch block. That block
                // empties the six name and code lists but leaves countries and the selected fields
                // untouched.
                LocationResponse response = LocationResponse.decodeJson(LocationResponse.class,
                        new JSONObject(supportCountry));
                if (response != null) {
                    activity.countries.clear();
                }
                for (int index = 0; index < response.countrys.length; index++) {
                    activity.countries.add(response.countrys[index]);
                }
                // Every country is added to the country lists, but currencies and languages are
                // gathered only for the country whose code equals the stored one. These lists are
                // appended to, not cleared, here; onPayRetry empties them beforehand.
                for (Country_Schema country : response.countrys) {
                    activity.countryNames.add(country.country_name_loc);
                    activity.countryCodes.add(country.country_code);
                    if (activity.preferences.getCountry() != null
                            && country.country_code.equals(activity.preferences.getCountry())) {
                        activity.selectedCountryName = country.country_name_loc;
                        activity.selectedCountry = activity.preferences.getCountry();
                        for (Currency_Info_Schema currency : country.currencyInfos) {
                            activity.currencyNames.add(currency.name_local);
                            activity.currencyCodes.add(currency.code);
                        }
                        for (Language_Info_Schema language : country.langInfos) {
                            if (AppLanguageEntity.isExistLanguage(language.code)) {
                                activity.languageNames.add(language.name_local);
                                activity.languageCodes.add(language.code);
                            }
                        }
                    }
                }
                // Chooses the stored currency when it appears among the loaded codes; an empty
                // stored value fails the first test and is never matched.
                for (int index = 0; index < activity.currencyNames.size(); index++) {
                    if (!"".equals(activity.preferences.getCurrency())
                            && activity.preferences.getCurrency().equals(activity.currencyCodes.get(index))) {
                        activity.selectedCurrency = activity.currencyCodes.get(index);
                        activity.selectedCurrencyName = activity.currencyNames.get(index);
                        break;
                    }
                }
                // Falls back to the first currency when the stored one was not found. With no
                // currencies at all, the selection fields keep their earlier values.
                if ((TextUtils.isEmpty(activity.selectedCurrency) || TextUtils.isEmpty(activity.selectedCurrencyName))
                        && activity.currencyNames.size() > 0) {
                    activity.selectedCurrency = activity.currencyCodes.get(0);
                    activity.selectedCurrencyName = activity.currencyNames.get(0);
                }
                // English is appended before the language search, so a stored EN can always be
                // matched.
                if (!activity.languageCodes.contains("EN")) {
                    activity.languageNames.add("English");
                    activity.languageCodes.add("EN");
                }
                // A stored language is chosen only if it is in the list and AppLanguageEntity
                // still supports it.
                for (int index = 0; index < activity.languageNames.size(); index++) {
                    if (!"".equals(activity.preferences.getLang())
                            && activity.preferences.getLang().equals(activity.languageCodes.get(index))
                            && AppLanguageEntity.isExistLanguage(activity.languageCodes.get(index))) {
                        activity.selectedLanguage = activity.languageCodes.get(index);
                        activity.selectedLanguageName = activity.languageNames.get(index);
                        break;
                    }
                }
                // Otherwise the first language in the list becomes the selection.
                if ((TextUtils.isEmpty(activity.selectedLanguage) || TextUtils.isEmpty(activity.selectedLanguageName))
                        && activity.languageNames.size() > 0) {
                    activity.selectedLanguage = activity.languageCodes.get(0);
                    activity.selectedLanguageName = activity.languageNames.get(0);
                }
                if (activity.languageNames.size() == 0 || activity.languageCodes.size() == 0) {
                    activity.languageNames.add("English");
                    activity.languageCodes.add("EN");
                    activity.selectedLanguage = "EN";
                    activity.selectedLanguageName = "English";
                }
                // selectedCountryName is set only when the stored country appears in the decoded
                // list.
                activity.countryEdit.setText(activity.selectedCountryName);
                activity.currencyEdit.setText(activity.selectedCurrencyName);
                activity.languageEdit.setText(activity.selectedLanguageName);
            } catch (JSONException e) {
                activity.countryNames.clear();
                activity.currencyNames.clear();
                activity.languageNames.clear();
                activity.countryCodes.clear();
                activity.currencyCodes.clear();
                activity.languageCodes.clear();
            }
        } else {
            CallbackUtil.getCallback().onPayResult(2, "",
                    ResourceHelper.getString(activity.context, "melsavan_ui_callback_cancel_pay"));
            activity.finishFullPayHub();
        }
    }

    /**
     * Prepares the screen for a load. It reads the back-allowed flag from the intent extra keyed
     * by MelsaVanFactory.TAG, empties the six option lists and starts a location request that
     * passes the cached last-modified time.
     */
    @Override
    protected final void onPayRetry() {
        allowBack = getIntent().getBooleanExtra(MelsaVanFactory.TAG, false);
        if (allowBack) {
            leftActivityLayout.setVisibility(View.VISIBLE);
        } else {
            leftActivityLayout.setVisibility(View.GONE);
        }
        // countries is not emptied here; loadSupportedCountries clears it once a response has been
        // decoded.
        this.countryNames.clear();
        this.currencyNames.clear();
        this.languageNames.clear();
        this.countryCodes.clear();
        this.currencyCodes.clear();
        this.languageCodes.clear();
        Logger.debug("缓存的最后更新时间：" + preferences.getLastModified());
        SDKMain.getInstance(this).location(new SettingsLocationCallback(this),
                true, preferences.getLastModified());
        // Each selection area is marked selected when its text view already holds text at this
        // point.
        if (!TextUtils.isEmpty(countryEdit.getText())) {
            findViewById(ResourceHelper.getId(context, "country_area")).setSelected(true);
        }
        if (!TextUtils.isEmpty(currencyEdit.getText())) {
            findViewById(ResourceHelper.getId(context, "currency_area")).setSelected(true);
        }
        if (!TextUtils.isEmpty(languageEdit.getText())) {
            findViewById(ResourceHelper.getId(context, "language_area")).setSelected(true);
        }
    }

    /**
     * Dispatches on view ids looked up through ResourceHelper. The three areas open the dialog for
     * their option type, submit goes to the SDK, and the left title-bar layout finishes the
     * activity.
     */
    @Override
    public void onClick(View view) {

        final int viewId = view.getId();
        if (viewId == ResourceHelper.getId(context, "country_area")) {
            showOptionDialog(countryEdit, 0);
        } else if (viewId == ResourceHelper.getId(context, "currency_area")) {
            showOptionDialog(currencyEdit, 1);
        } else if (viewId == ResourceHelper.getId(context, "language_area")) {
            showOptionDialog(languageEdit, 2);
        } else if (viewId == ResourceHelper.getId(context, "button_submit")) {
            Logger.info("selectedCountry:" + selectedCountry + ";selectedCurrency:"
                    + selectedCurrency + ";selectedLanguage:" + selectedLanguage);
            // init receives the selected codes plus the trimmed country name shown on screen.
            // onPreCallPayHub then uses the transaction id read from the SDK after init has run.
            MelsaVanFactory.mSDKMain.init(MelsaVanFactory.mAppID, selectedLanguage, selectedCountry,
                    selectedCurrency, countryEdit.getText().toString().trim(), lastModified);
            MelsaVanFactory.mSDKMain.onPreCallPayHub(MelsaVanFactory.mSDKMain.getTransID(), this);
        } else if (viewId == ResourceHelper.getId(context, "rl_left_activity")) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceHelper.getLayoutId(context, "melsavan_layout_select_settings"));
        countryEdit = (TextView) findViewById(ResourceHelper.getId(context, "edit_country"));
        currencyEdit = (TextView) findViewById(ResourceHelper.getId(context, "edit_currency"));
        languageEdit = (TextView) findViewById(ResourceHelper.getId(context, "edit_language"));
        countryArea = (LinearLayout) findViewById(ResourceHelper.getId(context,
                "country_area"));
        currencyArea = (LinearLayout) findViewById(ResourceHelper.getId(context,
                "currency_area"));
        languageArea = (LinearLayout) findViewById(ResourceHelper.getId(context,
                "language_area"));
        titleView = (TextView) findViewById(ResourceHelper.getId(context,
                "tv_left_activity_title"));
        submitButton = (Button) findViewById(ResourceHelper.getId(context,
                "button_submit"));
        rightActivityBtnLayout = (LinearLayout) findViewById(ResourceHelper.getId(context,
                "ll_right_activity_btn"));
        leftActivityLayout = (RelativeLayout) findViewById(ResourceHelper.getId(context,
                "rl_left_activity"));
        countryTip = (TextView) findViewById(ResourceHelper.getId(context,
                "tv_country_tip"));
        currencyTip = (TextView) findViewById(ResourceHelper.getId(context,
                "tv_currency_tip"));
        languageTip = (TextView) findViewById(ResourceHelper.getId(context,
                "tv_language_tip"));

        countryTip.setText(ResourceHelper.getStringId(context,
                "halo_select_settings_explain_country"));
        currencyTip.setText(ResourceHelper.getStringId(context,
                "halo_select_settings_explain_currency"));
        languageTip.setText(ResourceHelper.getStringId(context,
                "halo_select_settings_explain_language"));

        titleView.setText(ResourceHelper.getStringId(context,
                "halo_select_settings_back"));
        countryEdit.setHint(ResourceHelper.getStringId(context,
                "halo_select_settings_country"));
        currencyEdit.setHint(ResourceHelper.getStringId(context,
                "halo_select_settings_currency"));
        languageEdit.setHint(ResourceHelper.getStringId(context,
                "halo_select_settings_language"));
        submitButton.setText(ResourceHelper.getStringId(context,
                "halo_select_settings_submit"));


        leftActivityLayout.setOnClickListener(this);
        // The right-hand title-bar buttons are not used on this screen.
        rightActivityBtnLayout.setVisibility(View.GONE);
        countryArea.setOnClickListener(this);
        currencyArea.setOnClickListener(this);
        languageArea.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // Runs last because onPayRetry reads leftActivityLayout and the three text views bound
        // above.
        onPayRetry();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is not allowed, the first back key-down (repeat count 0) returns false without
        // reaching super, so the default back handling is skipped. Other keys, and back when
        // allowed, go to super.
        if (!allowBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
