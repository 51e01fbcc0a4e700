/*
 * Feeds the lottery home page's staggered grid from one flat list of mixed objects. setDatas lays
 * out an optional advert banner, then the home bean itself as the tab row, then the item cards;
 * addDatas appends further item cards. getItemViewType picks a row type from each object's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the object back for
 * its holder. Banner and tab rows span the full grid width, while item cards take one column at
 * half the screen width. Tab clicks go to the OnClickChildListener set from outside.
 */
package com.renvatra.flybuyer.luckdraw.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝首页Adapter
 */

public class LuckDrawHomeAdapter extends RecyclerView.Adapter {
  /**
   * Row-type ids returned by getItemViewType and switched on when creating and binding holders.
   */
  private static final int VIEW_TYPE_ADS = 1;
  private static final int VIEW_TYPE_TAB = 2;
  private static final int VIEW_TYPE_CONTENT = 3;

  private Context context;
  /**
   * Holds AdvertBean, LuckDrawHomeBean and ItemsBean objects in display order; each object's index
   * is its adapter position.
   */
  private List<Object> datas;

  public LuckDrawHomeAdapter(Context context) {
    this.context = context;
    datas = new ArrayList<>();
  }

  public void setDatas(LuckDrawHomeBean homeBean) {
    // Clears first, so a null bean leaves an empty list. A non-null bean always adds the tab row,
    // even with no items. For example, an advert plus 3 items gives 5 rows: banner, tab and 3
    // cards.
    datas.clear();
    if (homeBean == null) {
      notifyDataSetChanged();
    } else {
      if (homeBean.getAdvert() != null) {
        datas.add(homeBean.getAdvert());
      }
      datas.add(homeBean);
      if (homeBean.getItems() != null && homeBean.getItems().size() > 0) {
        datas.addAll(homeBean.getItems());
      }
      notifyDataSetChanged();
    }
  }

  public void addDatas(LuckDrawHomeBean homeBean) {
    // A null bean is ignored with no refresh. Only items are appended, so the banner and tab rows
    // from the last setDatas stay at the top.
    if (homeBean != null) {
      if (homeBean.getItems() != null && homeBean.getItems().size() > 0) {
        datas.addAll(homeBean.getItems());
      }
      notifyDataSetChanged();
    }
  }

  public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
    this.onClickChildListener = onClickChildListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View itemView;
    switch (viewType) {
      case VIEW_TYPE_ADS:
        itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_home_ads, parent, false);
        holder = new AdsHolder(itemView);
        break;
      case VIEW_TYPE_TAB:
        itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_home_tab, parent, false);
        holder = new TypeTabHolder(itemView);
        break;
      case VIEW_TYPE_CONTENT:
        itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_home_content, parent, false);
        holder = new TypeContentHolder(itemView);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type is recomputed from the object's class, so each cast below matches the holder
    // created for that type.
    int viewType = getItemViewType(position);
    switch (viewType) {
      case VIEW_TYPE_ADS:
        ((AdsHolder) holder).onBind((LuckDrawHomeBean.AdvertBean) datas.get(position), this.getItemCount());
        break;
      case VIEW_TYPE_TAB:
        ((TypeTabHolder) holder).onBind((LuckDrawHomeBean) datas.get(position));
        break;
      case VIEW_TYPE_CONTENT:
        ((TypeContentHolder) holder).onBind((LuckDrawHomeBean.ItemsBean) datas.get(position));
        break;
    }
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Each class maps to one row type: advert to banner, item to card, home bean to tab row.
    Object item = datas.get(position);
    return item instanceof LuckDrawHomeBean.AdvertBean ? VIEW_TYPE_ADS :
        item instanceof LuckDrawHomeBean.ItemsBean ? VIEW_TYPE_CONTENT :
            item instanceof LuckDrawHomeBean ? VIEW_TYPE_TAB :
                super.getItemViewType(position);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  /**
   * 广告
   */
  public class AdsHolder extends RecyclerView.ViewHolder {
    private ViewPager viewPager;
    private LuckDrawHomeAdsAdapter adsAdapter;
    private CirclePageIndicator indicator;

    public AdsHolder(View itemView) {
      super(itemView);

      viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
      // Keeps up to 10 pages on each side of the current one alive, so swiping through a banner of
      // that size does not recreate pages.
      viewPager.setOffscreenPageLimit(10);

      indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
      indicator.setOnPageChangeListener(null);
      // Default indicator colour, replaced by the stored theme colour when one is saved;
      // Color.parseColor throws IllegalArgumentException if the stored text is not a valid colour.
      indicator.setFillColor(Color.parseColor("#ff4444"));
      if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
        indicator.setFillColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
      }
    }

    public void onBind(LuckDrawHomeBean.AdvertBean bean, int itemCount) {
      StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

      FrameLayout.LayoutParams lpPager = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
      // Banner height is the screen width divided by the advert's ratio; for example, 1080 px wide
      // with a ratio of 2 gives 540 px.
      lpPager.height = (int) (context.getResources().getDisplayMetrics().widthPixels / bean.getAr());

      // A new pager adapter is built on every bind and given the advert serialized to JSON with
      // Gson, so the pager shows the bound advert's pages.
      adsAdapter = new LuckDrawHomeAdsAdapter(context);
      adsAdapter.setData(new Gson().toJson(bean));
      viewPager.setAdapter(adsAdapter);

      indicator.setViewPager(viewPager);
      // Resets to the first page on every bind; the dots show only when the advert has more than
      // one entry.
      indicator.setCurrentItem(0);
      if (bean.getList() != null && bean.getList().size() > 1) {
        indicator.setVisibility(View.VISIBLE);
      } else {
        indicator.setVisibility(View.GONE);
      }

      // The casts above assume the RecyclerView uses StaggeredGridLayoutManager and the pager sits
      // in a FrameLayout; full span stretches the banner across all columns.
      lp.setFullSpan(true);
    }
  }

  /**
   * Must be set before a tab is clicked, since the click handlers call it without a null check.
   */
  private OnClickChildListener onClickChildListener;

  public interface OnClickChildListener {
    void onClickPopular(String type);

    void onClickLastest(String type);

    void onClickProcess(String type);
  }

  /**
   * 夺宝 最热，最新，即将揭晓
   */
  public class TypeTabHolder extends RecyclerView.ViewHolder {
    /**
     * Selected tab, kept per holder rather than in the adapter's data, so a newly created tab
     * holder starts on "0".
     */
    private String type = "0"; // 0, 最热；1，最新；2，即将揭晓

    private RelativeLayout rlFirst;
    private RelativeLayout rlSecond;
    private RelativeLayout rlThird;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private View vFirst;
    private View vSecond;
    private View vThird;

    public TypeTabHolder(View itemView) {
      super(itemView);
      rlFirst = (RelativeLayout) itemView.findViewById(R.id.rl_first);
      rlSecond = (RelativeLayout) itemView.findViewById(R.id.rl_second);
      rlThird = (RelativeLayout) itemView.findViewById(R.id.rl_third);
      tvFirst = (TextView) itemView.findViewById(R.id.tv_first);
      tvSecond = (TextView) itemView.findViewById(R.id.tv_second);
      tvThird = (TextView) itemView.findViewById(R.id.tv_third);
      vFirst = itemView.findViewById(R.id.view_first);
      vSecond = itemView.findViewById(R.id.view_second);
      vThird = itemView.findViewById(R.id.view_third);

      // The theme tint for the underlines is applied only here, so a theme colour saved later
      // reaches only holders created after that.
      refreshColor();
    }

    /**
     * 刷新颜色
     */
    private void refreshColor() {
      if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
        vFirst.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        vSecond.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        vThird.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
      }
    }

    public void onBind(LuckDrawHomeBean bean) {
      // Resets all three tabs to light text with hidden underlines, then highlights the one
      // matching type.
      initViewColor();
      if (TextUtils.equals(type, "0")) {
        selectFirst();
      } else if (TextUtils.equals(type, "1")) {
        selectSecond();
      } else if (TextUtils.equals(type, "2")) {
        selectThird();
      }

      rlFirst.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A click on the already selected tab does nothing. Otherwise the listener is told first
          // and type is updated after, so the highlight moves only on the next bind of this
          // holder.
          if (!TextUtils.equals(type, "0")) {
            onClickChildListener.onClickPopular("0");
            type = "0";
          }
        }
      });

      rlSecond.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.equals(type, "1")) {
            onClickChildListener.onClickLastest("1");
            type = "1";
          }
        }
      });

      rlThird.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.equals(type, "2")) {
            onClickChildListener.onClickProcess("2");
            type = "2";
          }
        }
      });
      // Full span keeps the tab row across all grid columns.
      StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
      lp.setFullSpan(true);
    }

    private void initViewColor() {
      tvThird.setTextColor(context.getResources().getColor(R.color.color_common_text_light));
      tvFirst.setTextColor(context.getResources().getColor(R.color.color_common_text_light));
      tvSecond.setTextColor(context.getResources().getColor(R.color.color_common_text_light));

      vThird.setVisibility(View.GONE);
      vFirst.setVisibility(View.GONE);
      vSecond.setVisibility(View.GONE);
    }

    private void selectThird() {
      tvThird.setTextColor(context.getResources().getColor(R.color.color_common_text));
      vThird.setVisibility(View.VISIBLE);
    }

    private void selectFirst() {
      tvFirst.setTextColor(context.getResources().getColor(R.color.color_common_text));
      vFirst.setVisibility(View.VISIBLE);
    }

    private void selectSecond() {
      tvSecond.setTextColor(context.getResources().getColor(R.color.color_common_text));
      vSecond.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 内容
   */
  public class TypeContentHolder extends RecyclerView.ViewHolder {
    private ImageView ivImg;
    private TextView tvDesc;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private TextView tvDraw;
    private int screenWith;

    public TypeContentHolder(View itemView) {
      super(itemView);
      ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
      tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
      tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
      progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
      tvDraw = (TextView) itemView.findViewById(R.id.tv_luck_draw);
      screenWith = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
    }

    @SuppressLint("SetTextI18n")
    public void onBind(final LuckDrawHomeBean.ItemsBean bean) {
      try {
        // An image load that throws is printed, and the rest of the bind still runs.
        Picasso.with(context).load(bean.getCover()).into(ivImg);
      } catch (Exception e) {
        e.printStackTrace();
      }
      tvDesc.setText(bean.getTitle());

      // Sizes are converted from dp to px: 4 dp for the margin and 8 dp for the padding.
      int margin = ScreenUtils.dp2px(4);
      FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
      // Image and card are half the screen width and the image is square. For example, on a 1080
      // px screen both are 540 px wide and the image is 540 px tall, with 8 dp padding inside.
      lpImg.width = screenWith / 2;
      lpImg.height = lpImg.width;
      int padding = ScreenUtils.dp2px(8);
      ivImg.setPadding(padding, padding, padding, padding);

      StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
      // Unlike banner and tab rows, cards take a single column; the top margin is twice the side
      // margin.
      lpItem.setFullSpan(false);
      lpItem.width = screenWith / 2;
      lpItem.leftMargin = margin;
      lpItem.rightMargin = margin;
      lpItem.topMargin = margin * 2;

      // The same progress value drives both the percentage text and the bar.
      tvProgress.setText(bean.getProgress() + "%");
      progressBar.setProgress(Integer.valueOf(bean.getProgress()));

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the item's link through UriDispatcher; any exception is printed and the click
          // does nothing else.
          try {
            UriDispatcher.getInstance().dispatch(context,bean.getLink());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      // showBuy "0" hides the draw button with INVISIBLE, which keeps its space; any other value
      // shows it.
      if (TextUtils.equals(bean.getShowBuy(), "0")) {
        tvDraw.setVisibility(View.INVISIBLE);
      } else {
        tvDraw.setVisibility(View.VISIBLE);
      }
    }
  }
}
