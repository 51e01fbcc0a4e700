/*
 * Supplies ViewPager pages for a list of adverts, creating a new WebImageView for each page. When
 * there is more than one advert, it reports a very large page count and maps each page position
 * back onto the list with a modulo, so swiping keeps cycling through the adverts. A tap on a page
 * opens an item, shop or web page, chosen by the advert's type. The page-change callbacks do
 * nothing.
 */
package com.tallarix.zbhui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.WebImageView;

import java.util.List;

/**
 * 主页广告适配器class
 *
 */
public class AdvertAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	class ViewHolder{
		ImageView imgView;
	}
	
    private List<Advert> adverts;
    private AppConnection conn;
	
	public AdvertAdapter(AppConnection conn, List<Advert> adverts) {
		super();
		this.conn = conn;
		this.adverts = adverts;
	}

    /**
     * 获取页面数量
     */
	@Override
	public int getCount() {
		// One advert gives exactly one page; otherwise 100000 virtual pages are reported, each
		// mapped back to a real advert in getAdvertImageView.
		if(adverts.size() == 1)
			return 1;
		else 
			return 100000;
	}
	
	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its view itself, so identity comparison is enough.
		return arg0 == arg1;
	}

    /**
     * 销毁view视图
     */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, keeping the container matched to the pages
        // that are alive.
        container.removeView((View) object);		
	}

    /**
     * 根据广告设置界面
     * @param position  广告索引
     */
    private ImageView getAdvertImageView(ViewGroup container, int position) {
        // Example: with 3 adverts, position 7 shows advert 7 % 3 = 1.
        final Advert advert = adverts.get(position % adverts.size());

        WebImageView imageView = new WebImageView(container.getContext());
        imageView.setTag(advert);
        //拉伸图片带充满控件
	    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //设置广告图片显示
        imageView.setImageUrl(advert.getImgUrl());
        //设置点击监听事件
	    imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Type 0 parses objInfo as an item siid and sends a serialized Item under "item",
				// type 1 sends it as shop id "sid", and type 2 opens objInfo as a URL along with
				// share text and image; any other type does nothing.
				if(advert.getType() == 0){
					Intent intent = new Intent(container.getContext(), ItemInfoActivity.class);
					Bundle bundle = new Bundle();
					Item item = new Item();
					int siid = Integer.parseInt(advert.getObjInfo());
					item.setSiid(siid);
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					container.getContext().startActivity(intent);
				}else if(advert.getType() == 1){
					Intent intent = new Intent(container.getContext(), ShopInfoActivity.class);
					intent.putExtra("sid", Integer.parseInt(advert.getObjInfo()));
					container.getContext().startActivity(intent);
				} else if(advert.getType() == 2){
				    Intent intent = new Intent(container.getContext(),ShowAdUrlActivity.class);
				    intent.putExtra("advert_url", advert.getObjInfo());
				    intent.putExtra("share_desc", advert.getShareDesc());
				    intent.putExtra("share_img", advert.getShareImgurl());
            container.getContext().startActivity(intent);
				}
			}
		});
	    return imageView;
    }

    /**
     * 创建视图
     */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
    	// A new view is built for every instantiated page; the pager removes it again in
    	// destroyItem.
    	ImageView view = this.getAdvertImageView(container, position);
        container.addView(view);
        return view;
	}

    /**
     * 获取item界面
     */
	@Override
	public int getItemPosition(Object object){
		return super.getItemPosition(object);
	}

	/**
	 * 设置ViewPager监听事件
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
	}
}
