/*
 * Plain holder for one album's path, name, cover-related path, item counts and size totals, with
 * only getters and setters and no checks, so unset fields stay null or zero.
 */
package com.fendetix.files.bean;

public class AlbumBean {
	/**
	 * Fields are package-private, so classes in this package can read them without the getters.
	 */
	String path;
	int num;
	String name;
	String  fengmpath;
	/**
	 * Nothing ties num to imagenum or videonum, or pathcun to imagecun and videocun; each is set
	 * on its own.
	 */
	int imagenum;
	/**
	 * 相片总大小
	 */
	double pathcun;
	/**
	 * 视频个数
	 */
	int videonum;
	/**
	 * 视频大小
	 */
	double videocun;
	/**
	 * 照片大小
	 */
	double imagecun;

	public double getImagecun() {
		return imagecun;
	}

	public void setImagecun(double imagecun) {
		this.imagecun = imagecun;
	}

	public double getVideocun() {
		return videocun;
	}

	public void setVideocun(double videocun) {
		this.videocun = videocun;
	}

	public int getVideonum() {
		return videonum;
	}

	public void setVideonum(int videonum) {
		this.videonum = videonum;
	}

	public double getPathcun() {
		return pathcun;
	}

	public void setPathcun(double pathcun) {
		this.pathcun = pathcun;
	}

	public int getImagenum() {
		return imagenum;
	}

	public void setImagenum(int imagenum) {
		this.imagenum = imagenum;
	}

	public String getFengmpath() {
		return fengmpath;
	}
	public void setFengmpath(String fengmpath) {
		this.fengmpath = fengmpath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
