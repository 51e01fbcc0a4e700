package com.renvatra.flybuyer.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

/**
 * Shows a received coupon: built and shown in the constructor; setPrice and setMessage fill in its
 * face value and its condition, and "知道了" closes it.
 */
public class ReceiveCouponSucDialog {

    private final TextView tvPrice;
    private final TextView tvMessage;

    public ReceiveCouponSucDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Shown first: AlertDialog installs its own content on the first show.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_receive_coupon_suc);
        tvPrice = (TextView) window.findViewById(R.id.tv_price);
        tvMessage = (TextView) window.findViewById(R.id.tv_message);
        window.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
