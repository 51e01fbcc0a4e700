/*
 * Shows one web-loaded image per Advert in a ViewPager, with no click handling. Each page is
 * created in instantiateItem, added to the container, and used as its own key, so isViewFromObject
 * checks identity and destroyItem removes that view.
 */
package com.tallarix.zbhui.homepage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallarix.zbhui.util.WebImageView;

import java.util.List;

public class ItemInfoImageMoreAdapter extends PagerAdapter {
	public ItemInfoImageMoreAdapter(List<Advert> adverts) {
		super();
		this.adverts = adverts;
	}

	private List<Advert> adverts;

	@Override
	public int getCount() {
		return adverts.size();
	}
	// Joins all image URLs, each followed by "$"
	private String getImgs() {
		String result="";
		for (int i = 0; i < adverts.size(); i++) {
			result+=adverts.get(i).getImgUrl()+"$";
		}
		return result;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself, so identity matching is sufficient.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	class ViewHolder{
		ImageView imgView;
	}
	
	private ImageView getAdvertImageView(final ViewGroup container, int position) {
		// Positions stay below getCount, which is the list size, so the modulo normally leaves the
		// index unchanged.
		Advert advert = adverts.get(position % adverts.size());
		WebImageView imageView = new WebImageView(container.getContext());
		imageView.setTag(advert);
		imageView.setImageUrl(advert.getImgUrl());
		return imageView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view=getAdvertImageView(container,position);
		container.addView(view);
		
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
