/*
 * Holds the fields of an image upload reply as thirteen strings, each read through a getter. The
 * class declares no setters or constructor, so no code here assigns them, and a getter returns
 * null for any field left unset.
 */
package com.obnovan.base.widgets.uploadImage;

/**
 * 图片上传返回：result 为 "1" 表示成功
 */
public class UploadImageResultVo {

	/**
	 * Kept as text, so a check against the success value is a string comparison, not a numeric
	 * one.
	 */
	private String result;
	private String url;
	private String surl;
	private String id;
	private String account;
	private String level;
	private String showcoin;
	private String quarl;
	private String shareurl;
	private String officialtext;
	/**
	 * Also plain text; no date parsing happens in this class.
	 */
	private String expiration;
	private String expression;
	private String detail;

	public String getResult() {
		return result;
	}

	public String getUrl() {
		return url;
	}

	public String getSurl() {
		return surl;
	}

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getLevel() {
		return level;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getQuarl() {
		return quarl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getOfficialtext() {
		return officialtext;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getExpression() {
		return expression;
	}

	public String getDetail() {
		return detail;
	}
}
