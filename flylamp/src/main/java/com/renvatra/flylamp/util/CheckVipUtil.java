/*
 * Static helpers around membership. checkVip fetches the user config and reports the result
 * through a listener. Two showBuyVipDialog variants build a confirm dialog whose positive button
 * opens the recharge page. CheckVipResultBean carries the membership flag and the share
 * permissions for each channel from that response.
 */
package com.renvatra.flylamp.util;

import android.content.Context;
import android.view.View;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

public class CheckVipUtil {

    /**
     * 检查是否VIP
     */
    public static void checkVip(final OnCheckResultListener onCheckResultListener) {
        // Each call creates its own request object. The result reaches the caller only through the
        // listener, and a null listener means the result is dropped.
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.get("http://dis.example/user_me/config", null, true, new NetworkCallback<CheckVipResultBean>() {
            @Override
            protected void onSuccess(CheckVipResultBean result) {
                if(null != onCheckResultListener) {
                    onCheckResultListener.onCheckVipSuc(result);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                if(null != onCheckResultListener) {
                    onCheckResultListener.onCheckVipFail(code, message);
                }
            }
        });
    }

    /**
     * Fixed title, message and button texts. Cancel only dismisses the dialog; the positive button
     * dismisses it and then opens the recharge URI through UriDispatcherUtil.
     */
    public static void showBuyVipDialog(final Context context) {
        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("成为会员后才可以分享，赚取更多的钱");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UriDispatcherUtil.jump(context, "zbhdis://vipRecharge");
            }
        });
    }

    /**
     * Same dialog, but the caller supplies the message and the positive button text; the positive
     * button still leads to the same recharge page.
     */
    public static void showBuyVipDialog(final Context context, String message, String positiveBtn) {
        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(positiveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UriDispatcherUtil.jump(context, "zbhdis://vipRecharge");
            }
        });
    }

    /**
     * checkVip forwards a successful response to onCheckVipSuc and a failure, with its code and
     * message, to onCheckVipFail.
     */
    public interface OnCheckResultListener {
        void onCheckVipSuc(CheckVipResultBean result);
        void onCheckVipFail(int errorCode, String errorMsg);
    }

    /**
     * Membership flag and share permissions parsed from the config response; isVip and setVip wrap
     * the isVip field.
     */
    public static class CheckVipResultBean {

        private boolean isVip;
        private ShareAbilitiesBean shareAbilities;

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public ShareAbilitiesBean getShareAbilities() {
            return shareAbilities;
        }

        public void setShareAbilities(ShareAbilitiesBean shareAbilities) {
            this.shareAbilities = shareAbilities;
        }

        /**
         * One flag per share channel, and each stays false unless the response sets it.
         */
        public static class ShareAbilitiesBean {

            private boolean wxSession;
            private boolean wxTimeline;
            private boolean xcx;

            public boolean isWxSession() {
                return wxSession;
            }

            public void setWxSession(boolean wxSession) {
                this.wxSession = wxSession;
            }

            public boolean isWxTimeline() {
                return wxTimeline;
            }

            public void setWxTimeline(boolean wxTimeline) {
                this.wxTimeline = wxTimeline;
            }

            public boolean isXcx() {
                return xcx;
            }

            public void setXcx(boolean xcx) {
                this.xcx = xcx;
            }
        }

    }

}
