package com.tallarix.zbhui.homepage;

import android.widget.ImageView;

/**
 * One advert of a carousel or one picture of a gallery. type 0 = item (objInfo is the siid),
 * 1 = shop (the sid), 2 = web page ("title$url").
 */
public class Advert {
	private int id;
	private String imgUrl;
	private int type;
	private String objInfo;
	private ImageView imageView;
	private String shareImgurl;
	private String shareDesc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getObjInfo() {
		return objInfo;
	}

	public void setObjInfo(String objInfo) {
		this.objInfo = objInfo;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getShareImgurl() {
		return shareImgurl;
	}

	public void setShareImgurl(String shareImgurl) {
		this.shareImgurl = shareImgurl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
}
