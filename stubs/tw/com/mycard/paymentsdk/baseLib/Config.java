// Stand-in for the MyCard payment SDK's constants (tw.com.mycard.paymentsdk.baseLib.Config), a billing SDK
// that is on no registry: the key of the pay screen's result extra.
package tw.com.mycard.paymentsdk.baseLib;

public class Config
{
	/** Result Intent extra: JSON text with returnCode, payResult and the order's transid. */
	public static final String PaySDK_Result = "PaySDK_Result";
}
