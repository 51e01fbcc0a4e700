/*
 * Shows a list of selectable groups under a fixed header row in a RecyclerView and collects the
 * ones the user ticks. setData marks entries whose group id is in the given list, then redraws.
 * Position 0 is always the header, and position n shows list entry n-1. Tapping a row flips the
 * selection flag on the shared bean entry, and getSelectedList reads those same flags back as id
 * and name pairs.
 */
package com.renvatra.flylamp.market.categorysettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CategorySettingsPTRAdapter extends RecyclerView.Adapter {

  private static final int VIEW_TYPE_TOP = 0;

  private static final int VIEW_TYPE_ITEM = 1;

  CategorySettingsBean bean;
  Context context;

  public CategorySettingsPTRAdapter(Context context) {
    this.context = context;
  }

  /**
   * Selection is only ever set to true here, so entries already flagged in the bean stay selected.
   * When the bean has a list, groupIds must be non-null because contains is called on it. Example:
   * ids ["a","c"] over groups a, b, c flags a and c.
   */
  public void setData(CategorySettingsBean bean, List<String> groupIds) {
    this.bean = bean;
    if (bean != null && bean.getList() != null) {
      for (CategorySettingsBean.ListBean listBean : this.bean.getList()) {
        if (groupIds.contains(listBean.getGroupId())) {
          listBean.setIsSelected(true);
        }
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == VIEW_TYPE_TOP) {
      holder = new TopHolder(LayoutInflater.from(context)
          .inflate(R.layout.customer_market_item_category_settings_top, parent, false));
    } else if (viewType == VIEW_TYPE_ITEM) {
      holder = new ItemHolder(LayoutInflater.from(context)
          .inflate(R.layout.customer_market_item_category_settings, parent, false));
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The switch uses the holder's view type, so the header row gets no binding.
    int type = holder.getItemViewType();
    switch (type) {
      case VIEW_TYPE_ITEM:
        ((ItemHolder) holder).onBind(bean.getList().get(position - 1));
        break;
      default:
        break;
    }
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? VIEW_TYPE_TOP : VIEW_TYPE_ITEM;
  }

  @Override
  public int getItemCount() {
    // The extra one is the header row, so an empty or missing list still shows it; 4 groups give 5
    // rows.
    return bean != null && bean.getList() != null ? bean.getList().size() + 1 : 1;
  }

  /**
   * Results keep the bean's list order, and the list is empty when nothing is loaded or nothing is
   * selected.
   */
  public List<CategoryItemBean> getSelectedList() {
    List<CategoryItemBean> categories = new ArrayList<>();
    if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
      for (CategorySettingsBean.ListBean itemBean : bean.getList()) {
        if (itemBean.isIsSelected()) {
          CategoryItemBean categoryItemBean = new CategoryItemBean();
          categoryItemBean.groupId = itemBean.getGroupId();
          categoryItemBean.groupName = itemBean.getName();
          categories.add(categoryItemBean);
        }
      }
    }
    return categories;
  }

  /**
   * Id and name pair handed out by getSelectedList, copied from a selected list entry.
   */
  public class CategoryItemBean {
    public String groupId;
    public String groupName;
  }

  class TopHolder extends RecyclerView.ViewHolder {
    private final TextView tvAddCategory;

    private TopHolder(View itemView) {
      super(itemView);
      tvAddCategory = itemView.findViewById(R.id.tv_add_category);
      // The header's add label dispatches a route through UriDispatcher using the adapter's
      // context.
      tvAddCategory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UriDispatcher.getInstance().dispatch(context, "zbhdis://addCategory");
        }
      });
    }
  }

  private class ItemHolder extends RecyclerView.ViewHolder {

    private final ImageView ivChecked;
    private final TextView tvCategoryName;

    public ItemHolder(View itemView) {
      super(itemView);
      ivChecked = itemView.findViewById(R.id.iv_checked);
      tvCategoryName = itemView.findViewById(R.id.tv_category_name);
    }

    /**
     * Recycled holders are rebound, so the click listener is replaced on each bind to capture the
     * entry currently shown.
     */
    public void onBind(final CategorySettingsBean.ListBean itemBean) {
      tvCategoryName.setText(itemBean.getName());
      ivChecked.setSelected(itemBean.isIsSelected());
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemBean.setIsSelected(!itemBean.isIsSelected());
          // getAdapterPosition already includes the header offset, so the redrawn row is the one
          // tapped.
          notifyItemChanged(getAdapterPosition());
        }
      });
    }
  }
}
