/*
 * Keeps a list of UploadImageBean items and shows them as square thumbnail tiles in a FlowLayout,
 * sized so that the chosen number of columns fills the screen width. imageBeanList holds the data.
 * refreshImgView rebuilds every tile from it and regenerates imgUrls and imgPaths, so the add and
 * clear methods change only data, and the caller must refresh to see the change. Tapping a tile
 * opens BrowserImageActivity, tapping a delete badge asks for confirmation and removes that bean,
 * and tapping the trailing add tile starts PhotoPickerActivity for the remaining slots. When both
 * sizing setters are used, setFlowLayoutPadding must run before setImgWidth.
 */
package com.jalrodex.common.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrodex.common.R;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @func 负责在FlowLayout中显示图片的工具类,可显示单张或多张图片
 */
public class FlowLayoutImageUtil {


    private FragmentActivity context;
    private FlowLayout flImg;

    /**
     * Tile width and height in pixels; every tile is square.
     */
    private int imgWidth;
    private int flPaddingBottom;
    /**
     * Gap in pixels, used both as each tile's left margin and as the FlowLayout's right padding,
     * so a row of N columns has N + 1 equal gaps.
     */
    private int imgMargin;

    /**
     * Kept when the constructor receives zero or a negative count.
     */
    private int imgCountMax = 4;
    private boolean canEdit = true;

    /**
     * Must be greater than zero before any sizing runs, because every width formula divides by it.
     */
    private int columns = 0;//图片列数

    /**
     * Zero keeps whatever drawable the item layout already defines; the same applies to
     * iconDeleteRes.
     */
    private int iconAddRes = 0;
    private int iconDeleteRes = 0;

    /**
     * Derived data, filled only by refreshImgView, so it is stale between an add or clear and the
     * next refresh.
     */
    private List<String> imgUrls;//图片的url集合
    /**
     * Same order as imageBeanList, which is also the order of the image tiles inside flImg.
     */
    private List<String> imgPaths;//图片展示路径集合，优先本地路径，否则为url
    private List<UploadImageBean> imageBeanList; //图片bean集合

    /**
     * Passed to startActivityForResult, so the hosting activity can recognise the picker's result
     * in onActivityResult.
     */
    public int requestCode = 1;

    /**
     * 根据传入的参数按照比例计算图片的大小和间距
     *
     * @param imgCountMax 图片个数
     * @param columns     图片列数
     */
    public FlowLayoutImageUtil(FlowLayout flImg, FragmentActivity context, int imgCountMax, int columns) {
        this.flImg = flImg;
        this.context = context;
        if (imgCountMax > 0) {
            this.imgCountMax = imgCountMax;
        }
        this.columns = columns;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        // Sizing needs columns, which is assigned just above, so this call has to come last.
        initFlowLayout();
    }


    private void initFlowLayout() {
        if (flImg != null) {
            // Example: on a 1080 px wide screen with 3 columns, if dp2px(48) returns 144, each
            // tile is (1080 - 144) / 3 = 312 px. Without a context, imgWidth stays 0.
            if (context != null) {
                //屏幕宽度 - (列数+1)*12dp(FlowLayout的paddingRight) 再除以列数
                imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(12 * (columns + 1))) / columns;
            }
            // The default gap is 12 dp, matching the 12 dp per gap assumed in the width formula.
            // The right padding supplies the gap after the last column.
            flPaddingBottom = ScreenUtils.dp2px(16.0F);
            imgMargin = ScreenUtils.dp2px(12.0F);
            flImg.setPadding(0, 0, imgMargin, flPaddingBottom);
        }
    }

    /**
     * 该方法需在{@link #setFlowLayoutPadding(int paddingRight, int paddingBottom)}调用后调用
     *
     * @param imgWidth 图片宽度(dp)
     */
    public void setImgWidth(int imgWidth) {
        // Does nothing without a context and a layout.
        if (context != null && flImg != null) {
            // Only shrinking is accepted: a requested width larger than the current tile width is
            // ignored, so a row never overflows the screen.
            if (ScreenUtils.dp2px(imgWidth) > this.imgWidth) {
                return;
            }
            this.imgWidth = ScreenUtils.dp2px(imgWidth);
            // The leftover width is split into columns + 1 gaps. For example, a 1080 px screen, 3
            // columns and 300 px tiles give (1080 - 900) / 4 = 45 px.
            imgMargin = (ScreenUtils.instance(context).getScreenWidth() - columns * this.imgWidth) / (columns + 1);
            flImg.setPadding(0, 0, imgMargin, flPaddingBottom);
        }
    }

    /**
     * 该方法需在{@link #setImgWidth(int imgWidth)}前面调用
     *
     * @param paddingRight  右边距(dp)
     * @param paddingBottom 下边距(dp)
     */
    public void setFlowLayoutPadding(int paddingRight, int paddingBottom) {
        if (context != null && flImg != null) {
            // Only a wider gap is accepted; a smaller one is ignored. Shrinking the tiles with
            // setImgWidth widens the gap, so a smaller padding requested afterwards would be
            // rejected, and this method also overwrites the width set there.
            if (ScreenUtils.dp2px(paddingRight) < imgMargin) {
                return;
            }
            this.imgMargin = ScreenUtils.dp2px(paddingRight);
            this.flPaddingBottom = ScreenUtils.dp2px(paddingBottom);
            // The tile width follows from the new gap. For example, a 1080 px screen, 3 columns
            // and a 60 px gap give (1080 - 240) / 3 = 280 px.
            imgWidth = (ScreenUtils.instance(context).getScreenWidth() - imgMargin * (columns + 1)) / columns;
            flImg.setPadding(0, 0, imgMargin, flPaddingBottom);
        }
    }

    /**
     * Used by the add tile on the next refreshImgView.
     */
    public void setIconAddRes(int iconAddRes) {
        this.iconAddRes = iconAddRes;
    }

    /**
     * Used by the delete badges on the next refreshImgView.
     */
    public void setIconDeleteRes(int iconDeleteRes) {
        this.iconDeleteRes = iconDeleteRes;
    }


    /**
     * Rebuilds the whole tile set from imageBeanList: one tile per bean in list order, followed by
     * an add tile when editing is allowed and slots remain. Call it after any change to the beans,
     * canEdit or the icons.
     */
    public void refreshImgView() {


        if (context == null || flImg == null || imgPaths == null || imgUrls == null || imageBeanList == null) {
            return;
        }

        // Every child is discarded first, so tiles never pile up across repeated refreshes.
        flImg.removeAllViews();

        imgPaths.clear();
        imgUrls.clear();

        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());

            View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_flow_layout_img, null);

            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);

            if (iconDeleteRes != 0) {
                ivDelete.setImageResource(iconDeleteRes);
            }

            // The cast requires iv_desc's direct parent in item_flow_layout_img to be a
            // FrameLayout; giving it another parent type breaks this line.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivAdd.getLayoutParams();

            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            // This left margin, together with the FlowLayout's right padding, gives equal gaps on
            // both sides of every row.
            layoutParams.leftMargin = imgMargin;
            layoutParams.topMargin = ScreenUtils.dp2px(12.0F);

            final String imgPath;
            // A local path wins over the URL, so a picked photo is shown from disk even after it
            // has a URL. A bean with neither adds an empty entry, which setFitImage rejects
            // without loading anything.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }

            imgPaths.add(imgPath);

            PicassoUtil.setFitImage(context, imgPath, ivAdd);

            // The index is captured per tile. It stays valid because every delete rebuilds all
            // tiles with fresh indices.
            final int position = i;
            // findViewById called with the view's own id returns ivDelete itself.
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The bean at the tapped index is removed, and refreshImgView then
                            // renumbers the remaining tiles and rebuilds the derived lists.
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);
                            refreshImgView();
                        }
                    });
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // The whole imgPaths list is sent along with the tapped index, so the browser
                    // starts at that image and keeps tile order for the others.
                    intent.putExtra("filePath", (ArrayList) imgPaths);
                    context.startActivity(intent);
                }
            });


            // With canEdit false the badges are hidden, and no add tile is appended below, so the
            // grid is view-only.
            if (canEdit) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }

            flImg.addView(viewAdd);
        }

        //当照片数量小于最大数量显示添加按钮
        if (canEdit && imageBeanList.size() < imgCountMax) {
            // The add tile is always the last child, so the child indices of the image tiles still
            // match the bean indices.
            flImg.addView(getViewAdd());
        }
    }

    /**
     * Builds the trailing add tile from the same item layout, with the delete badge gone and the
     * same size and margins as the image tiles. Returns null only when there is no context.
     */
    private View getViewAdd() {
        View viewAdd = null;
        if (context != null) {
            viewAdd = LayoutInflater.from(context).inflate(R.layout.item_flow_layout_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);

            if (iconAddRes != 0) {
                ivAdd.setImageResource(iconAddRes);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivAdd.getLayoutParams();

            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            layoutParams.leftMargin = imgMargin;
            layoutParams.topMargin = ScreenUtils.dp2px(12.0F);

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage();
                }
            });
        }
        return viewAdd;
    }


    /**
     * 启动相册挑选图片
     */
    private void selectImage() {
        if (context != null) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            // Asks for no more than the free slots. For example, a limit of 4 with 1 image already
            // present allows 3 picks.
            intent.putExtra("max_num", imgCountMax - imageBeanList.size());
            intent.putExtra("extra_is_crop", false);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动相册挑选图片
     */
    public static void selectImage(FragmentActivity context, int imgCountMax, int requestCode, boolean isCrop) {
        // Static variant for callers without an instance: the full count becomes the pick limit,
        // and the caller chooses whether to crop.
        if (context != null) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra("max_num", imgCountMax);
            intent.putExtra("extra_is_crop", isCrop);
            context.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 添加单个UploadImageBean
     */
    public void addImageBean(UploadImageBean imageBean) {
        // Changes data only. Nothing appears until refreshImgView runs, and imgCountMax is not
        // enforced here.
        if (imageBeanList != null) {
            imageBeanList.add(imageBean);
        }
    }

    /**
     * 批量添加UploadImageBean
     */
    public void addImageBeanList(List<UploadImageBean> imageBeanList) {
        // Appends in order, without checking imgCountMax and without refreshing the tiles.
        if (this.imageBeanList != null) {
            this.imageBeanList.addAll(imageBeanList);
        }
    }

    /**
     * 获取UploadImageBean集合
     */
    public List<UploadImageBean> getImageBeanList() {
        // Returns the live list rather than a copy, so changes the caller makes affect later
        // refreshes.
        return this.imageBeanList == null ? new ArrayList<UploadImageBean>() : this.imageBeanList;
    }

    /**
     * 获取图片的imgUrl集合
     */
    public List<String> getImgUrls() {
        // Reflects the beans as of the last refreshImgView, in tile order.
        return this.imgUrls == null ? new ArrayList<String>() : this.imgUrls;
    }

    /**
     * 获取图片的imgPaths集合
     * 这个集合包括了网络图片、本地图片
     */
    public List<String> getImgPaths() {
        // Each entry is the local path when present, otherwise the URL, as chosen in
        // refreshImgView.
        return this.imgPaths == null ? new ArrayList<String>() : this.imgPaths;
    }


    /**
     * 清空图片集合
     */
    public void clearImageBeanList() {
        if (imageBeanList != null) {
            // Tiles stay on screen until refreshImgView runs.
            this.imageBeanList.clear();
        }
    }


    /**
     * 设置是否可编辑
     */
    public void setCanEdit(boolean canEdit) {
        // Takes effect on the next refreshImgView, which shows or hides the badges and the add
        // tile.
        this.canEdit = canEdit;
    }

    /**
     * 设置请求码
     */
    public void setRequestCode(int requestCode) {
        // Read when the add tile starts the picker, so set it before the user can tap that tile.
        this.requestCode = requestCode;
    }

    /**
     * 获取请求码
     */
    public int getRequestCode() {
        return requestCode;
    }
}
