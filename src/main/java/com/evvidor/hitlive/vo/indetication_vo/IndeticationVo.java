/*
 * The verification form as returned by the server, all as strings with getters only. Since audit
 * may be empty or missing rather than a code, compare it as text and allow for null or empty.
 */
package com.evvidor.hitlive.vo.indetication_vo;

/**
 * 认证状态：audit 空 未认证，1 审核中，-1 未通过；type 1 个人，2 企业
 */
public class IndeticationVo {

	private String audit;
	private String type;
	private String name;
	private String mobile;
	private String number;
	private String content;
	private String cname;
	private String url;

	public String getAudit() {
		return audit;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNumber() {
		return number;
	}

	public String getContent() {
		return content;
	}

	public String getCname() {
		return cname;
	}

	public String getUrl() {
		return url;
	}
}
