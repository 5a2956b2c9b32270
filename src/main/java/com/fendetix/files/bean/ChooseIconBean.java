/*
 * Immutable description of one selectable icon: string and drawable resource ids for its name and
 * picture, plus an int type that is passed through unchanged.
 */
package com.fendetix.files.bean;

/**
 * 可选的桌面图标：名称、图标和类型（类型对应ChooseIconAct.setActivity）
 */
public class ChooseIconBean {
	private int nameResId;
	private int iconResId;
	private int type;

	public ChooseIconBean(int nameResId, int iconResId, int type) {
		this.nameResId = nameResId;
		this.iconResId = iconResId;
		this.type = type;
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getType() {
		return type;
	}
}
