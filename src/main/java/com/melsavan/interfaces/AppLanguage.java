/*
 * Changes the locale used by an app's resources at runtime. A language string such as "pt-BR",
 * "zh_TW" or "ru" is parsed into a Locale before it is applied.
 */
package com.melsavan.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppLanguage {
    private static final String TAG = AppLanguage.class.getSimpleName();

    public static void setLanguage(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Mutates the Configuration returned by getResources() in place, then pushes it back with
        // updateConfiguration, so later string lookups on this Resources object use the new
        // locale.
        config.locale = locale;
        context.getResources().updateConfiguration(config, dm);
    }

    public static void setPluginLang(Activity context,String language,String country){
        // An empty language falls back to simplified Chinese. The country argument is not read by
        // any branch.
        if("".equals(language)){
            setLanguage(context, Locale.SIMPLIFIED_CHINESE);
        }else if(language.contains("-")){
            // For example, "pt-BR" becomes Locale("pt","BR"). Only the first two parts of the
            // split are used.
            String[] lang = language.split("-");
            setLanguage(context, new Locale(lang[0],lang[1]));
        }else if(language.contains("_")){
            String[] lang = language.split("_");
            setLanguage(context, new Locale(lang[0],lang[1]));
        }else{
            setLanguage(context, new Locale(language));
        }
    }
}
