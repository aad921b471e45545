// Stand-in for the MyCard payment SDK's entry (tw.com.mycard.paymentsdk.MyCardSDK), a billing SDK that is on
// no registry: it opens the stand-in pay screen (MyCardPayActivity) for a result with request code 9999.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

public class MyCardSDK
{
	public static final int REQUEST_CODE = 9999;

	private Activity activity;

	public MyCardSDK(Activity activity)
	{
		this.activity = activity;
	}

	public void StartPayActivityForResult(boolean sandBoxMode, String transid)
	{
		Intent intent = new Intent(activity, MyCardPayActivity.class);
		intent.putExtra(MyCardPayActivity.EXTRA_TRANSID, transid);
		intent.putExtra(MyCardPayActivity.EXTRA_SANDBOX, sandBoxMode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
