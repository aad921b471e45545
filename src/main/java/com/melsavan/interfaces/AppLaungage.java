package com.melsavan.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppLaungage {
    private static final String TAG = AppLaungage.class.getSimpleName();

    /**
     * Changes the locale on the context's Resources in place, so later string lookups through them
     * use it.
     */
    public static void setLaunage(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        config.locale = locale;
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * An empty language means Simplified Chinese. "pt-BR" or "pt_BR" becomes new Locale("pt",
     * "BR"). A tag with more parts keeps only the first two. country is ignored, and language must
     * not be null.
     */
    public static void setPluginLang(Activity context,String language,String country){
        if("".equals(language)){
            setLaunage(context, Locale.SIMPLIFIED_CHINESE);
        }else if(language.contains("-")){
            String[] lang = language.split("-");
            setLaunage(context, new Locale(lang[0],lang[1]));
        }else if(language.contains("_")){
            String[] lang = language.split("_");
            setLaunage(context, new Locale(lang[0],lang[1]));
        }else{
            setLaunage(context, new Locale(language));
        }
    }
}
