/*
 * Builds and caches plug-in objects for three roles (pay channels, ID SDKs and account SDKs) by
 * loading a class by name through reflection and calling one of its constructors. Each create
 * method first looks in its own static map keyed by channel name and returns any object found
 * there. Only on a miss does it load the class, create the object and store it. Failures are
 * logged and yield null without caching, so a later call with the same channel name tries again.
 */
package com.melsavan.sdk.main;

import com.melsavan.interfaces.AccountSDKInterface;
import com.melsavan.interfaces.IDSDKInterface;
import com.melsavan.interfaces.PayChannelInterface;
import com.melsavan.utils.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * 使用工厂模式，获取每种类型接口的对象.
 * 
 */
class HubFactory {

	/**
	 * Created on the first getInstance call, which is synchronized so that concurrent first
	 * callers get the same object.
	 */
	private static HubFactory instance = null;

	/**
	 * The three caches are static, so they outlive any factory object. The key is the channel
	 * name, not the class name, so a second call with the same channel but a different class name
	 * gets the first object back.
	 */
	private static HashMap payChannels = new HashMap(); // 支付类型接口缓存对象
	private static HashMap idSdks = new HashMap(); // ID手段接口缓存对象
	private static HashMap accountSdks = new HashMap(); // 账户类型接口缓存对象

	private String TAG = HubFactory.class.getSimpleName();

	private static class JarLoader { // 静态内部类:外部jar路径加载器
		public static URLClassLoader loadJar(String jarpath)
				throws MalformedURLException {
			URLClassLoader loader = null;
			URL url = null;
			url = new URL(jarpath); // 加载对应的jar路径
			URL[] urls = { url };
			// 创建类加载器
			loader = new URLClassLoader(urls);
			return loader;
		}
	}

	private static class ClazzLoader { // 静态内部类:外部类文件加载器
		public static Class instance(URLClassLoader loader, String clazz)
				throws ClassNotFoundException {
			Class obj = null;
			obj = loader.loadClass(clazz); // 加载对应的类
			return obj;
		}
	}

	private HubFactory() {

	}

	public synchronized static HubFactory getInstance() {
		if (instance == null) {
			instance = new HubFactory();
		}
		return instance;
	}

	/**
	 * 创建支付类型手段接口。
	 */
	public PayChannelInterface createPayChannel(String channelName,
			String className) {
		String interfaceName = className;
		Constructor[] cons = null;
		PayChannelInterface ins = (PayChannelInterface) payChannels
				.get(channelName);
		if (ins == null) {
			try {
				// The loaded class must implement PayChannelInterface, or the cast below throws
				// ClassCastException, which none of the catch blocks handle.
				Class obj = Class.forName(interfaceName);
				cons = obj.getDeclaredConstructors();
				// Every declared constructor is made accessible, so the isAccessible test passes
				// for the first one in the returned array. That constructor is invoked with no
				// arguments, so a first constructor that takes parameters raises
				// IllegalArgumentException, which is logged below.
				java.lang.reflect.AccessibleObject.setAccessible(cons, true);
				for (Constructor c : cons) {
					if (c.isAccessible()) {
						ins = (PayChannelInterface) c.newInstance();
						break;
					}
				}
				// Reached only when construction succeeded, so failed loads are never cached.
				payChannels.put(channelName, ins);
			} catch (ClassNotFoundException e) {
				Logger.info("实例化支付插件" + interfaceName + "失败:类文件找不到");
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.info("实例化支付插件" + interfaceName + "失败:实例化异常");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.info("实例化支付插件" + interfaceName
						+ "失败:无法访问当前类/方法异常 IllegalAccessException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.info("实例化支付插件" + interfaceName + "失败:参数错误异常");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.info("实例化支付插件" + interfaceName
						+ "失败:构造方法内部异常 InvocationTargetException");
				e.printStackTrace();
			}
		}
		return ins;
	}

	/**
	 * 创建ID手段接口。
	 */
	public IDSDKInterface createIDInterface(String channelName, String className) {
		String interfaceName = className;
		Constructor[] cons = null;
		// Uses the same lookup, load and cache steps as createPayChannel, with its own map and log
		// text.
		IDSDKInterface ins = (IDSDKInterface) idSdks.get(channelName);

		if (ins == null) {

			try {
				Class obj = Class.forName(interfaceName);
				cons = obj.getDeclaredConstructors();
				java.lang.reflect.AccessibleObject.setAccessible(cons, true);
				for (Constructor c : cons) {
					if (c.isAccessible()) {
						ins = (IDSDKInterface) c.newInstance();
						break;
					}
				}
				idSdks.put(channelName, ins);
			} catch (ClassNotFoundException e) {
				Logger.info("实例化账号插件" + interfaceName + "失败:类文件找不到");
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.info("实例化账号插件" + interfaceName + "失败:实例化异常");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.info("实例化账号插件" + interfaceName
						+ "失败:无法访问当前类/方法异常 IllegalAccessException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.info("实例化账号插件" + interfaceName + "失败:参数错误异常");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.info("实例化账号插件" + interfaceName
						+ "失败:构造方法内部异常 InvocationTargetException");
				e.printStackTrace();
			}
		}
		return ins;
	}

	/**
	 * 创建账号类型手段接口。
	 */
	public AccountSDKInterface createAccountInterface(String channelName,
			String className) {
		String interfaceName = className;
		Constructor[] cons = null;
		AccountSDKInterface ins = (AccountSDKInterface) accountSdks
				.get(channelName);

		if (ins == null) {
			try {
				Class obj = Class.forName(interfaceName);
				cons = obj.getDeclaredConstructors();
				// Unlike the other two methods, this loop only confirms that a declared
				// constructor exists; the object itself comes from the no-argument constructor
				// fetched inside it.
				java.lang.reflect.AccessibleObject.setAccessible(cons, true);
				for (Constructor c : cons) {
					if (c.isAccessible()) {
						// The no-argument constructor is made accessible and invoked, so a private
						// one works too.
						Constructor noArg = obj.getDeclaredConstructor();
						noArg.setAccessible(true);
						ins = (AccountSDKInterface) noArg.newInstance();
						break;
					}
				}
				accountSdks.put(channelName, ins);
			} catch (ClassNotFoundException e) {
				Logger.info("实例化账户插件" + interfaceName + "失败:类文件找不到");
				e.printStackTrace();
			} catch (InstantiationException | NoSuchMethodException | InvocationTargetException e) {
				Logger.info("实例化账户插件" + interfaceName + "失败:实例化异常");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.info("实例化账户插件" + interfaceName
						+ "失败:无法访问当前类/方法异常 IllegalAccessException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.info("实例化账户插件" + interfaceName + "失败:参数错误异常");
				e.printStackTrace();
			}
		}

		return ins;
	}

}
