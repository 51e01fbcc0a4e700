/*
 * Gson model of one search page. isEnd and wp come straight from the JSON, and list is null when
 * the key is absent, which the adapter checks.
 */
package com.renvatra.flylamp.platform.search;

import java.util.List;

/**
 * One page of /platform/index filtered by keyword: the followed platforms that match.
 */
public class PlatformSearchBean
{
	private boolean isEnd;
	private String wp;
	private List<ListBean> list;

	/**
	 * The getter keeps the doubled is prefix of the field isEnd.
	 */
	public boolean isIsEnd()
	{
		return isEnd;
	}

	public String getWp()
	{
		return wp;
	}

	public List<ListBean> getList()
	{
		return list;
	}

	public static class ListBean
	{
		private String platformId;
		private String name;
		private String desc;
		private String logo;

		public String getPlatformId()
		{
			return platformId;
		}

		public String getName()
		{
			return name;
		}

		public String getDesc()
		{
			return desc;
		}

		public String getLogo()
		{
			return logo;
		}
	}
}
