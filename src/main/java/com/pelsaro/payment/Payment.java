package com.pelsaro.payment;

import android.util.Log;

import com.pelsaro.game.GameEvent;

public class Payment
{
	private static final String TAG = "Payment";

	/** Starts a payment for transid; false when there is nothing to pay. */
	public boolean doPay(String transid)
	{
		if(transid == null || transid.length() == 0)
		{
			Log.w(TAG, "doPay without transid");
			sendEventFailure();
			return false;
		}
		return true;
	}

	public void sendEventSuccess(String data)
	{
		GameEvent.send(GameEvent.PAY_SUCCESS, data);
	}

	public void sendEventCancel()
	{
		GameEvent.send(GameEvent.PAY_CANCEL);
	}

	public void sendEventFailure()
	{
		GameEvent.send(GameEvent.PAY_FAILURE);
	}
}
