/*
 * Holds the fixed lists of supported language, country and currency codes, with linear exact-match
 * checks against each list. It also holds a map from each supported country code to a display
 * name, used to show a country by name while leaving unknown codes as they are.
 */
package com.melsavan.interfaces;

import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLanguageEntity {

    /**
     * Entries are upper case and matched with equals, so "zh-TW" does not match "ZH-TW". Callers
     * must upper-case codes first.
     */
    public static final String[] list_lang = {"EN", "IN", "RU", "TH", "VI", "AR", "ZH-TW", "ZH-HK", "ZH", "PT"};

    /**
     * Every code listed here has an entry in map. A code added here without a map entry would make
     * getCountryLocName return null for it.
     */
    public static final String[] list_country = {
            "AZ", "BR", "BY", "EE", "GE", "ID", "KG", "KZ", "LT", "LV",
            "MY", "PH", "RU", "SG", "TH", "TJ", "TM", "UA", "US", "UZ",
            "VN","AE", "SA", "QA", "KW","TW","HK","CN"
    };

    public static final String[] list_currency = {"AZN", "BRL", "BYR", "EUR", "GEL", "IDR", "KZT", "MYR", "PHP", "RUB", "SGD", "THB", "UAH", "USD", "UZS", "VND","AED", "SAR", "QAR", "KWD","TWD","HKD","CNY"};

    /**
     * Raw type, filled once in the static block and only read afterwards.
     */
    private static Map map = null;
    static {
        map = new HashMap();

        map.put("AE", "\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629");
        map.put("AZ", "Az\u0259rbaycan Respublikas\u0131");
        map.put("BR", "Brasil");
        map.put("BY", "\u0420\u044d\u0441\u043f\u0443\u0431\u043b\u0456\u043a\u0430 \u0411\u0435\u043b\u0430\u0440\u0443\u0441\u044c");
        map.put("EE", "Eesti Vabariik");


        map.put("GE", "\u10e1\u10d0\u10e5\u10d0\u10e0\u10d7\u10d5\u10d4\u10da\u10dd");
        map.put("ID", "Indonesia");
        map.put("KG", "\u041a\u044b\u0440\u0433\u044b\u0437 \u0420\u0435\u0441\u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0441\u044b");
        map.put("KW", "\u062f\u0648\u0644\u0629 \u0627\u0644\u0643\u0648\u064a\u062a");
        map.put("KZ", "\u049a\u0430\u0437\u0430\u049b\u0441\u0442\u0430\u043d \u0420\u0435\u0441\u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0441\u044b");
        map.put("LT", "Lietuvos Respublika");
        map.put("LV", "Latvijas Republika");
        map.put("MY", "Malaysia");
        map.put("PH", "Philippines");


        map.put("QA", "\u062f\u0648\u0644\u0629 \u0642\u0637\u0631");
        map.put("RU", "\u0420\u043e\u0441\u0441\u0438\u0439\u0441\u043a\u0430\u044f \u0424\u0435\u0434\u0435\u0440\u0430\u0446\u0438\u044f");
        map.put("SA", "\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629");
        map.put("SG", "Singapore");
        map.put("TH", "\u0e1b\u0e23\u0e30\u0e40\u0e17\u0e28\u0e44\u0e17\u0e22");
        map.put("TJ", "\u04b6\u0443\u043c\u04b3\u0443\u0440\u0438\u0438 \u0422\u043e\u04b7\u0438\u043a\u0438\u0441\u0442\u043e\u043d");
        map.put("TM", "T\u00fcrkmenistan");
        map.put("UA", "\u0423\u043a\u0440\u0430\u0457\u043d\u0430");
        map.put("US", "America");
        map.put("UZ", "O\u02bbzbekiston Respublikasi");

        map.put("VN", "Vi\u1ec7t Nam");
        map.put("TW", "\u53f0\u7063");
        map.put("HK", "\u9999\u6e2f");
        map.put("CN", "\u4e2d\u56fd");
        // "BR" is already stored above with the same value, so this second put changes nothing.
        map.put("BR", "Brasil");


    }

    /**
     * Stops at the first match. A null currency returns false, because equals(null) is false for
     * every entry.
     */
    public static boolean isExistCurrency(String currency){
        boolean flag = false;
        for(String item:list_currency){
            if(item.equals(currency)){
                flag=true;
                break;
            }
        }

        return flag;
    }

    public static boolean isExistCountry(String country){
        boolean flag = false;
        for(String item:list_country){
            if(item.equals(country)){
                flag=true;
                break;
            }
        }

        return flag;
    }

    public static boolean isExistLanguage(String language){
        boolean flag = false;
        for(String item:list_lang){
            if(item.equals(language)){
                flag=true;
                break;
            }
        }

        return flag;
    }

    /**
     * Returns the code of the first entry, in list order, that is a supported language. For
     * example, codes ["FR","RU","EN"] give "RU". A null list, an empty list or no match gives
     * "EN".
     */
    public static String getExistLanguage(List<Language_Info_Schema> list){
        if(list!=null&&list.size()>0){
            for(Language_Info_Schema item:list){
                if(isExistLanguage(item.code)){
                    return item.code;
                }
            }
        }

        return "EN";
    }

    /**
     * A listed code maps to its display name, for example "US" gives "America". An unlisted code
     * such as "FR" is returned unchanged, and null is returned as null.
     */
    public static String getCountryLocName(String name){
        if(name!=null){
            if(isExistCountry(name))
            return  (String)map.get(name);
        }

        return name;
    }

}
