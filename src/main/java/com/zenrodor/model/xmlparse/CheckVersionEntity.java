/*
 * Holds a version-check reply as strings: the client's version and the latest one, whether the
 * client is current, whether the update may be skipped, and a link. Callers compare the flags as
 * text, and a flag that was never set stays null rather than defaulting to "0" or "1".
 */
package com.zenrodor.model.xmlparse;


/**
 * 版本检查结果 (SaxCheckVersion). isNew "1" means the client is current; update "0" means
 * the update is optional.
 */
public class CheckVersionEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	// 当前版本
	private String currentVersion;
	// 是否最新版本("1"为最新)
	private String isNew;
	// 最新版本
	private String newVersion;
	// 链接
	private String link;
	// 是否可选升级("0"为可选)
	private String update;

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Returns the raw flag text; this class gives no special meaning to null or to any value other
	 * than "0", so the caller decides how to treat them.
	 */
	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============CheckVersionEntity start ================\n");
		sb.append(super.toString());
		sb.append("currentVersion: ").append(this.currentVersion).append("\n");
		sb.append("isNew: ").append(this.isNew).append("\n");
		sb.append("newVersion: ").append(this.newVersion).append("\n");
		sb.append("link: ").append(this.link).append("\n");
		sb.append("update: ").append(this.update).append("\n");
		sb.append("===============CheckVersionEntity  end  ================\n");
		return sb.toString();
	}
}
