package com.tallarix.zbhui.cartpage;

import java.util.List;

/**
 * A delivery day of the time picker: its date, the name shown for it and its time periods.
 */
public class DeliTimeDay {
	private String day;
	private String name;
	private List<DeliTimePeriod> deliTimePeriods;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DeliTimePeriod> getDeliTimePeriods() {
		return deliTimePeriods;
	}
}
