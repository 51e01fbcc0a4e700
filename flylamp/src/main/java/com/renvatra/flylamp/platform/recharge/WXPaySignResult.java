/*
 * Gson model of the WeChat payment answer. Each field of the nested SignBean is a string copied
 * from the JSON, and only package is renamed.
 */
package com.renvatra.flylamp.platform.recharge;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of /pay_vip/wxpay: the fields of WeChat's PayReq.
 */
public class WXPaySignResult
{
	private SignBean sign;

	public SignBean getSign()
	{
		return sign;
	}

	public static class SignBean
	{
		private String appid;
		private String partnerid;
		private String prepayid;
		/**
		 * The JSON key is package, which is a Java keyword, so Gson maps it onto packageX through
		 * this annotation.
		 */
		@SerializedName("package")
		private String packageX;
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getAppid()
		{
			return appid;
		}

		public String getPartnerid()
		{
			return partnerid;
		}

		public String getPrepayid()
		{
			return prepayid;
		}

		public String getPackageX()
		{
			return packageX;
		}

		public String getNoncestr()
		{
			return noncestr;
		}

		public String getTimestamp()
		{
			return timestamp;
		}

		public String getSign()
		{
			return sign;
		}
	}
}
