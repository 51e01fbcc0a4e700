package com.renvatra.flylamp.platform.recharge;

/**
 * Answer of /pay_vip/alipay: the signed order string for Alipay's PayTask.
 */
public class AliPaySignResult
{
	private String sign;

	public String getSign()
	{
		return sign;
	}
}
