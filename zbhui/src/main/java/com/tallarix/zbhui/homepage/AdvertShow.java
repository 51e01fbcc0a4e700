/*
 * Loads home-page adverts from the backend and shows them in a ViewPager that flips automatically.
 * init sends the "homepage_advert" command; the response list becomes one ImageView per advert,
 * with its bitmap fetched asynchronously and a click action chosen by advert type. Those views are
 * handed to AdvertPageChangeListener together with the pager and group. A single-thread scheduled
 * executor advances currentItem every 3 seconds and posts to a Handler, which switches the page.
 * The executor is shut down when the pager detaches and is recreated when it reattaches. The
 * pager's private scroller is swapped by reflection so each slide takes 1000 ms.
 */
package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.model.AppConnection;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  广告展示类，利用ViewPager展示广告图
 */
public class AdvertShow {
    /** activity上下文 */
    private Context ctx;
    private GuaniuwuApplication appData;
    /** 广告列表 */
    private List<Advert> adverts;
    /** 广告依附viewGroup */
    private ViewGroup group;
    /** appPage页面 */
    private ViewPager viewPager;
    /** 同时启用定时器,广告标志 */
    private boolean pageRolling;
    /** 定时器 */
    private ScheduledExecutorService scheduledExecutorService;
    /** 广告中当前item序列值 */
    private int currentItem;

    public AdvertShow(GuaniuwuApplication gnwapp,Context ctx,ViewGroup group,ViewPager viewPagers) {
      this.appData = gnwapp;
      this.ctx = ctx;
      this.group = group;
      this.viewPager = viewPagers;
      this.pageRolling = false;

      // pageRolling starts false and the executor starts live, so the first advert response can
      // schedule the timer.
      this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
      this.currentItem = 0;
      this.viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
              // Only an executor that was shut down by a detach gets replaced, and the timer
              // restarts only if adverts have already loaded; the first attach leaves scheduling
              // to setAdvertView.
              if (scheduledExecutorService.isShutdown()) {
                  scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                  if (adverts != null && adverts.size() > 0) {
                      scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
                      pageRolling = true;
                  }
              }
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
              // shutdownNow stops future ticks, and clearing the handler removes already-posted
              // switches so no page change happens while detached.
              scheduledExecutorService.shutdownNow();
              pageRolling = false;
              handler.removeCallbacksAndMessages(null);
          }
      });

      //通过反射替换mScroller(改变广告转动速度)
      try {
		Field mScroller  = null;
		// ViewPager's private "mScroller" field is replaced through reflection; if the field is
		// missing or not accessible, the exception is ignored and the default scroller stays.
		mScroller = ViewPager.class.getDeclaredField("mScroller");
		mScroller.setAccessible(true);

		FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext()
		        ,new AccelerateInterpolator());
		mScroller.set(viewPager, scroller);
		// Setting the duration after installing still applies, because the pager holds this same
		// scroller object.
		scroller.setmDuration(1000);
      } catch (Exception e) {
      }
   }

   /**
    * 从后台获取广告信息
    */
   public void init(){
       //设置执行后台命令
	   JSONObject cmd = new JSONObject();
       JSONObject content = new JSONObject();
	   try{
		  cmd.put("cmd", "homepage_advert");
	   }catch(JSONException e) {
	   }
	   //获取appConn信息
	   AppConnection appConn = appData.getAppConn();
	   // The response object is expected to be a List<Advert>; on error nothing is shown.
	   appConn.dealCmd("homepage_advert", cmd, new CmdRespListener() {

            /**
             *  处理返回错误信息,这里没有设置
             */
            @Override
            public void dealError() {
                //无法获取数据时界面无显示
            }

            /**
             * 处理返回结果信息,obj实际类型为List<Advert>,显示图片
             */
            @Override
            public void dealResp(Object obj) {
                setAdvertView(obj);
            }
        });
   }

    /**
     * 设置广告界面页面显示，之后设置广告转动事件
     * @param obj  实际类型为List<Advert>
     */
    private  void setAdvertView(Object obj) {
        // An empty list returns before any timer is scheduled, so no ViewPagerTask ever runs
        // against an empty list here.
        adverts = (List<Advert>)obj;
        if(adverts.size() == 0) return;

        //设备窗口管理器
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        //获取宽度
        int win_width = wm.getDefaultDisplay().getWidth();
        for(int i=0; i< adverts.size(); i++){
            final Advert advert = adverts.get(i);

            ImageView imageView = new ImageView(ctx);
            imageView.setTag(advert);
            //设置监听事件
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                        // The same type dispatch as in AdvertAdapter, except that type 2 passes
                        // only the URL, without share data.
                        if(advert.getType() == 0){
                                Intent intent = new Intent(ctx, ItemInfoActivity.class);
                                Bundle bundle = new Bundle();
                                Item item = new Item();
                                int siid = Integer.parseInt(advert.getObjInfo());
                                item.setSiid(siid);
                                bundle.putSerializable("item", item);
                                intent.putExtras(bundle);
                                ctx.startActivity(intent);
                        }else if(advert.getType() == 1){
                                Intent intent = new Intent(ctx, ShopInfoActivity.class);
                                intent.putExtra("sid", Integer.parseInt(advert.getObjInfo()));
                                ctx.startActivity(intent);
                        } else if(advert.getType() == 2){
                            Intent intent = new Intent(ctx,ShowAdUrlActivity.class);
                            Log.i("广告位",advert.getObjInfo());
                            intent.putExtra("advert_url", advert.getObjInfo());
                            ctx.startActivity(intent);
                        }
                }
            });

            imageView.setAdjustViewBounds(true);
            // The view is stored on the advert so the asynchronous image callback below can find
            // where to put the bitmap.
            advert.setImageView(imageView);
            //设置网络获取图片处理结果事件，是网络图片异步显示处理
            AppConnection appConn = appData.getAppConn();
            appConn.dealUrlImgCmd(adverts.get(i).getImgUrl(),0,0, new CmdRespListener() {
                @Override
                public void dealError() {
                }

                @Override
                public void dealResp(Object obj) {
                    //将图片显示到imagView过件中
                    advert.getImageView().setImageBitmap((Bitmap)obj);
                }
            });
        }
        // The listener object is not kept here; it receives the context, group, pager and the
        // adverts that now carry their views.
        new AdvertPageChangeListener(ctx, group, viewPager, adverts);
        //同时只启动一个广告定时器
        if(!pageRolling && !scheduledExecutorService.isShutdown()){
            //启动定时器进行图片切换
            scheduledExecutorService.scheduleWithFixedDelay(
                    new ViewPagerTask(),
                    3,
                    3,
                    TimeUnit.SECONDS);
            // pageRolling stops a second schedule if a response is handled again, which would
            // otherwise double the switching rate; after a detach the shut-down executor also
            // blocks scheduling until the pager reattaches.
            pageRolling = true;
        }
    }

    /**
     * 定时改变currentItem值，之后通过Handler切换viewPager页面
     */
    private class    ViewPagerTask implements Runnable {
        /**
        * 标志广告图片是否转动
        */
        private boolean isRunning;

        @Override
        public void run() {
            // Runs on the executor thread; with 3 adverts, currentItem cycles 1, 2, 0, 1 and so
            // on.
            currentItem = (currentItem + 1) % adverts.size();
            // The no-argument Handler binds to the looper of the thread that created AdvertShow,
            // so the actual page change runs there rather than on the timer thread.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * 在主线程中将viewPager切换到currentItem
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentItem >= adverts.size()) {
                viewPager.setCurrentItem(1,false);
            } else {
                // A smooth switch, using the 1000 ms scroller installed in the constructor.
                viewPager.setCurrentItem(currentItem);
            }
        }
    };

}
