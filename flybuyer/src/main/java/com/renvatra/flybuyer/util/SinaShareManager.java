/*
 * Shares text, pictures, web pages or video to Weibo through the Weibo share SDK. A caller creates
 * a manager for an activity, calls registSina to build and register the SDK API object, then
 * builds one of the inner ShareContent subclasses and passes it to shareToSina. shareToSina
 * switches on the content's share-way code to pick a builder that wraps the content in an SDK
 * media object, and each path sends one SendMessageToWeiboRequest with a time-based transaction
 * id. The app key is static and so shared by every manager in the process.
 */
package com.renvatra.flybuyer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

/**
 * 新浪分享
 */

public class SinaShareManager {
    /**
     * Static, so the key loaded by the first registSina call is reused by all later managers.
     */
    private static String sinaAppKey;
    /**
     * Used as the context for building media objects and as the sender of every request.
     */
    private Activity activity;
    public static final String SCOPE =
            "";
    /**
     * 只分享文字
     */
    public static final int SINA_SHARE_WAY_TEXT = 1;
    /**
     * 只分享文字和一个图片
     */
    public static final int SINA_SHARE_WAY_PIC = 2;
    /**
     * H5页面分享
     */
    public static final int SINA_SHARE_WAY_WEBPAGE = 3;
    /**
     * 分享视频
     */
    public static final int SINA_SHARE_WAY_VIDEO = 4;

    /**
     * Stays null until registSina creates it; shareToSina checks it and otherwise does nothing.
     */
    private IWeiboShareAPI sinaAPI;


    public SinaShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 有AppKey时初始化微博分享
     */
    public void registSina() {
        // Falls back to the constant only while no key is cached; if the constant is also null,
        // the API is never created and every share is skipped.
        if (sinaAppKey == null){
            sinaAppKey = CustomConstant.SINA_APP_KEY;
        }
        if (sinaAppKey != null){
            initSinaShare(activity);
        }
    }

    /**
     * Needs registSina to have created the API first; a share-way code outside the four constants
     * matches no case and sends nothing.
     */
    public void shareToSina(ShareContent shareContent){
        if (sinaAPI != null) {
            switch (shareContent.getShareWay()){
                case SINA_SHARE_WAY_TEXT:
                    shareText(shareContent);
                    break;
                case SINA_SHARE_WAY_PIC:
                    sharePicture(shareContent, activity);
                    break;
                case SINA_SHARE_WAY_WEBPAGE:
                    shareWebPage(shareContent, activity);
                    break;
                case SINA_SHARE_WAY_VIDEO:
                    shareVideo(shareContent);
                    break;
            }
        }
    }

    private void shareText(ShareContent shareContent) {
        WeiboMessage message = new WeiboMessage();
        // Only the content string is sent on this path; title, URL and picture are ignored.
        message.mediaObject = getTextObj(shareContent.getContent());

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

        request.transaction = buildTransaction("baby" + System.currentTimeMillis());
        request.message = message;

        sinaAPI.sendRequest(activity, request);
    }


    /**
     * 分享图片，微博客户端不支持时给出提示
     */
    private void sharePicture(ShareContent shareContent, Context context) {
        Log.d("1111111", "Sina sharePicture");
        // No request is sent in this case, and the toast is the only feedback to the caller.
        if (!sinaAPI.isWeiboAppSupportAPI()) {
            XMToast.showShortToast("当前版本不支持");
            return;
        }
        WeiboMessage message = new WeiboMessage();
        // A picture resource of 0 means the content carries its own bitmap, title and description,
        // as ShareContentPic's bitmap constructor leaves it 0; any other value is decoded from
        // resources and sent as an image alone.
        if (shareContent.getPicResource() == 0) {
            message.mediaObject = getImageObj(shareContent);
        }else {
            message.mediaObject = getImageObj(shareContent.getPicResource(), context);
        }

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

        request.transaction = buildTransaction("baby" + System.currentTimeMillis());
        request.message = message;

        sinaAPI.sendRequest(activity, request);
    }

    /**
     * 分享H5页面
     */
    private void shareWebPage(ShareContent shareContent, Context context) {
        Log.d("1111111", "Sina shareWebPage");
        WeiboMessage message = new WeiboMessage();

        // The web page object uses the content's bitmap as thumbnail when present, otherwise one
        // decoded from its picture resource.
        message.mediaObject = getWebpageObj(shareContent, context);

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

        request.transaction = buildTransaction("baby" + System.currentTimeMillis());
        request.message = message;

        sinaAPI.sendRequest(activity, request);
    }

    /**
     * 分享视频
     */
    private void shareVideo(ShareContent shareContent) {
        Log.d("1111111", "Sina shareVideo");
        WeiboMessage message = new WeiboMessage();
        // Video content carries no picture, so only title, description and URL are sent.
        message.mediaObject = getVideoObj(shareContent);

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

        request.transaction = buildTransaction("baby" + System.currentTimeMillis());
        request.message = message;

        sinaAPI.sendRequest(activity, request);
    }

    private void shareVoice() {
        VoiceObject voiceObject = new VoiceObject();
    }

    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 根据图片R资源获取对应的ImageObject
     */
    private ImageObject getImageObj(int picResource, Context context) {
        ImageObject imageObject = new ImageObject();
        // The resource is decoded at full size and only the image is set, with no title or
        // description.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), picResource);
        imageObject.setImageObject(bmp);
        return imageObject;
    }

    /**
     * 获取分享的图片
     */
    private ImageObject getImageObj(ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        // A fresh GUID identifies each media object, so repeated shares of the same content get
        // distinct ids.
        imageObject.identify = Utility.generateGUID();

        imageObject.title = shareContent.getTitle();
        imageObject.description = shareContent.getContent();

        imageObject.setImageObject(shareContent.getBitmap());

        return imageObject;
    }

    private WebpageObject getWebpageObj(ShareContent shareContent, Context context) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.getTitle();
        mediaObject.description = shareContent.getContent();

        Bitmap bitmap;
        // The supplied bitmap wins; the resource is decoded only when no bitmap was given, as with
        // the constructor that takes a resource id.
        if (shareContent.getBitmap() == null){
            bitmap = BitmapFactory.decodeResource(context.getResources(), shareContent.getPicResource());
        }else {
            bitmap = shareContent.getBitmap();
        }

        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        // The page URL is set as actionUrl, and the content text is reused as both description and
        // defaultText.
        mediaObject.actionUrl = shareContent.getURL();
        mediaObject.defaultText = shareContent.getContent();

        return mediaObject;
    }

    private VideoObject getVideoObj(ShareContent shareContent) {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = shareContent.getTitle();
        videoObject.description = shareContent.getContent();

        // The URL is sent as h5Url, and the content text fills both description and defaultText.
        videoObject.h5Url = shareContent.getURL();
        videoObject.defaultText = shareContent.getContent();
        return videoObject;
    }

    /**
     * Inner non-static classes, so instances are created through a manager, e.g. manager.new
     * ShareContentText("hi"); the private constructor limits subclasses to those nested in this
     * manager.
     */
    public abstract class ShareContent{

        private ShareContent() {}

        protected abstract String getContent();

        protected abstract String getTitle();

        protected abstract String getURL();

        protected abstract int getPicResource();

        protected abstract Bitmap getBitmap();

        /**
         * 返回分享方式
         */
        protected abstract int getShareWay();
    }

    /**
     * 分享文字
     */
    public class ShareContentText extends ShareContent {

        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        protected String getContent(){return content;};

        protected String getTitle(){return null;}

        protected String getURL(){return null;}

        /**
         * Never read on the text path, which uses only the content.
         */
        protected int getPicResource(){return -1;}

        protected Bitmap getBitmap(){return null;}

        protected int getShareWay(){return SINA_SHARE_WAY_TEXT;};
    }

    /**
     * 分享图片
     */
    public class ShareContentPic extends ShareContent {

        private String content;
        private String title;
        private String url;
        private Bitmap bitmap;
        /**
         * Stays 0 with the bitmap constructor, which sends sharePicture down the bitmap branch;
         * the resource constructor sets it and leaves title, content, url and bitmap null.
         */
        private int picResource = 0;

        public ShareContentPic(Bitmap bitmap, String title, String content, String url) {
            this.bitmap = bitmap;
            this.title = title;
            this.content = content;
            this.url = url;
        }

        public ShareContentPic(int picResource) {
            this.picResource = picResource;
        }

        protected String getContent(){return content;};

        protected String getTitle(){return title;}

        protected String getURL(){return url;}

        protected int getPicResource(){return picResource;}

        protected Bitmap getBitmap(){return bitmap;}

        protected int getShareWay(){return SINA_SHARE_WAY_PIC;};

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 分享H5页面
     */
    public class ShareContentWebpage extends ShareContent {

        private String content;
        private String title;
        private String url;
        /**
         * Each constructor sets only one of picResource and bitmap, and getWebpageObj uses the
         * bitmap whenever it is non-null.
         */
        private int picResource;
        private Bitmap bitmap;

        public ShareContentWebpage(String title, String content, String url, int picResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.picResource = picResource;
        }

        public ShareContentWebpage(String title, String content, String url, Bitmap bitmap) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.bitmap = bitmap;
        }

        protected String getContent(){return content;};

        protected String getTitle(){return title;}

        protected String getURL(){return url;}

        protected int getPicResource(){return picResource;}

        protected Bitmap getBitmap(){return bitmap;}

        protected int getShareWay(){return SINA_SHARE_WAY_WEBPAGE;};

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPicResource(int picResource) {
            this.picResource = picResource;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * 分享视频
     */
    public class ShareContentVideo extends ShareContent {

        private String content;
        private String title;
        private String url;

        public ShareContentVideo(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }

        protected String getContent(){return content;};

        protected String getTitle(){return title;}

        protected String getURL(){return url;}

        /**
         * Returns 0 and a null bitmap, since the video path reads neither.
         */
        protected int getPicResource(){return 0;}

        protected Bitmap getBitmap(){return null;}

        protected int getShareWay(){return SINA_SHARE_WAY_VIDEO;};

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private void initSinaShare(Context context) {
        // Creates the API for the cached key; it is called only from registSina once a key is
        // known, and a repeated call replaces the API object.
        sinaAPI = WeiboShareSDK.createWeiboAPI(context, sinaAppKey);
        sinaAPI.registerApp();// 将应用注册到微博客户端
    }

    private void checkSinaVersin(Context context) {
        sinaAPI.isWeiboAppInstalled();
    }


    /**
     * 构建微博标识，只是为了生成唯一标识
     *
     * @param type String 事务类型
     * @return 微博客户端使用的唯一标识的值
     */
    private String buildTransaction(final String type) {
        // A null type gives just the time; otherwise the time is appended, so a caller's "baby"
        // plus a time yields "baby10001000" when both clock reads return 1000.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
