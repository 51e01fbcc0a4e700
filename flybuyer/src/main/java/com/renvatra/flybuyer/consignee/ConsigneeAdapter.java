/*
 * Binds consignee records to list rows and runs each row's actions: mark as default, edit, delete
 * and select. The host screen fills the list through addAll and clear and calls
 * notifyDataSetChanged itself, while getView wires every row's clicks on each bind. Set-default
 * and delete go to the server through the shared NetworkRequest and change local state only in
 * their success callbacks, after which the adapter redraws itself. The defaultConsignee field
 * tracks the row currently marked default, so a new default can unmark the old one without a
 * reload; edit and select are handed to the Listener.
 */
package com.renvatra.flybuyer.consignee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.eventBus.ConsigneeDeleteEvent;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConsigneeAdapter extends BaseAdapter {
    private Context context;
    private NetworkRequest networkRequest;
    private Listener listener;
    /**
     * Backing list in display order; getCount and getItem read it directly, so positions must lie
     * in 0..size-1.
     */
    private List<ConsigneeListBean.ConsigneesBean.Consignee> datas;
    /**
     * Row last seen as default, set while binding a default row and after a successful set-default
     * call; null until then, and reset to null when that row is deleted.
     */
    private ConsigneeListBean.ConsigneesBean.Consignee defaultConsignee;

    public ConsigneeAdapter(Context context, NetworkRequest networkRequest, Listener listener) {
        this.context = context;
        this.networkRequest = networkRequest;
        this.listener = listener;
        datas = new ArrayList<>();
    }

    /**
     * Appends without clearing or notifying; the caller decides when the view is refreshed.
     */
    public void addAll(List<ConsigneeListBean.ConsigneesBean.Consignee> consignees) {
        datas.addAll(consignees);
    }

    public void clear() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ConsigneeListBean.ConsigneesBean.Consignee getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A recycled row keeps its Holder in the view tag, so findViewById runs once per inflated
        // row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consignee, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ConsigneeListBean.ConsigneesBean.Consignee item = getItem(position);
        // Name and phone are joined by one space, while the four address parts are concatenated
        // with no separator.
        holder.tvName.setText(String.format("%s %s", item.getName(), item.getPhone()));
        holder.tvAddress.setText(String.format("%s%s%s%s", item.getProvince(), item.getCity(), item.getDistrict(), item.getAddress()));
        holder.rbDefault.setSelected(item.isDefault());
        // The spacer view shows only under the last row; with 3 items only position 2 shows it.
        holder.viewMarginBottom.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        if (item.isDefault()) {
            // Binding a default row records it, so the tracker is filled once that row has been
            // drawn.
            defaultConsignee = item;
            // The selected icon is loaded from a string saved in Preferences; when it is empty no
            // image is set for this row here.
            String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
            if (!TextUtils.isEmpty(iconCheckString)) {
                // The Target writes into this row's holder when the bitmap arrives; only a
                // successful load changes the image.
                PicassoUtil.setInsideTarget(context, iconCheckString, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        holder.rbDefault.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

            }

        } else {
            // Non-default rows reset to the local unchecked drawable, replacing an icon a recycled
            // view may still show.
            holder.rbDefault.setImageResource(R.drawable.bg_cart_check);
        }

        holder.rbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a row that is already default sends nothing; otherwise the server is
                // asked to make this consignee the default.
                if (!item.isDefault()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("consigneeId", item.getConsigneeId());
                    networkRequest.get(UrlName.MALL_CONSIGNEE_SET_DEFAULT, params, true, new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            // On success the row is marked, the previous default is unmarked
                            // unless it is this same object, the tracker moves here, and the list
                            // rebinds so both rows redraw.
                            item.setDefault(true);
                            if (defaultConsignee != item && defaultConsignee != null) {
                                defaultConsignee.setDefault(false);
                            }

                            defaultConsignee = item;
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is passed; the listener decides how to open the editor.
                listener.onEdit(item.getConsigneeId());
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a confirmation; the dialog is dismissed before the request is
                // sent.
                final CommonAlertDialog dialog = new CommonAlertDialog(context);
                dialog.setMessage("确认删除收货地址?");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("consigneeId", item.getConsigneeId());
                        networkRequest.get(UrlName.MALL_CONSIGNEE_DELETE, params, true, new NetworkCallback<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                // On success the tracker is cleared if it held this row, the row
                                // leaves the list, the list redraws and a ConsigneeDeleteEvent
                                // with the id is posted for other subscribers.
                                if (defaultConsignee == item) {
                                    defaultConsignee = null;
                                }
                                datas.remove(item);
                                notifyDataSetChanged();
                                EventBus.getDefault().post(new ConsigneeDeleteEvent(item.getConsigneeId()));
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }
                });
            }
        });


        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body hands the whole record to the listener.
                listener.onSelectItem(item);
            }
        });

        return convertView;
    }

    /**
     * Callbacks to the host screen; onEdit receives the consignee id.
     */
    public interface Listener {
        void onEdit(String consignee);

        void onSelectItem(ConsigneeListBean.ConsigneesBean.Consignee item);
    }

    /**
     * View references looked up once per inflated row and reused through the view tag.
     */
    private static class Holder {
        TextView tvName;
        TextView tvAddress;
        ImageView rbDefault;
        TextView tvEdit;
        TextView tvDelete;
        LinearLayout llItem;
        View viewMarginBottom;

        public Holder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            rbDefault = (ImageView) view.findViewById(R.id.rb_defalut);
            tvEdit = (TextView) view.findViewById(R.id.tv_edit);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            viewMarginBottom = view.findViewById(R.id.view_margin_bottom);
        }
    }
}
