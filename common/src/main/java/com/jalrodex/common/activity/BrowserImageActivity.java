/*
 * Pages through the paths from getPaths in a ViewPager, full screen with the title bar hidden, and
 * keeps a "n/total" label in step with the current page. onCreate reads the paths, builds the
 * adapter over them, hooks page changes to onPageShown and then jumps to the start page.
 * Subclasses replace getPaths for another source and onPageShown to show more per page; both are
 * called from this onCreate.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.R;
import com.jalrodex.common.util.PicassoUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen pages of the images in ext "filePath" (an ArrayList of paths or URLs, or a String
 * array), opening on ext "position". A tap on an image closes the screen.
 */
public class BrowserImageActivity extends BaseActivity {

    private List<String> paths;
    private TextView tvIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.hideTitleBar();
        tvIndex = findView(R.id.tv_index);
        // Must run before setAdapter because getCount reads paths; an overriding getPaths runs
        // after the layout is set.
        paths = getPaths();
        ViewPager vpImages = findView(R.id.vp_images);
        vpImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so identity is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Every page gets a new ImageView and destroyItem removes it; no page view is
                // reused.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PicassoUtil.setCenterInsideImage(BrowserImageActivity.this, paths.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        vpImages.setCurrentItem(position);
        // ViewPager sends onPageSelected only when the item changes, so for position 0 no callback
        // comes; this call sets the label in every case.
        onPageShown(position);
    }

    protected List<String> getPaths() {
        String[] array = getIntent().getStringArrayExtra("filePath");
        // The String array is tried first; only when it is absent is the ArrayList extra read.
        return array != null ? Arrays.asList(array) : getIntent().getStringArrayListExtra("filePath");
    }

    protected void onPageShown(int position) {
        // position is zero-based, the label one-based: position 2 of 5 paths shows "3/5".
        tvIndex.setText((position + 1) + "/" + paths.size());
    }
}
