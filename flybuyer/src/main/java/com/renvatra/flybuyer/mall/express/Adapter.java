/*
 * Renders an order's shipping tracking as a timeline with three kinds of row: a carrier header,
 * one row per tracking entry, and a placeholder when there is nothing to show. setDataList
 * flattens a Bean into one mixed list, getItemViewType chooses the row kind from each element's
 * class, and onCreateViewHolder and onBindViewHolder switch on that kind. Entry rows draw the
 * selected entry with a larger dot, hide the connector lines at the ends, and turn runs of five or
 * more digits in the description into tappable spans that offer to open the dialer.
 */
package com.renvatra.flybuyer.mall.express;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

class Adapter extends RecyclerView.Adapter {
    /**
     * Row kinds returned by getItemViewType; each one maps to one holder class and layout.
     */
    private static final int VIEW_TYPE_NO_RESULT = 0;
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Holds NoResultBean, Bean.CompanyBean and Bean.ListBean elements in display order, which is
     * why its element type is Object.
     */
    private List<Object> dataList;
    private Context context;

    Adapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * Builds the rows in this order: the company header if one exists, then the entries, or a
     * NoResultBean when there are no entries. A null bean gives only the placeholder. Example:
     * company plus 3 entries gives 4 rows; company with an empty list gives 2 rows.
     */
    void setDataList(Bean bean) {
        dataList.clear();
        if (bean == null) {
            dataList.add(new NoResultBean());
            notifyDataSetChanged();
        } else {
            if (bean.getCompany() != null) {
                dataList.add(bean.getCompany());
            }
            if (bean.getList() != null && bean.getList().size() > 0) {
                // This changes the bean that was passed in; the selected entry is drawn with the
                // large dot and no upward line.
                bean.getList().get(0).setSelected(true);//选中第一个
                dataList.addAll(bean.getList());
            } else {
                dataList.add(new NoResultBean());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for an unknown type; the elements added by setDataList only ever produce
        // the three known types.
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_NO_RESULT:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_express_no_result, parent, false);
                holder = new NoResultHolder(itemView);
                break;
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_express_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_express_item, parent, false);
                holder = new ItemHolder(itemView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the instanceof test in getItemViewType, so every holder receives the
        // element type it was created for.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NO_RESULT:
                // The placeholder row has no data to bind.
                break;
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((Bean.CompanyBean) dataList.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((Bean.ListBean) dataList.get(position), getItemCount());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataList.get(position);
        // Any other element falls back to super, which returns 0, the same value as
        // VIEW_TYPE_NO_RESULT.
        return item instanceof NoResultBean ? VIEW_TYPE_NO_RESULT :
                item instanceof Bean.CompanyBean ? VIEW_TYPE_TOP :
                        item instanceof Bean.ListBean ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    /***************************** 各个item的实体类 ****************************/

    class NoResultBean {

    }

    /***************************** 各类型的item ****************************/

    /**
     * 快递公司
     */
    class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvNumber;

        public TopHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        }

        /**
         * Puts fixed labels in front of the carrier name and the tracking number.
         */
        void onBind(Bean.CompanyBean bean) {
            tvName.setText("承运来源：" + bean.getName());
            tvNumber.setText("快递编号：" + bean.getNo());
        }
    }

    /**
     * 物流信息
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvDate;
        private TextView tvDesc;
        private View viewDot;
        private View vLineUp;
        private View vLineDown;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            viewDot = itemView.findViewById(R.id.view_dot);
            vLineUp = itemView.findViewById(R.id.view_line_up);
            vLineDown = itemView.findViewById(R.id.view_line_down);
        }

        void onBind(final Bean.ListBean bean, int itemCount) {
            tvTime.setText(bean.getTime());
            tvDate.setText(bean.getDate());
            tvDesc.setText(bean.getDesc());

            // Putting the selected state on itemView lets its state-dependent drawables show the
            // highlighted entry.
            itemView.setSelected(bean.isSelected());
            // Both branches set the dot size and the upward line, because holders are recycled and
            // must not keep the look of a row they showed before. The selected entry gets a 14dp
            // dot with the line above hidden; other entries get an 8dp dot with the line visible.
            if (bean.isSelected()) {
                viewDot.getLayoutParams().width = ScreenUtils.dp2px(14);
                viewDot.getLayoutParams().height = ScreenUtils.dp2px(14);
                vLineUp.setVisibility(View.INVISIBLE);
            } else {
                vLineUp.setVisibility(View.VISIBLE);
                viewDot.getLayoutParams().width = ScreenUtils.dp2px(8);
                viewDot.getLayoutParams().height = ScreenUtils.dp2px(8);
            }
            // The line below the last row is hidden so the timeline ends at its dot; with a header
            // and 3 entries, position 3 is the last row.
            if (itemCount - 1 == getAdapterPosition()) {//最后一个
                vLineDown.setVisibility(View.INVISIBLE);
            } else {
                vLineDown.setVisibility(View.VISIBLE);
            }

            //处理信息中的电话号码
            if (!TextUtils.isEmpty(bean.getDesc())) {
                final SpannableString spannableString = new SpannableString(bean.getDesc());

                // For each digit found at i, the inner loop moves end across the digits that
                // follow and moves i past them; the run covers start through end inclusive.
                // Example: in "call 13800 now" the run starts at 5 and end reaches 9, giving a
                // length of 5, so the span covers indexes 5 to 9 and the number is substring(5,
                // 10).
                int end = 0;
                for (int i=0; i<bean.getDesc().length(); i++){
                    if(Character.isDigit(bean.getDesc().charAt(i))){
                        int start = i;
                        // 遍历所有连续的数字
                        int j=i+1;
                        while (j< bean.getDesc().length() && Character.isDigit(bean.getDesc().charAt(j))) {
                            end = j;
                            j++;
                            i = j;
                        }

                        // 只有5个及以上连续数字的字符串才有可能是电话号码
                        if(end - start+1 >= 5) {
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#108EE9"));
                            // Copies are needed because the anonymous span captures them and Java
                            // requires captured locals to be effectively final; finalEnd is
                            // exclusive, as substring expects.
                            final int finalStart = start;
                            final int finalEnd = end + 1;

                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Removes the default underline; the digits still take the
                                    // colour set by setLinkTextColor.
                                    ds.setUnderlineText(false);
                                }
                                @Override
                                public void onClick(View widget) {
                                    // The user is asked to confirm before the dialer opens; the
                                    // cancel handler does nothing.
                                    CommonAlertDialog dialog = new CommonAlertDialog(widget.getContext());
                                    dialog.setMessage("拨打号码？");
                                    dialog.setButton("取消", "确认", new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClickNegative() {
                                        }

                                        @Override
                                        public void onClickPositive() {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in but does not place the call; it is started from
                                            // the adapter's context.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + bean.getDesc().substring(finalStart, finalEnd));
                                            intent.setData(data);
                                            context.startActivity(intent);
                                        }
                                    });

                                }
                            };
                            // end + 1 makes the span cover the last digit, since span ends are
                            // exclusive.
                            spannableString.setSpan(clickableSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvDesc.setText(spannableString);
                // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and
                // the numbers would not respond.
                tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                tvDesc.setLinkTextColor(Color.parseColor("#108EE9"));
            }
        }
    }

    /**
     * 无结果
     */
    class NoResultHolder extends RecyclerView.ViewHolder {
        public NoResultHolder(View itemView) {
            super(itemView);
        }
    }
}
