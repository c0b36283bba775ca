/*
 * Message record parsed from strings. Ten of its eighteen fields also have setters, so a message
 * can be built or adjusted locally: type, userid, nickname, photo, level, isvip, content, index,
 * nums and praisenums. vip, date, opt4, gift, gifttype, name, url and showcoin can only be read.
 */
package com.evvidor.hitlive.vo.msg_vo;

/**
 * 消息（列表项，也作为聊天室消息的附加内容）
 */
public class MsgVo {

	private String type;
	private String userid;
	private String nickname;
	private String photo;
	private String level;
	/**
	 * vip has only a getter while isvip has both, so setting isvip leaves vip as it was parsed;
	 * neither is derived from the other.
	 */
	private String vip;
	private String isvip;
	private String content;
	private String date;
	private String opt4;
	/**
	 * gift, gifttype, name and url have no setters here, so this class offers no way to change
	 * them after parsing.
	 */
	private String gift;
	private String gifttype;
	private String name;
	private String url;
	/**
	 * index, nums and praisenums are strings, so any counting needs parsing and must allow for
	 * null when the field was absent.
	 */
	private String index;
	private String nums;
	private String showcoin;
	private String praisenums;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVip() {
		return vip;
	}

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public String getOpt4() {
		return opt4;
	}

	public String getGift() {
		return gift;
	}

	public String getGifttype() {
		return gifttype;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getPraisenums() {
		return praisenums;
	}

	public void setPraisenums(String praisenums) {
		this.praisenums = praisenums;
	}
}
