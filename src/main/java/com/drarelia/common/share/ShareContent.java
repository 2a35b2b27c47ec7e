/*
 * Serializable value object holding the text, image, link and payload of one share action, plus a
 * type tag that picks the kind of share.
 */
package com.drarelia.common.share;

import java.io.Serializable;

public class ShareContent implements Serializable {
	private String title;// 标题
	private String descr;// 详情描述
	private String imageUrl;
	private String url;//链接地址
	private String shareType;//分享类型，如直播分享：LIVE
	/**
	 * For Java serialization of a ShareContent to succeed, the object held here must itself be
	 * Serializable.
	 */
	private Object shareObj;// 分享的实体

	/**
	 * The two tag values differ in case ("LIVE" and "link"), so any comparison must use these
	 * constants rather than retyped strings.
	 */
	public static final String LIVE = "LIVE";
	public static final String LINK = "link";

	public ShareContent(String title, String descr, String imageUrl, String url, String shareType, Object shareObj){
		this.title = title;
		this.descr = descr;
		this.imageUrl = imageUrl;
		this.url = url;
		this.shareType = shareType;
		this.shareObj = shareObj;
	}

	public String getDescr() {
		return descr;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Object getShareObj() {
		return shareObj;
	}

	public String getShareType() {
		return shareType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setShareObj(Object shareObj) {
		this.shareObj = shareObj;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints all six fields; shareObj is rendered with its own toString.
	 */
	@Override
	public String toString() {
		return "ShareContent{" +
				"title='" + title + '\'' +
				", descr='" + descr + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", url='" + url + '\'' +
				", shareType='" + shareType + '\'' +
				", shareObj=" + shareObj +
				'}';
	}
}
