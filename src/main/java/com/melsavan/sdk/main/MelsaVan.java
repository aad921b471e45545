package com.melsavan.sdk.main;

import android.app.Activity;

import com.melsavan.interfaces.callback.IPayResultCallback;

/**
 * 本类实现 网关支付sdk功能.
 * 
 */
public abstract class MelsaVan {
	
	/**
	 * 横屏
	 */
	public final static int LANDSCAPE = 0x00;
	/**
	 * 竖屏
	 */
	public final static int PORTRAIT = 0x01;
	
	/**
	 * 支付失败的默认错误码。
	 * @see {@link com.melsavan.interfaces.callback.IPayResultCallback}
	 */
	public final static int PAY_FAIL_DEFAULT = 999;
	/**
	 * 支付成功。
	 */
	public final static int PAY_SUCCESS = 0;
	/**
	 * 支付取消。
	 */
	public final static int PAY_CANCEL = 2;
	/**
	 * 支付错误
	 */
	public final static int PAY_ERROR = 3;
	
	/**
	 * 获取SDKFactory单例实例
	 */
	public static MelsaVan getInstance(){
		// Lazily creates the single MelsaVanFactory. The null check is repeated inside the lock so
		// that two first callers racing here still share one instance, and later calls skip the
		// lock.
		if(instance ==null){
			synchronized (MelsaVan.class) {
				if(instance ==null){
				instance =  new MelsaVanFactory() ;
				}
			}
		}
		return instance;
	}
	/**
	 * Holds the only instance handed out by getInstance. It is created on the first call and never
	 * replaced afterwards.
	 */
	private static MelsaVan instance;
	
	/**
	 * 初始化SDK
	 * @param activity 调起SDK的上下文，一般传入Activity
	 * @param screenType 支付控件放置屏幕方向
	 *             取值范围：LANDSCAPE=0x00、PORTRAIT=0x01。
	 * @param appId hp下对应此应用的appid
	 */
	public abstract void init(Activity activity,int screenType,String appId);

	/**
	 * 获取acid
	 * 
	 * @return 没有渠道标识时返回"No channel identification"
	 */
	public abstract String getAcid();
	
	/**
	 * 通过业务系统单号提交支付。
	 * 
	 * @param activity 调起SDK的上下文，一般传入Activity
	 * @param cpOrderId 业务系统单号
	 * @param callback 支付结果回调
	 */	
	public abstract void startPay(Activity activity,String cpOrderId,IPayResultCallback callback);
	
	/**
	 * 设置语言货币接口
	 * @params activity 调起SDK的上下文，一般传入Activity
	 * @params country 存储消费者选择的国家信息，如设置为印度，则传IN，设置为菲律宾，则传PH。
	 * @params currency 存储消费者选择的币种信息，如设置为欧元，则传EUR。
	 * @params language 存储消费者选择的语言信息，为空时使用EN。
	 */	 	
	public abstract void setLang(Activity activity,final String Country, final String currency, final String language);
	
	/**
	 *  网服设置社区登入用户id
	 * @params LogId 社区登入用户id
	 */	 	
	public abstract void setappUserId(String Logid);
	
}
