/*
 * Keys for the "download" preference store shared by the update classes: the pending download id,
 * the saved file path and the file name.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

public class DownloadConstants {
	public static final String SP_NAME = "download";
	public static final String SP_DOWNLOAD_ID = "download_id";
	public static final String SP_DOWNLOAD_PATH = "download_path";
	public static final String SP_DOWNLOAD_NAME = "download_name";

}
