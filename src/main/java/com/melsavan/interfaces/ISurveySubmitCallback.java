/*
 * Reports only whether a survey submission succeeded or failed, with no details.
 */
package com.melsavan.interfaces;

public interface ISurveySubmitCallback {
    public void onSuccess();
    public void onFailed();
}
