// Stand-in for the MyCard payment SDK's pay screen (tw.com.mycard.paymentsdk.MyCardPayActivity), a billing SDK
// that is on no registry. It shows the transid and a Pay button. Pay answers RESULT_OK with the result JSON under
// Config.PaySDK_Result: unpaid (payResult "0") unless a test's own call markPaid(transid) set that order paid
// (returnCode "1", payResult "3"). Back answers RESULT_CANCELED.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardPayActivity extends Activity
{
	public static final String EXTRA_TRANSID = "transid";
	public static final String EXTRA_SANDBOX = "sandBoxMode";

	private static final Set<String> paidOrders = new HashSet<String>();

	/** Test hook: the pay screen answers paid for this transid from now on. */
	public static void markPaid(String transid)
	{
		synchronized (paidOrders)
		{
			paidOrders.add(transid);
		}
	}

	private String transid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		transid = getIntent().getStringExtra(EXTRA_TRANSID);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("MyCard order " + transid);
		layout.addView(title);
		Button pay = new Button(this);
		pay.setText("Pay");
		pay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				answer();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}

	private void answer()
	{
		boolean paid;
		synchronized (paidOrders)
		{
			paid = paidOrders.contains(transid);
		}
		JSONObject result = new JSONObject();
		try
		{
			result.put("returnCode", "1");
			result.put("returnMsg", paid ? "paid" : "unpaid");
			result.put("payResult", paid ? "3" : "0");
			result.put("transid", transid);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Intent data = new Intent();
		data.putExtra(Config.PaySDK_Result, result.toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
}
