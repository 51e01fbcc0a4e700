/*
 * Backs the goods-category list: setData replaces the rows with a category bean's list, and the
 * swipe adapter inflates each row and wraps it in a holder. bindData fills in the name and count,
 * sets the margin of the row divider and makes the row open that category's goods screen by URI.
 * Rows sit in an Object list and are cast to the list-bean type when bound.
 */
package com.renvatra.flylamp.goodsManage.home.goodscategory;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.widgets.helper.ItemTouchHelperAdapter;
import com.renvatra.flylamp.widgets.helper.OnStartDragListener;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

public class GoodsCategoryAdapter extends SwipeMenuAdapter<GoodsCategoryAdapter.ItemHolder> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * Holds category list beans in practice. onBindViewHolder casts each entry, so anything else
     * added here would fail at bind time.
     */
    private ArrayList<Object> data;
    private OnStartDragListener startDragListener;

    public GoodsCategoryAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Clears first, so a null bean empties the list instead of keeping the old rows; then it
     * redraws everything.
     */
    public void setData(GoodsCategoryBean bean) {
        this.data.clear();
        if (bean != null) {
            this.data.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds item views itself.
        return LayoutInflater.from(context).inflate(R.layout.item_goodscategory_item, parent, false);
    }

    @Override
    public ItemHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ItemHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData((GoodsCategoryBean.ListBean) data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        notifyDataSetChanged();
    }

    public void setOnStartDragListener(OnStartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivMinusAccount;
        private TextView tvAccountName;
        private LinearLayout llTopItem;
        private TextView tvMoney;
        private ImageView ivMove;
        private LinearLayout llItem;
        private final View vBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            ivMinusAccount = (ImageView) itemView.findViewById(R.id.iv_minus_account);
            tvAccountName = (TextView) itemView.findViewById(R.id.tv_account_name);
            llTopItem = (LinearLayout) itemView.findViewById(R.id.ll_topItem);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            ivMove = (ImageView) itemView.findViewById(R.id.iv_move);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            vBottom = itemView.findViewById(R.id.v_bottom);
        }

        public void bindData(GoodsCategoryBean.ListBean bean) {
            tvAccountName.setText(bean.getName());
            tvMoney.setText(bean.getItemCount());
            // getItemCount here is the outer adapter's count, so with five rows only position 4
            // takes the last-row branch.
            int pos = getAdapterPosition();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottom.getLayoutParams();
            // The last item's divider spans the full width
            if (pos == getItemCount() - 1) {
                lp.leftMargin = 0;
            } else {
                // Both branches set the margin because holders are recycled: a holder last used
                // for the final row would otherwise keep its zero margin in a middle position. The
                // 16 dp is converted to pixels for the layout params.
                lp.leftMargin = ScreenUtils.dp2px(16);
            }
            vBottom.setLayoutParams(lp);
            // The listener is replaced on every bind, so a recycled row dispatches for the bean it
            // currently shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is URI-encoded and appended to the route, along with groupId.
                    UriDispatcher.getInstance().dispatch(context, "zbhdis://categoryGoods" + "?groupId=" + bean.getGroupId() + "&groupName=" + Uri.encode(bean.getName()));
                }
            });
        }
    }
}
