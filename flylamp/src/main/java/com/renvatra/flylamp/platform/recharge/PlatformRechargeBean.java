package com.renvatra.flylamp.platform.recharge;

import java.util.List;

/**
 * Answer of /user_me/vip: the VIP packages on sale; checked marks the one picked on screen.
 */
public class PlatformRechargeBean
{
	private List<PackageBean> vipPackage;

	public List<PackageBean> getVipPackage()
	{
		return vipPackage;
	}

	public static class PackageBean
	{
		private String type;
		private String name;
		private String price;
		private String icon;
		private boolean checked;

		public String getType()
		{
			return type;
		}

		public String getName()
		{
			return name;
		}

		public String getPrice()
		{
			return price;
		}

		public String getIcon()
		{
			return icon;
		}

		public boolean isChecked()
		{
			return checked;
		}

		public void setChecked(boolean checked)
		{
			this.checked = checked;
		}
	}
}
