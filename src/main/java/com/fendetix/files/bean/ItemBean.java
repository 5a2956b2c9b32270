/*
 * Plain holder for one list entry: an int type and three strings for time, title and content,
 * accessed only through getters and setters.
 */
package com.fendetix.files.bean;

public class ItemBean {
	//分别对应布局
	private int crateType = 0;
	/**
	 * The three strings stay null until set, and crateTime is stored as text, not a parsed time.
	 */
	private String crateTime;
	private String crateTitle;
	private String crateContext;

	public int getCrateType() {
		return crateType;
	}

	public void setCrateType(int crateType) {
		this.crateType = crateType;
	}

	public String getCrateTime() {
		return crateTime;
	}

	public void setCrateTime(String crateTime) {
		this.crateTime = crateTime;
	}

	public String getCrateTitle() {
		return crateTitle;
	}

	public void setCrateTitle(String crateTitle) {
		this.crateTitle = crateTitle;
	}

	public String getCrateContext() {
		return crateContext;
	}

	public void setCrateContext(String crateContext) {
		this.crateContext = crateContext;
	}

}
