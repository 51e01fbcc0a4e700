/*
 * Builds one dot image view per advert in group, sized by advert_dot_size with half that size as
 * left and right margin. It then installs a pager adapter over the adverts' own image views and
 * registers itself as the page listener. Only onPageSelected acts; the two scroll callbacks do
 * nothing.
 */
package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallarix.zbhui.R;

import java.util.List;

/**
 * Shows the adverts' image views (Advert.getImageView) in the pager, one page each, with one dot per
 * advert in group; the dot of the page shown is marked.
 */
public class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView[] dots;

	public AdvertPageChangeListener(Context ctx, ViewGroup group, ViewPager viewPager, final List<Advert> adverts) {
		// Clearing first keeps dots from an earlier setup out of the row.
		group.removeAllViews();
		dots = new ImageView[adverts.size()];
		int size = ctx.getResources().getDimensionPixelSize(R.dimen.advert_dot_size);
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(ctx);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			group.addView(dots[i], lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adverts.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The advert's single ImageView is reused each time its page is instantiated;
				// destroyItem detaches it, since a view that still has a parent cannot be added
				// again.
				View view = adverts.get(position).getImageView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(this);
		// Marks the starting page's dot, because no page change has happened yet to trigger this.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			// Exactly one dot gets the selected drawable when position is below dots.length.
			dots[i].setBackgroundResource(i == position ? R.drawable.advert_dot_selected : R.drawable.advert_dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
