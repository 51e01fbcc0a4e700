/*
 * Shows past lucky-draw results as a scrolling list of rows. The adapter owns one list that
 * setDatas refills and then signals a redraw. RecyclerView then asks getItemCount for the row
 * count, onCreateViewHolder for reusable rows and onBindViewHolder to fill each one. Each
 * ItemHolder looks up its views once and fills them from one ListBean, with the avatar loaded
 * through Picasso.
 */
package com.renvatra.flybuyer.luckdraw.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓列表
 */

public class LuckDrawHistoryAdapter extends RecyclerView.Adapter<LuckDrawHistoryAdapter.ItemHolder> {
  private Context context;
  /**
   * Created once in the constructor and never reassigned, so setDatas changes it in place.
   * getItemCount and onBindViewHolder both read it, so it must hold exactly the rows last reported
   * with notifyDataSetChanged.
   */
  private List<LuckDrawHistoryBean.ListBean> datas;

  public LuckDrawHistoryAdapter(Context context) {
    this.context = context;
    datas = new ArrayList<>();
  }

  /**
   * Replaces the whole list. A null bean leaves the list empty; for a non-null bean getList() must
   * not be null, because ArrayList.addAll(null) throws.
   */
  public void setDatas(LuckDrawHistoryBean historyBean) {
    // Clearing before the null check makes a null bean show zero rows instead of leaving the
    // previous rows in place.
    datas.clear();
    if (historyBean == null) {
      notifyDataSetChanged();
    } else {
      datas.addAll(historyBean.getList());
      notifyDataSetChanged();
    }
  }

  public void addDatas(LuckDrawHistoryBean historyBean) {
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false lets the row take layout params sized for the
    // RecyclerView, which attaches the view itself later.
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_history, parent, false);
    return new ItemHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position) {
    // RecyclerView only asks for positions below getItemCount, so the index is always within
    // datas.
    holder.onBind(datas.get(position));
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  public class ItemHolder extends RecyclerView.ViewHolder {
    private TextView tvParticipateNum;
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvId;
    private TextView tvLuckNum;
    private TextView tvParticipateTotal;

    public ItemHolder(View itemView) {
      super(itemView);

      // These lookups run once per holder, and onBind reuses the views each time the row is
      // recycled.
      tvParticipateNum = (TextView) itemView.findViewById(R.id.tv_participate_number);
      ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
      tvName = (TextView) itemView.findViewById(R.id.tv_winner_name);
      tvAddress = (TextView) itemView.findViewById(R.id.tv_winner_address);
      tvId = (TextView) itemView.findViewById(R.id.tv_winner_id);
      tvLuckNum = (TextView) itemView.findViewById(R.id.tv_luck_draw_number);
      tvParticipateTotal = (TextView) itemView.findViewById(R.id.tv_participator_total_winner);
    }

    /**
     * A row whose head or content is null clears that part, so a recycled holder shows nothing
     * from the row it showed before.
     */
    public void onBind(LuckDrawHistoryBean.ListBean bean) {
      if (bean.getHead() != null) {
        // For example, activity id 1024 gives the text "期号: 1024 (揭晓时间: " followed by the announce
        // time and a closing bracket.
        tvParticipateNum.setText("期号: " + bean.getHead().getActivityId() + " (揭晓时间: " + bean.getHead().getAnnounceTime() + ")");
      } else {
        tvParticipateNum.setText("");
      }

      if (bean.getContent() != null) {
        // Picasso throws on some invalid paths, such as an empty one. Catching and logging here
        // lets the rest of the row still bind.
        try {
          Picasso.with(context).load(bean.getContent().getAvatar()).into(ivAvatar);
        } catch (Exception e) {
          e.printStackTrace();
        }
        tvName.setText(bean.getContent().getUname());
        tvAddress.setText("(" + bean.getContent().getCity() + ")");
        tvId.setText(bean.getContent().getUserId());
        tvLuckNum.setText(bean.getContent().getLuckyNumber());
        tvParticipateTotal.setText(bean.getContent().getCurrentThreshold());
      } else {
        // Cancelling first stops a load still pending from the row's earlier binding from filling
        // the avatar after it is cleared.
        Picasso.with(context).cancelRequest(ivAvatar);
        ivAvatar.setImageDrawable(null);
        tvName.setText("");
        tvAddress.setText("");
        tvId.setText("");
        tvLuckNum.setText("");
        tvParticipateTotal.setText("");
      }
    }
  }
}
