/*
 * Handles the supported-countries response for the settings screen. On an error, a failed RetCode
 * or a timestamp that is not newer than the stored one, it falls back to
 * SelectSettingsActivity.loadSupportedCountries. When the server data is newer, it saves the raw
 * JSON to preferences and rebuilds the country list. Currency and language lists are filled only
 * for the saved country, or for the first country when none is saved. It then picks the selected
 * currency and language, preferring saved values and otherwise the first entry, and shows the
 * chosen names. Each name list must stay index-aligned with its code list, because dialogs map a
 * picked position to a code.
 */
package com.melsavan.ui.activity;

import android.text.TextUtils;

import com.melsavan.interfaces.AppLanguageEntity;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;
import com.melsavan.http.HttpResponseCallback;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

final class SettingsLocationCallback implements HttpResponseCallback {

    final SelectSettingsActivity activity;

    SettingsLocationCallback(SelectSettingsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onError(JSONObject jobj) {
        // The progress bar is dismissed first in both callbacks, so it closes whatever the
        // outcome.
        SDKMain.getInstance(activity).progressBarDismiss();
        // The name and code lists are cleared together so each pair stays index-aligned, then they
        // are filled from the cached country list.
        activity.countryNames.clear();
        activity.currencyNames.clear();
        activity.languageNames.clear();
        activity.countryCodes.clear();
        activity.currencyCodes.clear();
        activity.languageCodes.clear();
        SelectSettingsActivity.loadSupportedCountries(activity);
    }

    @Override
    public void onPostExecute(JSONObject jobj) {
        SDKMain.getInstance(activity).progressBarDismiss();
        LocationResponse response = LocationResponse.decodeJson(
                LocationResponse.class, jobj);

        // A missing response or a non-zero RetCode falls back to the cached country list.
        if (response == null || response.getmHeader().RetCode != 0) {
            SelectSettingsActivity.loadSupportedCountries(activity);
        } else {
            // The server timestamp is kept on the activity before the comparison, so it is set
            // even when the cache ends up being used.
            activity.lastModified = response.lastModifed;
            Logger.log("获取到的最后更新时间："
                    + activity.lastModified);
            // Only a strictly newer server timestamp rebuilds the lists; an equal or older one
            // takes the cache path at the end.
            if (response.lastModifed > activity.preferences.getLastModified()) {
                if (response != null) {
                    activity.countries.clear();
                }
                // The whole response JSON is stored as the supported-country data in preferences.
                activity.preferences.setSupportedCountry(jobj.toString());
                for (int i = 0; i < response.countrys.length; i++) {
                    activity.countries.add(response.countrys[i]);
                    activity.countryNames
                            .add(response.countrys[i].country_name_loc);
                    activity.countryCodes.add(response.countrys[i].country_code);
                    // Country names and codes are added for every entry, but currencies and
                    // languages only for the entry whose code equals the saved country. If a saved
                    // country matches no entry, no currency or language comes from the response.
                    if (activity.preferences.getCountry() != null
                            && response.countrys[i].country_code
                                .equals(activity.preferences.getCountry())) {
                        activity.selectedCountryName =
                                response.countrys[i].country_name_loc;
                        activity.selectedCountry =
                                activity.preferences.getCountry();
                        for (Currency_Info_Schema info : response.countrys[i].currencyInfos) {
                            activity.currencyNames.add(
                                    info.name_local);
                            activity.currencyCodes.add(
                                    info.code);
                        }
                        for (Language_Info_Schema language : response.countrys[i].langInfos) {
                            // Only languages that AppLanguageEntity.isExistLanguage accepts are
                            // listed, so both lists grow together or not at all.
                            if (AppLanguageEntity.isExistLanguage(language.code)) {
                                activity.languageNames.add(language.name_local);
                                activity.languageCodes.add(language.code);
                            }
                        }
                    } else {
                        // With no saved country, the first entry becomes the selection. Its
                        // currencies and languages are added when the loop reaches an entry with
                        // the same code, which for three distinct countries happens only at i = 0.
                        if (TextUtils.isEmpty(activity.preferences.getCountry())) {
                            String countryCode = response.countrys[0].country_code;
                            activity.selectedCountryName =
                                    response.countrys[0].country_name_loc;
                            activity.selectedCountry = countryCode;

                            if (response.countrys[i].country_code
                                    .equals(countryCode)) {
                                for (Currency_Info_Schema info : response.countrys[i].currencyInfos) {
                                    activity.currencyNames.add(
                                            info.name_local);
                                    activity.currencyCodes.add(
                                            info.code);
                                }
                                for (Language_Info_Schema language : response.countrys[i].langInfos) {
                                    if (AppLanguageEntity.isExistLanguage(language.code)) {
                                        activity.languageNames.add(language.name_local);
                                        activity.languageCodes.add(language.code);
                                    }
                                }
                            }
                        }
                    }
                }

                // 循环国家支持的币种，如果包含之前选择的币种就不变，一个都不包含就吧默认设置成支持币种的第一个
                for (int i = 0; i < activity.currencyNames.size(); i++) {
                    // The first currency code equal to the saved one is selected, and the loop
                    // stops there. An empty saved value matches nothing.
                    if (!"".
                            equals(
                                    activity.preferences.getCurrency())) {
                        if (activity.preferences
                                .getCurrency()
                                .equals(
                                        activity.currencyCodes.get(i))) {
                            activity.selectedCurrency =
                                    activity.currencyCodes.get(i);
                            activity.selectedCurrencyName =
                                    activity.currencyNames.get(i);
                            break;
                        }
                    }
                }
                // When no currency was chosen and the list is not empty, the first one becomes the
                // default. For a saved code absent from codes A and B, that is A.
                if ((TextUtils
                        .isEmpty(activity.selectedCurrency)
                        || TextUtils
                        .isEmpty(activity.selectedCurrencyName))
                        && activity.currencyNames.size() > 0) {
                    activity.selectedCurrency =
                            activity.currencyCodes.get(0);
                    activity.selectedCurrencyName =
                            activity.currencyNames.get(0);
                }

                // 不一定包含英文，设置个默认的英文
                if (!activity.languageCodes
                        .contains("EN")) {
                    activity.languageNames
                            .add("English");
                    activity.languageCodes
                            .add("EN");
                }
                for (int i = 0; i < activity.languageNames.size(); i++) {
                    // 币种一样的方法
                    if (!"".
                            equals(
                                    activity.preferences.getLang())) {
                        // The saved language is taken only if it is in the list and also accepted
                        // by isExistLanguage.
                        if (activity.preferences
                                .getLang()
                                .equals(
                                        activity.languageCodes.get(i))
                                && AppLanguageEntity.isExistLanguage(
                                activity.languageCodes
                                        .get(i))) {
                            activity.selectedLanguage =
                                    activity.languageCodes
                                            .get(i);
                            activity.selectedLanguageName =
                                    activity.languageNames
                                            .get(i);
                            break;
                        }
                    }
                }
                // When no language matched, the first listed one is chosen. With no supported
                // language in the response, that is the English entry added above.
                if ((TextUtils
                        .isEmpty(activity.selectedLanguage)
                        || TextUtils
                        .isEmpty(activity.selectedLanguageName))
                        && activity.languageNames.size() > 0) {
                    activity.selectedLanguage =
                            activity.languageCodes
                                    .get(0);
                    activity.selectedLanguageName =
                            activity.languageNames
                                    .get(0);
                }
                if (activity.languageNames.size() == 0
                        || activity.languageCodes.size() == 0) {
                    activity.languageNames.add("English");
                    activity.languageCodes.add("EN");
                    activity.selectedLanguage = "EN";
                    activity.selectedLanguageName = "English";
                }
                // The chosen names are shown in the edit fields, while the codes remain in the
                // selected fields.
                activity.countryEdit
                        .setText(activity.selectedCountryName);
                activity.currencyEdit
                        .setText(activity.selectedCurrencyName);
                activity.languageEdit
                        .setText(activity.selectedLanguageName);
            } else {
                // 服务器记录的更新时间和本地保存的更新时间相比没更新最后一次请求记录到的值。
                SelectSettingsActivity.loadSupportedCountries(activity);
            }
        }
    }
}
