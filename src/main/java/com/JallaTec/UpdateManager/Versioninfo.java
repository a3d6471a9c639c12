/*
 * A plain holder of four strings for one version entry; every field stays null until its setter is
 * called.
 */
package com.JallaTec.UpdateManager;

/**
 * 版本信息
 */
public class Versioninfo {
	private String fname;//文件名称
	private String path;//路径
	/**
	 * Kept as a string, so any comparison between versions is left to the caller.
	 */
	private String version;//版本号
	private String type;//类型

	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
