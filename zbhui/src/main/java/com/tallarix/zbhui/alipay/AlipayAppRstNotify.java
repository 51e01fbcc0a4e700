package com.tallarix.zbhui.alipay;

/**
 * What Alipay answered for a payment, sent on to the server by alipay_rst_app_notify.
 */
public class AlipayAppRstNotify {
	private String result;
	private String resultStatus;
	private String memo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
