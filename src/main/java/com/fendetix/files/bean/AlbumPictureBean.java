/*
 * Holds the path and file name of one album entry; only the path has a getter.
 */
package com.fendetix.files.bean;

/**
 * 相册里的一个文件：路径和文件名
 */
public class AlbumPictureBean {
	private String path;
	private String file_name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
}
