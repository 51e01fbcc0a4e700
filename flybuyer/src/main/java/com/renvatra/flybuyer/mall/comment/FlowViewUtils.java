/*
 * Builds image grids inside a FlowLayout from lists of image paths, either for display or for
 * editing a selection. showFlowImage renders a read-only grid whose taps open BrowserImageActivity
 * at the tapped index. insertFlowImage and preInsertFlowImage render removable tiles plus the
 * add-picture view ivNoPic. Tapping a tile removes its path from the caller's own lists and
 * redraws the grid by calling the same method again. In those two methods, paths starting with
 * "http" load as URLs and all other paths load as local files.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.ScreenUtils;

import java.io.File;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * All three methods inflate views and start activities with the kept context, so a call through an
 * instance fetched earlier uses whatever Context the latest getInstance stored.
 */
public class FlowViewUtils {

	private static FlowViewUtils instance;
	private Context context;

	private FlowViewUtils(Context context) {
		this.context = context;
	}

	/**
	 * The Context passed on each call replaces the one kept from earlier calls.
	 */
	public static FlowViewUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FlowViewUtils(context);
		}
		instance.context = context;
		return instance;
	}

	public void showFlowImage(final List<String> images, final FlowLayout flImage, int currentNum) {
		if (null == flImage || images == null) {
			// Both the image list and the target layout are required; null for either throws
			// before any view is removed.
			throw new RuntimeException("Please check your parameter ....");
		}
		flImage.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.mc_item_image, flImage, false);
			final ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
			// The loop index is stored as the view's tag and read back on click as the browser's
			// start position.
			iv.setTag(i);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
			// The side is a third of the screen width minus dp2px(12), and the height copies the
			// width so the tiles are square.
			params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
			params.height = params.width;
			iv.setLayoutParams(params);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BrowserImageActivity.class);
					intent.putExtra("position", (Integer) iv.getTag());
					// The list is copied into a String array for the browser.
					intent.putExtra("filePath", images.toArray(new String[images.size()]));
					context.startActivity(intent);
				}
			});
			Picasso.with(context).load(images.get(i)).centerCrop().fit().into(iv);
			flImage.addView(view);
		}
	}

	public void insertFlowImage(final int maxNum, final List<String> images, final FlowLayout flSecPic, final ImageView ivNoPic) {
		if (flSecPic != null && images != null) {
			flSecPic.removeAllViews();
			if (images.size() > 0) {
				for (String path : images) {
					final String myPath = path;
					View view = LayoutInflater.from(context).inflate(R.layout.mc_item_upload_image, flSecPic, false);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the first entry equal to this path from the caller's list,
							// then rebuilds the whole grid from the shortened list.
							images.remove(myPath);
							insertFlowImage(maxNum, images, flSecPic, ivNoPic);
						}
					});
					ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
					params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(24);
					params.height = params.width;
					iv.setLayoutParams(params);
					if (path.startsWith("http") || path.startsWith("https")) {
						Picasso.with(context).load(path).centerCrop().fit().into(iv);
					} else {
						Picasso.with(context).load(new File(path)).centerCrop().fit().into(iv);
					}
					flSecPic.addView(view);
				}
				// ivNoPic is added after the tiles, so the add view sits at the end of the grid;
				// it is hidden once the count equals maxNum.
				flSecPic.addView(ivNoPic);
				if (images.size() == maxNum) {
					ivNoPic.setVisibility(View.GONE);
				} else {
					ivNoPic.setVisibility(View.VISIBLE);
				}
			} else {
				flSecPic.addView(ivNoPic);
				ivNoPic.setVisibility(View.VISIBLE);
			}
		}
	}

	public void preInsertFlowImage(final List<String> loadImages, final FlowLayout flShow, final List<String> netImages, final List<String> localImages, final ImageView ivNoPic) {
		// Here the add view is added first, before the tiles, unlike in insertFlowImage.
		flShow.removeAllViews();
		if (ivNoPic != null) {
			flShow.addView(ivNoPic);
		}
		if (loadImages != null) {
			if (loadImages.size() > 0) {
				if (ivNoPic != null) {
					// Any loaded image hides the add view and an empty list shows it; a null list
					// leaves its visibility unchanged.
					ivNoPic.setVisibility(View.GONE);
				}
				for (String path : loadImages) {
					final String myPath = path;
					View view = LayoutInflater.from(context).inflate(R.layout.mc_item_upload_image, flShow, false);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap removes the path from loadImages and also from netImages and
							// localImages, keeping the three lists in step before the redraw.
							loadImages.remove(myPath);
							if (netImages != null && netImages.size() > 0) {
								netImages.remove(myPath);
							}
							if (localImages != null && localImages.size() > 0) {
								localImages.remove(myPath);
							}
							preInsertFlowImage(loadImages, flShow, netImages, localImages, ivNoPic);
						}
					});
					ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
					params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
					params.height = params.width;
					iv.setLayoutParams(params);
					if (path.startsWith("http") || path.startsWith("https")) {
						Picasso.with(context).load(path).centerCrop().fit().into(iv);
					} else {
						Picasso.with(context).load(new File(path)).centerCrop().fit().into(iv);
					}
					flShow.addView(view);
				}
			} else {
				if (ivNoPic != null) {
					ivNoPic.setVisibility(View.VISIBLE);
				}
			}
		}

	}

}
