/*
 * Supplies ViewPager pages as ImageViews that are built once in setPages and kept in viewList, so
 * the pager attaches and detaches the same instances instead of creating new ones. Drawable pages
 * and remote image pages both load through PicassoUtil with centre crop. Remote pages report taps
 * by posting a SplashClickEvent on the default EventBus, which SplashActivity subscribes to. The
 * isLocalImage flag records which kind of page was added last.
 */
package com.renvatra.flybuyer.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pager adapter over prebuilt ImageViews. Each setPages call appends to viewList without clearing
 * it.
 */
public class SplashAdapter extends PagerAdapter {

    private final String TAG = "ViewPagerAdapter";

    /**
     * Set by whichever setPages ran last. SplashActivity reads it to choose between jump and skip
     * behaviour.
     */
    private boolean isLocalImage = true;
    private Context context;
    private List<ImageView> viewList;
    private ViewGroup.LayoutParams lp;

    public boolean isLocalImage() {
        return isLocalImage;
    }

    public SplashAdapter(Context context) {

        this.context = context;
        viewList = new ArrayList<>();
        // A single LayoutParams object that fills the parent, shared by every page view.
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Drawable pages: each resource id becomes one full-size, centre-cropped page. A null array
     * adds no pages and only sets the flag.
     */
    public void setPages(int[] guiderImgs) {
        isLocalImage =true;
        if (guiderImgs != null) {
            for (int i = 0; i < guiderImgs.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(lp);
                PicassoUtil.setCenterCropImage(context, guiderImgs[i], imageView);

                viewList.add(imageView);

                if (i == guiderImgs.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
            // Tells the pager that the count has grown, so it rebuilds its pages.
            notifyDataSetChanged();
        }
    }

    /**
     * Remote pages. Tapping a page posts a SplashClickEvent carrying that page's link, which may
     * be null or empty.
     */
    public void setPages(ImageBean[] images) {
        isLocalImage = false;
        // A null array adds no pages but still leaves the flag marking the content as remote.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(lp);
                PicassoUtil.setCenterCropImage(context, images[i].getImage(), imageView);

                // A final copy so each listener keeps its own page's link.
                final String link = images[i].getLink();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new SplashClickEvent(link));
                    }
                });
                viewList.add(imageView);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts every view added so far. After one call with 4 drawables and one with 2 remote
        // images, this returns 6.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is required because instantiateItem adds the same stored instance again, and
        // addView throws for a view that still has a parent.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is the page key, which isViewFromObject compares by identity.
        ImageView itemView = viewList.get(position);
        container.addView(itemView);
        return itemView;
    }

    /**
     * One remote page: image is passed to PicassoUtil, and link is what a tap posts.
     */
    public static class ImageBean {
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
