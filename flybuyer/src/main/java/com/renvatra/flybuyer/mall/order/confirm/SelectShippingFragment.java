/*
 * Full-screen dialog for choosing the shipping option of a single shop order, which is passed in
 * as a Serializable argument. As in the coupon dialog, a static field keeps at most one live
 * instance: getInstance dismisses the previous one, and onDismiss clears the field. A tap marks
 * only the chosen option as selected, redraws the list, and posts an
 * OrderConfirmSelectShippingEvent carrying the option's id, content and fee plus the updated order
 * as JSON, then closes the dialog.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.jalrodex.common.eventBus.OrderConfirmSelectShippingEvent;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.Preferences;

import org.greenrobot.eventbus.EventBus;

public class SelectShippingFragment extends BaseFullScreenDialogFragment {

    private final String TAG = "SelectShippingFragment";
    private static final String ITEM = "item";
    /**
     * The most recently created dialog, or null after it has been dismissed.
     */
    private static SelectShippingFragment instance;

    private RecyclerView rvCard;
    private SelectShippingAdapter adapter;
    private RentOrderConfirmBean.OrderInfoBean orderInfoBean;
    private TextView tvClose;
    private LinearLayout llContent;


    @Override
    protected int getLayoutId() {
        return R.layout.moc_fragment_select_shipping;
    }

    /**
     * Exceptions while showing are swallowed, so a failed show leaves no dialog and reports
     * nothing.
     */
    public static void show(FragmentManager fragmentManager,
                            RentOrderConfirmBean.OrderInfoBean item) {
        SelectShippingFragment dialog = getInstance();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ITEM, item);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "SkuFragment");
        } catch (Exception e) {
        }
    }

    public static SelectShippingFragment getInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SelectShippingFragment();
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        // getView() can be null if the fragment has no view; in that case the slide-in animation
        // is skipped instead of throwing.
        if (getView() != null) {
            getView().findViewById(R.id.ll_content).startAnimation(animation);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the current dialog resets the field, so an older one dismissed by getInstance does
        // not wipe out its replacement.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order comes from the arguments set in show(); its shipping list is what the adapter
        // shows and what a tap edits.
        orderInfoBean = ( RentOrderConfirmBean.OrderInfoBean) getArguments().getSerializable(ITEM);
        rvCard = (RecyclerView) view.findViewById(R.id.rv_card);
        rvCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelectShippingAdapter(onClickCardListener);
        rvCard.setAdapter(adapter);
        adapter.setData(orderInfoBean);

        tvClose = (TextView) view.findViewById(R.id.tv_card_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshColor();
    }

    private SelectShippingAdapter.OnClickCardListener onClickCardListener = new SelectShippingAdapter.OnClickCardListener() {
        @Override
        public void onClicked(String shippingId, String content, String fee) {
            // Selection is exclusive: the option whose id matches is set and all others are
            // cleared, e.g. tapping id "2" among "1", "2" and "3" leaves only "2" selected.
            for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean bean : orderInfoBean.getShippingList()) {
                if (TextUtils.equals(bean.getShippingId(), shippingId)) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }
            adapter.setData(orderInfoBean);
            // The order is serialized after the flags change, so the JSON the receiver gets
            // already shows the new choice.
            EventBus.getDefault().post(new OrderConfirmSelectShippingEvent(shippingId, content, fee, new Gson().toJson(orderInfoBean)));
            dismiss();
        }

    };

    /**
     * When both colors are stored, the theme color is applied last and wins; Color.parseColor
     * throws on a string it cannot read.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_switch_on"))) {
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_switch_on")));
        }
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }
}
