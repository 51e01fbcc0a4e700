package com.tallarix.zbhui.homepage;

/**
 * One entry of a home tab list: an item, shop or campaign id with its image and name.
 */
public class TabListItemObject {
	private int id;
	private String img;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
