/*
 * Shows one web-loaded image per Advert in a ViewPager. Each page is built in getAdvertImageView,
 * added to the container, and returned as its own key, so isViewFromObject compares identity and
 * destroyItem removes that same view. Tapping any page opens ItemInfoImgsActivity with every image
 * URL joined by "$" under the extra "item".
 */
package com.tallarix.zbhui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallarix.zbhui.util.WebImageView;

import java.util.List;

public class ItemImageAdapter extends PagerAdapter {
	public ItemImageAdapter(List<Advert> adverts) {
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
		// For URLs "a" and "b" the result is "a$b$"; the receiver's split("\\$") drops the
		// trailing empty piece.
		String result="";
		for (int i = 0; i < adverts.size(); i++) {
			result+=adverts.get(i).getImgUrl()+"$";
		}
		return result;
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the view itself, so identity is the right match.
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
		// getCount equals the list size, so position is already in range and the modulo leaves it
		// unchanged; it only wraps if larger positions are requested.
		Advert advert = adverts.get(position % adverts.size());
		WebImageView imageView = new WebImageView(container.getContext());
		imageView.setTag(advert);
		imageView.setImageUrl(advert.getImgUrl());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(container.getContext(), ItemInfoImgsActivity.class);
				Bundle bundle = new Bundle();
				// The string is built at click time, so it reflects the list as it is then.
				bundle.putString("item", getImgs());
				intent.putExtras(bundle);
				container.getContext().startActivity(intent);
			}
		});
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
