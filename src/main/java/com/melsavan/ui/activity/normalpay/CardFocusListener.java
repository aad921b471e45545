/*
 * Keeps the activity's cardPwdArea selected exactly while the view this listener is attached to
 * has focus, and deselects it when focus leaves.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

final class CardFocusListener
	implements View.OnFocusChangeListener
{

	CardFocusListener(CardInfoActivity cardInfoActivity)
	{
		this.cardInfoActivity = cardInfoActivity;
	}

	 public final void onFocusChange(View view, boolean hasFocus)
	    {
		 if(hasFocus){
			 cardInfoActivity.cardPwdArea.setSelected(true);
		 }else{
			 cardInfoActivity.cardPwdArea.setSelected(false);
		 }
	    }

	private final CardInfoActivity cardInfoActivity;
}
