/*
 * Supplies the carousel pages for the item image ViewPager from a JSON string. setData parses it
 * with Gson into a private AdsBean and builds one ImageView per entry up front, sized from the
 * screen width and the aspect ratio. instantiateItem only attaches the prepared view for a
 * position and destroyItem detaches it; because each page object is the view itself,
 * isViewFromObject compares them by identity. setData does not notify the pager, so it has to run
 * before the adapter is set, as AdsHolder does.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawDetailAdsAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> viewList;
    private final String TAG = "ViewPagerAdapter";

    public LuckDrawDetailAdsAdapter(Context context) {
        this.context = context;
        this.viewList = new ArrayList<>();
    }

    /**
     * A null or empty string leaves the current pages untouched. Otherwise the old views are
     * dropped before new ones are built, and JSON with no entries yields zero pages.
     */
    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            adsBean = new Gson().fromJson(data, AdsBean.class);
            viewList.clear();
            if (null != adsBean && null != adsBean.getList() && adsBean.getList().size() > 0) {
                int width = context.getResources().getDisplayMetrics().widthPixels;
                // Every page gets the same size: screen width by width divided by ar. For example,
                // 1080 pixels wide at ar 2.0 gives 540 pixels high.
                int height = (int)(width / adsBean.getAr());
                for (int i = 0; i < adsBean.getList().size(); i++) {
                    final AdsBean.ListBean ads = adsBean.getList().get(i);
                    ImageView imageView = new ImageView(context);
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    mLayoutParams.width = width;
                    mLayoutParams.height = height;
                    imageView.setLayoutParams(mLayoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    try {
                        // centerCrop with fit scales the image to the view's measured size. A load
                        // failure is only logged, and the page is still added.
                        Picasso.with(context).load(ads.getImage()).centerCrop().fit().into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only entries with a non-empty link become tappable; a tap dispatches the
                    // link through UriDispatcher.
                    if (!TextUtils.isEmpty(ads.getLink())) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UriDispatcher.getInstance().dispatch(context,ads.getLink());
                            }
                        });
                    }
                    viewList.add(imageView);
                }
            }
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the prebuilt view rather than creating one, so the same ImageView is added again
        // whenever the pager brings that page back after destroyItem removed it.
        ImageView imageView = viewList.get(position);
        container.addView(imageView);
        return imageView;
    }

    /**
     * Gson target for the JSON written by LuckDrawDetailAdapter; its field names must match the
     * AdsBean on that side.
     */
    private class AdsBean {
        private double ar;
        private List<ListBean> list;

        public double getAr() {
            return ar;
        }

        public void setAr(double ar) {
            this.ar = ar;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        private class ListBean {
            private String link;
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Holds the last parsed data; it is only read inside setData.
     */
    private AdsBean adsBean;

}
