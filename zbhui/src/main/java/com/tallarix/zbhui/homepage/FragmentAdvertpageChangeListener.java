package com.tallarix.zbhui.homepage;

import android.support.v4.view.ViewPager;

import com.tallarix.zbhui.model.AppConnection;

import java.util.List;

/**
 * Puts the home page's adverts into its carousel pager: an AdvertAdapter, which also follows the
 * page changes.
 */
public class FragmentAdvertpageChangeListener {

	public FragmentAdvertpageChangeListener(AppConnection conn, ViewPager viewPager, List<Advert> adverts) {
		AdvertAdapter adapter = new AdvertAdapter(conn, adverts);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
	}
}
