/*
 * Serializable video or live-room record. Most fields are strings with getters and setters, so
 * screens can patch one field at a time. vip, ctype, size, endtime, news, opt1, delaytime,
 * expiration and expression can only be read; of those, opt1, delaytime, expiration and expression
 * can still change through updateVo.
 */
package com.evvidor.hitlive.vo.video.videoList_vo;

import java.io.Serializable;

/**
 * 视频/直播间：videotype 0 暂停，1 直播中，2 回放，3 已结束；contact、gag、news 为 0/1 标志
 */
public class VideoVo implements Serializable {

	/**
	 * Identity and listing fields. updateVo never touches these, so a merge keeps id, userid and
	 * title.
	 */
	private String id;
	private String userid;
	private String nickname;
	private String photo;
	private String sex;
	private String level;
	private String vip;
	private String hostvip;
	private String title;
	private String url;
	private String imgurl;
	private String ctype;
	private String videotype;
	private String size;
	private String city1;
	private String city2;
	private String begintime;
	private String endtime;
	private String remark;
	private String reason;
	/**
	 * news is read-only; contact and gag can be set locally and are also merged by updateVo.
	 */
	private String news;
	private String contact;
	private String gag;
	/**
	 * showcoin and the fields after it are the live-room part that updateVo merges, except
	 * addfansnums and quarl, which it leaves alone.
	 */
	private String showcoin;
	private String opt1;
	private String opt4;
	private String delaytime;
	private String addfansnums;
	private String officialtext;
	private String shareurl;
	private String quarl;
	private String account;
	private String expiration;
	private String expression;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public void setHostvip(String hostvip) {
		this.hostvip = hostvip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCtype() {
		return ctype;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getSize() {
		return size;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNews() {
		return news;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}

	public String getOpt1() {
		return opt1;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public String getAddfansnums() {
		return addfansnums;
	}

	public void setAddfansnums(String addfansnums) {
		this.addfansnums = addfansnums;
	}

	public String getOfficialtext() {
		return officialtext;
	}

	public void setOfficialtext(String officialtext) {
		this.officialtext = officialtext;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public void setQuarl(String quarl) {
		this.quarl = quarl;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getExpression() {
		return expression;
	}

	/** 用服务器返回的直播间信息更新本对象，未返回的字段保持不变 */
	public void updateVo(VideoVo vo) {
		// vo must not be null. Only non-null values are copied, and an empty string is not null,
		// so it does replace the old value. Example: gag is "0" and showcoin is "120"; vo has gag
		// "1" and showcoin null, so afterwards gag is "1" and showcoin stays "120".
		if (vo.showcoin != null) showcoin = vo.showcoin;
		if (vo.contact != null) contact = vo.contact;
		if (vo.gag != null) gag = vo.gag;
		// opt1 has no setter, so a merge here or a fresh parse is the only way it changes.
		if (vo.opt1 != null) opt1 = vo.opt1;
		if (vo.opt4 != null) opt4 = vo.opt4;
		if (vo.delaytime != null) delaytime = vo.delaytime;
		if (vo.officialtext != null) officialtext = vo.officialtext;
		if (vo.shareurl != null) shareurl = vo.shareurl;
		if (vo.account != null) account = vo.account;
		if (vo.expiration != null) expiration = vo.expiration;
		// Fields outside these eleven, such as videotype and addfansnums, keep their values even
		// when vo carries new ones.
		if (vo.expression != null) expression = vo.expression;
	}
}
