/*
 * Plain name/value pair with no JSON reading of its own.
 */
package com.melsavan.interfaces.network.protocol.schemas;

/**
 * 参数名/参数值
 */
public class Param_Schema {
	public String ParamName;
	public String ParamValue;
}
