package com.jalrodex.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Has no state; every member is static.
 */
public class PicassoUtil {

    /**
     * 根据原图尺寸加载图片，可能存在OOM异常
     *
     * @param context   上下文
     * @param imgPath   图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     */
    public static void setOriginalImage(Context context, String imgPath, ImageView imageView) {
        // A null context is logged without a class name, since none can be read from it. The later
        // checks use the context's simple class name as the log tag.
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as missing, so neither value starts a request.
        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        // startsWith("http") covers both http and https. Any other string, such as "/sdcard/a.jpg"
        // or a content URI, takes the File branch.
        if (imgPath.startsWith("http")) {
            try {
                // Without fit or resize, Picasso decodes the bitmap at its full source size.
                Picasso.with(context).load(imgPath).into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    Picasso.with(context).load("file://" + imgPath).into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据原图尺寸加载图片，可能存在OOM异常
     *
     * @param context   上下文
     * @param imgRes   图片资源ID
     * @param imageView The image view
     */
    public static void setOriginalImage(Context context, int imgRes, ImageView imageView) {
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            // imgRes is not checked, so any value, including 0, reaches Picasso. Anything thrown
            // is logged under the URL message.
            try {
                Picasso.with(context).load(imgRes).into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }


    /**
     * 根据展示的控件的大小加载图片
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     */
    public static void setFitImage(Context context, String imgPath, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // fit() scales to the ImageView's measured size and waits for layout if the view
                // has not been measured yet, so the decoded bitmap stays near the view's size.
                Picasso.with(context).load(imgPath).fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // Same URI fallback as in setOriginalImage, keeping fit() so the result is
                    // sized the same way.
                    Picasso.with(context).load("file://" + imgPath).fit().into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据展示的控件的大小加载图片
     * @param context 上下文
     * @param imgRes 图片资源ID
     * @param imageView The image view
     */
    public static void setFitImage(Context context, int imgRes, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }


        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            try {
                // Resource variant of the fit load; only the context and view are checked.
                Picasso.with(context).load(imgRes).fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }

    /**
     * 根据展示的控件的大小加载图片,并适当裁剪图片
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     */
    public static void setCenterCropImage(Context context, String imgPath, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // centerCrop with fit scales the image to cover the whole view and trims the
                // overflow. For example, a 400x200 image in a 100x100 view is scaled to 200x100
                // and then cropped to 100x100.
                Picasso.with(context).load(imgPath).centerCrop().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).centerCrop().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // The URI fallback keeps the same crop-and-fit chain, so both attempts produce
                    // the same framing.
                    Picasso.with(context).load("file://" + imgPath).centerCrop().fit().into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据展示的控件的大小加载图片,并适当裁剪图片
     * @param context 上下文
     * @param imgRes 图片资源ID
     * @param imageView The image view
     */
    public static void setCenterCropImage(Context context, int imgRes, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }


        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            try {
                // Resource variant of the crop-to-view load.
                Picasso.with(context).load(imgRes).centerCrop().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }

    /**
     * 根据展示的控件的大小加载图片,并完整显示在控件内
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     */
    public static void setCenterInsideImage(Context context, String imgPath, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // centerInside with fit scales the image until all of it lies inside the view. For
                // example, a 400x200 image in a 100x100 view becomes 100x50, leaving empty bands.
                Picasso.with(context).load(imgPath).centerInside().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).centerInside().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // The URI fallback keeps the same inside-and-fit chain.
                    Picasso.with(context).load("file://" + imgPath).centerInside().fit().into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据展示的控件的大小加载图片,并完整显示在控件内
     * @param context 上下文
     * @param imgSrc 图片资源ID
     * @param imageView The image view
     */
    public static void setCenterInsideImage(Context context, int imgSrc, ImageView imageView){
        if (context == null) {
            Logger.e("context is null");
            return;
        }
        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            try {
                // Resource variant of the inside-the-view load.
                Picasso.with(context).load(imgSrc).centerInside().fit().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }

    /**
     * 按指定宽高加载图片,并适当裁剪图片
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     * @param width  修改图片的宽
     * @param height 修改图片的高
     */
    public static void setResizeCropImage(Context context, String imgPath, ImageView imageView,int width,int height){
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // resize sets an exact target size in pixels and centerCrop trims the image to it.
                // For example, width 200, height 100 and a 400x400 source scale to 200x200, then
                // crop to 200x100. No fit() is used, so the view's own size is ignored.
                Picasso.with(context).load(imgPath).resize(width, height).centerCrop().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).resize(width, height).centerCrop().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // The URI fallback repeats the same resize and crop.
                    Picasso.with(context).load("file://" + imgPath).resize(width, height).centerCrop().into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 按指定宽高加载图片,并适当裁剪图片
     * @param context 上下文
     * @param imgSrc 图片资源ID
     * @param imageView The image view
     * @param width 图片的宽
     * @param height 图片的高
     */
    public static void setResizeCropImage(Context context, int imgSrc, ImageView imageView,int width,int height){
        if (context == null) {
            Logger.e("context is null");
            return;
        }
        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            try {
                // Resource variant of the fixed-size crop.
                Picasso.with(context).load(imgSrc).resize(width, height).centerCrop().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }


    /**
     * 按指定宽高加载图片,并完整显示图片
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param imageView The image view
     * @param width 图片的宽
     * @param height 图片的高
     */
    public static void setResizeInsideImage(Context context, String imgPath, ImageView imageView,int width,int height){
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // resize with centerInside scales the image so that all of it lies within width x
                // height. For example, 200x100 with a 400x400 source gives 100x100.
                Picasso.with(context).load(imgPath).resize(width, height).centerInside().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).resize(width, height).centerInside().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // The URI fallback repeats the same resize and inside scaling.
                    Picasso.with(context).load("file://" + imgPath).resize(width, height).centerInside().into(imageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 按指定宽高加载图片,并完整显示图片
     * @param context 上下文
     * @param imgSrc 图片资源ID
     * @param imageView The image view
     * @param width 图片的宽
     * @param height 图片的高
     */
    public static void setResizeInsideImage(Context context, int imgSrc, ImageView imageView,int width,int height){
        if (context == null) {
            Logger.e("context is null");
            return;
        }
        if (imageView == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

            try {
                // Resource variant of the fixed-size inside load.
                Picasso.with(context).load(imgSrc).resize(width, height).centerInside().into(imageView);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
    }

    /**
     * 加载图片到Target
     * @param context 上下文
     * @param imgPath 图片路径，可以是网络图片也可以是本地图片
     * @param target 接收图片的Target
     */
    public static void setInsideTarget(Context context, String imgPath, Target target) {
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Logger.e(context.getClass().getSimpleName(), "image path is null");
            return;
        }

        if (target == null) {
            Logger.e(context.getClass().getSimpleName(), "target is null");
            return;
        }

        if (imgPath.startsWith("http")) {
            try {
                // The bitmap is delivered to the Target's callbacks instead of a view. Picasso
                // holds a Target only weakly, so the caller must keep a strong reference until
                // loading finishes.
                Picasso.with(context).load(imgPath).into(target);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image url is wrong");
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(context).load(new File(imgPath)).into(target);
            } catch (Exception e) {
                Logger.e(context.getClass().getSimpleName(), "image path is wrong");
                e.printStackTrace();
                try {
                    // Same file URI fallback as the ImageView variants, delivering to the same
                    // target.
                    Picasso.with(context).load("file://" + imgPath).into(target);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 预加载图片到缓存
     *
     * @param context
     * @param imageUrl 图片url
     */
    public static void fetchImage(Context context, String imageUrl, Callback callback) {
        if (context == null) {
            Logger.e("context is null");
            return;
        }

        // An empty or null URL is logged without a class name and no fetch starts, so callback is
        // never invoked.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.e("image url is null");
            return;
        }

        try {
            // Unlike the other String helpers, this has no http check and no File fallback;
            // Picasso parses the string as given. fetch downloads into the cache without any view
            // and reports to callback.
            Picasso.with(context).load(imageUrl).fetch(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
