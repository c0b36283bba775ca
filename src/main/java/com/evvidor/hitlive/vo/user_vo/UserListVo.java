/*
 * Holds one response's user data: a detail list of UserVo entries that the base class reaches
 * through getDataList, two further UserVo lists named top and topone, and a large set of string
 * fields read and written by plain accessors. No accessor converts, copies or checks a value, so
 * counts, balances and flags all stay text, and unset fields read back as null. The lists are
 * stored and returned by reference, so the caller and this object share the same list objects.
 */
package com.evvidor.hitlive.vo.user_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class UserListVo extends CommonResultList {

	/**
	 * The scalar fields below are independent strings, and a response that fills only some of them
	 * leaves the rest null.
	 */
	private String members;
	private String id;
	private String name;
	/**
	 * url, helpurl, logourl, privacyurl, serviceurl, codeurl, shareurl, ruleurl, videourl and
	 * userurl are all plain text, and none of them is parsed or checked as a link.
	 */
	private String url;
	private String join;
	/**
	 * payAccount is the only camel-case field name here, and its accessors follow it as
	 * getPayAccount and setPayAccount.
	 */
	private String payAccount;
	private String myindex;
	private String nickname;
	private String account;
	private String birthday;
	private String black;
	private String city1;
	/**
	 * Counts such as contactnums, paynums and onlinenums are text, so adding two of them with +
	 * joins the strings: "3" + "4" gives "34". Parse them before doing arithmetic.
	 */
	private String contactnums;
	private String funs;
	private String helpurl;
	private String leftcoin;
	/**
	 * level, star, vip and rank are separate from the user-prefixed fields further down, and
	 * nothing keeps the two groups in step.
	 */
	private String level;
	private String logourl;
	private String privacyurl;
	private String quarl;
	private String remark;
	private String report;
	private String senddiamond;
	private String serviceurl;
	private String sex;
	private String showcoin;
	private String videos;
	private String photo;
	/**
	 * Flags such as isnew and black are strings rather than booleans, so callers must compare
	 * their text.
	 */
	private String isnew;
	private String paynums;
	private String onlinenums;
	private String videousers;
	private String codeurl;
	/**
	 * top, topone and detail are three separate UserVo lists, and only detail is exposed through
	 * getDataList, so code working through the base type never sees top or topone.
	 */
	private ArrayList<UserVo> top;
	/**
	 * balance, leftcoin, showcoin and cost are kept as the given text, with no rounding or numeric
	 * checks.
	 */
	private String balance;
	private String shareicon;
	private String sharetitle;
	private String shareurl;
	private ArrayList<UserVo> topone;
	private String ruleurl;
	private String star;
	private String vip;
	private String cost;
	private String rank;
	/**
	 * This list backs getDataList, so if it is left null, getDataList also returns null rather
	 * than an empty list.
	 */
	private ArrayList<UserVo> detail;
	private String videourl;
	private String videophoto;

	/**
	 * The field ruls is distinct from ruleurl above, and both are plain strings.
	 */
	private String ruls;

	private String content;
	/**
	 * The user-prefixed fields from here on form their own group beside id, nickname, level and
	 * the rest, and each is set independently of them.
	 */
	private String usercontact;
	private String userstars;
	private String userlevel;
	private String usernickname;
	private String userurl;
	private String userid;
	private String userofficiallevel;

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJoin() {
		return join;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getMyindex() {
		return myindex;
	}

	public void setMyindex(String myindex) {
		this.myindex = myindex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getContactnums() {
		return contactnums;
	}

	public void setContactnums(String contactnums) {
		this.contactnums = contactnums;
	}

	public String getFuns() {
		return funs;
	}

	public void setFuns(String funs) {
		this.funs = funs;
	}

	public String getHelpurl() {
		return helpurl;
	}

	public void setHelpurl(String helpurl) {
		this.helpurl = helpurl;
	}

	public String getLeftcoin() {
		return leftcoin;
	}

	public void setLeftcoin(String leftcoin) {
		this.leftcoin = leftcoin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getPrivacyurl() {
		return privacyurl;
	}

	public void setPrivacyurl(String privacyurl) {
		this.privacyurl = privacyurl;
	}

	public String getQuarl() {
		return quarl;
	}

	public void setQuarl(String quarl) {
		this.quarl = quarl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getSenddiamond() {
		return senddiamond;
	}

	public void setSenddiamond(String senddiamond) {
		this.senddiamond = senddiamond;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getPaynums() {
		return paynums;
	}

	public void setPaynums(String paynums) {
		this.paynums = paynums;
	}

	public String getOnlinenums() {
		return onlinenums;
	}

	public void setOnlinenums(String onlinenums) {
		this.onlinenums = onlinenums;
	}

	public String getVideousers() {
		return videousers;
	}

	public void setVideousers(String videousers) {
		this.videousers = videousers;
	}

	public String getCodeurl() {
		return codeurl;
	}

	public void setCodeurl(String codeurl) {
		this.codeurl = codeurl;
	}

	public ArrayList<UserVo> getTop() {
		return top;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through getTop.
	 */
	public void setTop(ArrayList<UserVo> top) {
		this.top = top;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getShareicon() {
		return shareicon;
	}

	public void setShareicon(String shareicon) {
		this.shareicon = shareicon;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public ArrayList<UserVo> getTopone() {
		return topone;
	}

	public void setTopone(ArrayList<UserVo> topone) {
		this.topone = topone;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public ArrayList<UserVo> getDetail() {
		return detail;
	}

	/**
	 * Stores the list by reference, so anything added to it afterwards also shows through
	 * getDetail and getDataList.
	 */
	public void setDetail(ArrayList<UserVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns detail as a raw List, so this method gives callers no element type and they must
	 * cast entries to UserVo themselves.
	 */
	@Override
	public List getDataList() {
		return this.detail;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getVideophoto() {
		return videophoto;
	}

	public void setVideophoto(String videophoto) {
		this.videophoto = videophoto;
	}

	public String getRuls() {
		return ruls;
	}

	public void setRuls(String ruls) {
		this.ruls = ruls;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsercontact() {
		return usercontact;
	}

	public void setUsercontact(String usercontact) {
		this.usercontact = usercontact;
	}

	public String getUserstars() {
		return userstars;
	}

	public void setUserstars(String userstars) {
		this.userstars = userstars;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserofficiallevel() {
		return userofficiallevel;
	}

	public void setUserofficiallevel(String userofficiallevel) {
		this.userofficiallevel = userofficiallevel;
	}

}
