/*
 * Turns a JSON string describing banner ads into a list of full-width ImageViews and serves them
 * as ViewPager pages. setData parses the string with Gson, rebuilds the view list, sizes each
 * image from the screen width and the block's aspect ratio, starts the image load and attaches a
 * click that dispatches the ad's link. getCount, instantiateItem and destroyItem then only hand
 * out and detach these prebuilt views, with each view doubling as its own page key. Until setData
 * builds views, the count is zero.
 */
package com.renvatra.flybuyer.mall.home.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMallAdsAdapter extends PagerAdapter {
    private final String TAG = "ViewPagerAdapter";
    /**
     * One prebuilt ImageView per ad, in ad order; a page position indexes straight into this list.
     */
    private List<ImageView> viewList;
    private Context context;
    private AdsBean adsBean;

    public TabMallAdsAdapter(Context context) {
        this.context = context;
        viewList = new ArrayList<>();
    }

    /**
     * A null or empty string changes nothing, so the previous ads stay on screen; any other string
     * clears the views first, so JSON without a list leaves zero pages.
     */
    public void setData(String adsBeanGson) {
        if (!TextUtils.isEmpty(adsBeanGson)) {
            adsBean = new Gson().fromJson(adsBeanGson, AdsBean.class);
            viewList.clear();
            if (adsBean != null && adsBean.getList() != null && adsBean.getList().size() > 0) {
                int width = context.getResources().getDisplayMetrics().widthPixels;
                // ar is width over height: on a 1080 px wide screen with ar 2.0 every banner is
                // 540 px tall.
                int height = (int) (width / adsBean.getAr());
                for (int i = 0; i < adsBean.getList().size(); i++) {
                    // Declared final so the click listener below captures this ad's link rather
                    // than a later one.
                    final AdsBean.ListBean ads = adsBean.getList().get(i);
                    ImageView imageView = new ImageView(context);
                    // The WRAP_CONTENT sizes are overwritten just below by the computed pixel
                    // width and height.
                    ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.width = width;
                    lp.height = height;

                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    PicassoUtil.setCenterCropImage(context, ads.getImage(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, ads.getLink());
                        }
                    });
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
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewList so the same page can be added again later.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this relies on destroyItem having detached the view
        // before its position is instantiated again.
        ImageView itemView = viewList.get(position);
        container.addView(itemView);
        return itemView;
    }

    /**
     * Gson target for the ad JSON; the field names ar, list, image and link must match the JSON
     * keys.
     */
    public static class AdsBean {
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

        public static class ListBean {
            private String image;
            private String link;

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
}
