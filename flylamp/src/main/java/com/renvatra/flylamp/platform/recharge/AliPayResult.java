/*
 * Extracts only resultStatus from the raw pay string and skips every other part.
 */
package com.renvatra.flylamp.platform.recharge;

/**
 * The string PayTask.pay returns, "resultStatus={9000};memo={...};result={...}"; resultStatus
 * "9000" means paid.
 */
public class AliPayResult
{
	private String resultStatus;

	public AliPayResult(String rawResult)
	{
		// A null input, or one with no matching part, leaves resultStatus null.
		if (rawResult == null)
		{
			return;
		}
		for (String part : rawResult.split(";"))
		{
			if (part.startsWith("resultStatus={") && part.endsWith("}"))
			{
				// Strips the prefix and the closing brace, so resultStatus={9000} gives 9000.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus()
	{
		return resultStatus;
	}
}
