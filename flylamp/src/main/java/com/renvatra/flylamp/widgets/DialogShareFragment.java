/*
 * Offers WeChat sharing in a sheet whose buttons depend on the owner's config. showInConfig is the
 * entry point: it waits for CheckVipUtil.checkVip, then packs the share info, the title and two
 * channel flags into the arguments. They go under the keys share, title, wxSession and wxTimeline,
 * which onCreateView reads back. A channel button builds a web-page message from ShareInfo and
 * sends it through the WeChat SDK with that channel's scene.
 */
package com.renvatra.flylamp.widgets;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * Share sheet: the channels shown are the share abilities of the owner's config (/user_me/config);
 * a channel sends the share info's web page to WeChat.
 */
public class DialogShareFragment extends DialogFragment {

    /**
     * Loads the owner's share abilities, then shows the sheet with those channels.
     */
    public static void showInConfig(final FragmentManager fragmentManager, final ShareInfo shareInfo, final String title) {
        // The sheet is created only inside the success callback, so it appears once the config
        // load returns. A failure shows the error text and no sheet.
        CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
            @Override
            public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean result) {
                CheckVipUtil.CheckVipResultBean.ShareAbilitiesBean abilities = result.getShareAbilities();
                Bundle args = new Bundle();
                args.putSerializable("share", shareInfo);
                args.putString("title", title);
                // A null abilities object counts as false for both channels. The sheet then shows
                // neither share button, only the title and cancel.
                args.putBoolean("wxSession", abilities != null && abilities.isWxSession());
                args.putBoolean("wxTimeline", abilities != null && abilities.isWxTimeline());
                DialogShareFragment fragment = new DialogShareFragment();
                fragment.setArguments(args);
                fragment.show(fragmentManager, "share");
            }

            @Override
            public void onCheckVipFail(int errorCode, String errorMsg) {
                XMToast.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        // Only showInConfig sets these arguments, so a fragment created any other way has none
        // here.
        final ShareInfo shareInfo = (ShareInfo) getArguments().getSerializable("share");
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(shareInfo.getTitle());
        View tvSession = view.findViewById(R.id.tv_wx_session);
        // GONE makes a hidden channel take no space in the layout.
        tvSession.setVisibility(getArguments().getBoolean("wxSession") ? View.VISIBLE : View.GONE);
        tvSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession sends to a chat, and WXSceneTimeline sends to Moments.
                shareToWx(shareInfo, SendMessageToWX.Req.WXSceneSession);
            }
        });
        View tvTimeline = view.findViewById(R.id.tv_wx_timeline);
        tvTimeline.setVisibility(getArguments().getBoolean("wxTimeline") ? View.VISIBLE : View.GONE);
        tvTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(shareInfo, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void shareToWx(ShareInfo shareInfo, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), CustomConstant.WX_APP_ID);
        // Without WeChat installed, the sheet stays open after the toast, because the return comes
        // before dismiss.
        if (!api.isWXAppInstalled()) {
            XMToast.showShortToast("请先安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = shareInfo.getLink();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = shareInfo.getTitle();
        message.description = shareInfo.getDesc();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
        // The sheet closes as soon as the request is handed off, whatever WeChat later answers.
        dismiss();
    }

    /**
     * What is shared: a web page with title and description.
     */
    public static class ShareInfo implements Serializable {
        /**
         * There are no setters or constructor, so the fields are only read here. Being
         * Serializable lets the object travel in the argument Bundle.
         */
        private String title;
        private String desc;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
