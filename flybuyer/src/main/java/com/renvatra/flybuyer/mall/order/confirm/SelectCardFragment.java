/*
 * Full-screen dialog that lists the platform coupons of a confirm bean and lets the user pick one.
 * A static field tracks the one live dialog: show() goes through getInstance(), which dismisses
 * any previous dialog before creating a new one, and onDismiss clears the field. Picking a coupon
 * marks only that coupon as selected in the bean's list, redraws the rows, posts an
 * OrderConfirmSelectCardEvent with the coupon id and title on the default EventBus, and closes the
 * dialog.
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
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.eventBus.OrderConfirmSelectCardEvent;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.Preferences;

import org.greenrobot.eventbus.EventBus;

public class SelectCardFragment extends BaseFullScreenDialogFragment {

    private final String TAG = "SelectCardFragment";
    private static final String ITEM = "item";
    /**
     * The most recently created dialog, or null once it has been dismissed.
     */
    private static SelectCardFragment instance;

    private RecyclerView rvCard;
    private SelectCardAdapter adapter;
    private RentOrderConfirmBean confirmBean;
    private TextView tvClose;


    @Override
    protected int getLayoutId() {
        return R.layout.moc_fragment_select_card;
    }

    /**
     * The bean travels as a Serializable argument. Any exception from showing, such as after the
     * fragment manager has saved its state, is swallowed, and then no dialog appears.
     */
    public static void show(FragmentManager fragmentManager, RentOrderConfirmBean item) {
        SelectCardFragment dialog = getInstance();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ITEM, item);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "SkuFragment");
        } catch (Exception e) {
        }
    }

    public static SelectCardFragment getInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SelectCardFragment();
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        getView().findViewById(R.id.ll_content).startAnimation(animation);
    }

    /**
     * Clears the field only if it still points to this dialog, because an older dialog dismissed
     * by getInstance can report its dismissal after the field already holds the new one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the bean put in by show(); opening this dialog without those arguments fails here.
        confirmBean = (RentOrderConfirmBean) getArguments().getSerializable(ITEM);
        rvCard = (RecyclerView) view.findViewById(R.id.rv_card);
        rvCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelectCardAdapter(onClickCardListener);
        rvCard.setAdapter(adapter);
        adapter.setData(confirmBean);

        tvClose = (TextView) view.findViewById(R.id.tv_card_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshColor();
    }

    /**
     * Created along with the fragment, so it exists before onViewCreated hands it to the adapter.
     */
    private SelectCardAdapter.OnClickCardListener onClickCardListener = new SelectCardAdapter.OnClickCardListener() {
        @Override
        public void onClicked(String cardId, String cardName) {
            // Selection is exclusive: the tapped id is set and every other coupon is cleared.
            // TextUtils.equals treats two nulls as equal.
            for (RentOrderConfirmBean.PlatformCouponsBean bean : confirmBean.getPlatformCoupons()) {
                if (TextUtils.equals(bean.getPlatformCouponId(), cardId)) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }
            adapter.setData(confirmBean);
            EventBus.getDefault().post(new OrderConfirmSelectCardEvent(cardId, cardName));
            dismiss();
        }

    };

    /**
     * The theme color is applied after the switch color, so it wins when both are stored. Each
     * value must be a color string that Color.parseColor accepts, such as "#FF6600".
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
