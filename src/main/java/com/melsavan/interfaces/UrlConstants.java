/*
 * Holds endpoint addresses: a mutable debug server address, and fixed survey fetch and submit
 * endpoints. SurveyService posts to the fetch endpoint.
 */
package com.melsavan.interfaces;

/**
 * 存放URL路径的常量
 */
public class UrlConstants {

    public static String DEBUG_SERVER = "http://useractive.paygateway.example:2003/";

    public static final String MODULE_GET_SURVEY_OPTIONS = "https://pay.paygateway.example/overseas/survey/get";
    public static final String MODULE_SUBMIT_SURVEY = "https://pay.paygateway.example/overseas/survey/submit";

}
