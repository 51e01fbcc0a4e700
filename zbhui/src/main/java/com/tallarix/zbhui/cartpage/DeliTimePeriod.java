package com.tallarix.zbhui.cartpage;

import java.io.Serializable;

/**
 * A delivery time chosen for a shop: the day, the begin and end time, and its text.
 */
public class DeliTimePeriod implements Serializable {
	private static final long serialVersionUID = 1L;
	private String day;
	private String bTime;
	private String eTime;
	private String desc;

	public String getDay() {
		return day;
	}

	public String getbTime() {
		return bTime;
	}

	public String geteTime() {
		return eTime;
	}

	public String getDesc() {
		return desc;
	}
}
