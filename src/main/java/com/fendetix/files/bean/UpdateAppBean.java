/*
 * Model of the update response: a code plus a nested data object carrying the download link, the
 * server's version number, the notes and an update link, all read through getters only.
 */
package com.fendetix.files.bean;

/**
 * 版本更新接口的返回：{"code":0,"data":{"downloadurl":...,"versions":2,"remokes":...,"updateurl":...}}
 * 字段名与返回的json一致，由GsonUtils解析
 */
public class UpdateAppBean {
	private int code;
	private DateBean data;

	public int getCode() {
		return code;
	}

	public DateBean getData() {
		return data;
	}

	public static class DateBean {
		/**
		 * 安装包下载地址
		 */
		private String downloadurl;
		/**
		 * 服务器上的版本号
		 */
		private int versions;
		/**
		 * 更新说明
		 */
		private String remokes;
		private String updateurl;

		public String getDownloadurl() {
			return downloadurl;
		}

		public int getVersions() {
			return versions;
		}

		public String getRemokes() {
			return remokes;
		}

		public String getUpdateurl() {
			return updateurl;
		}
	}
}
