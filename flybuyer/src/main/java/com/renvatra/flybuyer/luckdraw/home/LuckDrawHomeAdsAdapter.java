/*
 * Turns an advert JSON string into a fixed list of ImageViews and serves them to a ViewPager.
 * setData rebuilds the list; the pager then calls getCount, instantiateItem, which attaches a
 * prebuilt view, and destroyItem, which detaches it. setData does not call notifyDataSetChanged,
 * so the caller must do so after it.
 */
package com.renvatra.flybuyer.luckdraw.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalrodex.common.route.UriDispatcher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The luck-draw home's advert pager: one image per advert of the JSON given to setData
 * ({ar, list [{image, link}]}); tapping an advert opens its link.
 */
public class LuckDrawHomeAdsAdapter extends PagerAdapter {
    private Context context;
    /**
     * Views are built once per setData and reused; instantiateItem hands out the same instance
     * each time.
     */
    private List<ImageView> viewList = new ArrayList<>();

    public LuckDrawHomeAdsAdapter(Context context) {
        this.context = context;
    }

    public void setData(String data) {
        // The list is cleared first, so a null or list-less answer leaves an empty pager rather
        // than stale adverts.
        viewList.clear();
        AdsBean adsBean = new Gson().fromJson(data, AdsBean.class);
        if (adsBean == null || adsBean.list == null) {
            return;
        }
        for (final AdsBean.ListBean ads : adsBean.list) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(ads.image)) {
                // An empty or null image still leaves a blank view in the list, so the page count
                // always equals the number of adverts.
                Picasso.with(context).load(ads.image).into(imageView);
            }
            if (!TextUtils.isEmpty(ads.link)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ads is final so that the listener captures this advert's own link.
                        UriDispatcher.getInstance().dispatch(context, ads.link);
                    }
                });
            }
            viewList.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static class AdsBean {
        private List<ListBean> list;

        private static class ListBean {
            private String image;
            private String link;
        }
    }
}
