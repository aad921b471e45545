package com.pelsaro.payment;

import com.pelsaro.game.GameEvent;

public class Payment
{
	/** The plain step before a payment; the subclass goes on when it returns true. */
	public boolean doPay(String order)
	{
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
