/*
 * Holds update metadata for the normal mode. It keeps the full and patch SHA-256 values in its own
 * fields, and every protocol setter is a no-op, so the protocol getters always report an empty
 * string or -1. newInstance lets AppUpdateInfo code create empty objects of this subtype, and
 * toString prints all fields.
 */
package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class NormalUpdateInfo extends AppUpdateInfo {
	/**
	 * Null until setSha256 is called.
	 */
	public String sha256 = null;
	public String patchSha256 = null;


	@Override
	public String getPatchSha256() {
		return patchSha256;
	}

	@Override
	public String getSha256() {
		return sha256;
	}

	@Override
	public AppUpdateInfo newInstance() {
		return new NormalUpdateInfo();
	}

	@Override
	public void setPatchSha256(String patchSha256) {
		this.patchSha256 = patchSha256;
	}

	/**
	 * The parameter is named md5, but its value is stored and returned as the SHA-256.
	 */
	@Override
	public void setSha256(String md5) {
		this.sha256 = md5;
	}

	@Override
	public String getProtocolUrl() {
		return "";
	}

	@Override
	public void setProtocolUrl(String url) {

	}

	@Override
	public int getProtocolCode() {
		// Returns -1 whatever setProtocolCode received, since that setter stores nothing.
		return -1;
	}

	@Override
	public void setProtocolCode(int code) {

	}
	@Override
	public String getProtocolTitle() {
		return "";
	}

	@Override
	public void setProtocolTitle(String title) {

	}

	@Override
	public String getProtocolContent() {
		return "";
	}

	@Override
	public void setProtocolContent(String content) {

	}

	@Override
	public String toString() {
		// 200 is only the starting capacity; the builder grows as needed.
		StringBuilder buffer = new StringBuilder(200);
		// The md5 and patchMd5 labels print the values of the SHA-256 getters. Fields are joined
		// by SEPARATOR inside square brackets.
		buffer.append("[")
				.append("stat:").append(stat).append(SEPARATOR)
				.append("msg:").append(msg).append(SEPARATOR)
				.append("filename:").append(filename).append(SEPARATOR)
				.append("vercode:").append(vercode).append(SEPARATOR)
				.append("vername:").append(vername).append(SEPARATOR)
				.append("durl:").append(durl).append(SEPARATOR)
				.append("patch:").append(this.patch).append(SEPARATOR)
				.append("patchProperties:")
				.append(this.patchProperties).append(SEPARATOR)
				.append("size:").append(size).append(SEPARATOR)
				.append("md5:").append(getSha256()).append(SEPARATOR)
				.append("patchSize:").append(patchSize)
				.append(SEPARATOR)
				.append("patchMd5:").append(getPatchSha256()).append(SEPARATOR)
				.append("level:").append(level)
				.append(SEPARATOR)
				.append("description:").append(description)
				.append(SEPARATOR)
				.append("isSlient:").append(isSlient).append(SEPARATOR)
				.append("isInstallOptimal:")
				.append(isInstallOptimal).append(SEPARATOR)
				.append("appstoreUpdate:")
				.append(appstoreUpdate)
				.append(SEPARATOR).append("isJumpToStore:")
				.append(isJumpToStore).append(SEPARATOR)
				.append("th_param:").append(thParam).append(SEPARATOR)
				.append("showSilentGuide:")
				.append(showSilentGuide).append(SEPARATOR)
				.append("]");
		return buffer.toString();
	}

}
