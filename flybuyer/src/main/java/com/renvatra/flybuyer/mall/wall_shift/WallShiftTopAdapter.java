/*
 * Shows the categories of one WallShiftTopBean as tiles in the nested grid that TopHolder creates;
 * setData swaps the bean and redraws the tiles. Each tile is a quarter of the screen wide, shows
 * an image and a name, and opens the category link when tapped.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

public class WallShiftTopAdapter extends RecyclerView.Adapter<WallShiftTopAdapter.ItemHolder> {
    private Context context;
    private WallShiftTopBean bean;

    public WallShiftTopAdapter(Context context) {
        this.context = context;
    }

    public void setData(WallShiftTopBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mws_item_wallshift_topitem, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position indexes straight into the category list, and getItemCount keeps it within
        // range.
        holder.bindData(bean.getCategoriesBean().get(position));
    }

    @Override
    public int getItemCount() {
        // A missing bean or a missing list gives zero tiles, so no tile is bound before setData
        // supplies data.
        return (bean == null || bean.getCategoriesBean() == null) ? 0 : bean.getCategoriesBean().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivPic;
        private final TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_top);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }


        public void bindData(final WallShiftBean.CategoriesBean itemBean) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llItem.getLayoutParams();
            // A quarter of the screen width matches the four columns set in TopHolder; for
            // example, a 1080 px screen gives 270 px tiles.
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 4;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            llItem.setLayoutParams(lp);
            PicassoUtil.setCenterInsideImage(context, itemBean.getImageSrc(), ivPic);
            tvName.setText(itemBean.getName());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, itemBean.getLink());
                }
            });
        }

    }

}
