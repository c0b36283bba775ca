/*
 * Payload for the Qudian list screen: balance, spending limit, freeze state, share and QR links,
 * withdrawal counts and two MineQudianVo lists, with every value kept as a String. Only detail
 * feeds the base class's generic data list; detail1 is reached through its own accessors.
 */
package com.evvidor.hitlive.vo.mine_qudian;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class MineQudianListVo extends CommonResultList{

	/**账号*/
	private String account;
	/**余额  单位是元里面有两位小数*/
	private String balance;
	/**花费限制   花费大于这个额度需要提示  */
	private String limit;
	/**账户冻结  )1  :冻结    2:  解冻*/
	private String freeze;
	/**趣号  */
	private String showcoin;
	/**二维码地址  */
	private String qaurl;
	/**趣点详情    */
	private ArrayList< MineQudianVo> detail;
	/**底部详情分页  */
	private ArrayList< MineQudianVo> detail1;
	/**钻石趣号(可提现    */
	private String diamondquarl;
	/**
	 * These five fields have no noted meaning; each is a plain String that stays null until its
	 * setter runs.
	 */
	private String comment;
	private String money;
	private String logourl;
	private String shareurl;
	private String codeimg;
	/**钻石今日提现数量 */
	private String todaynums;
	/**钻石累计提现 */
	private String cashnums;
	/**成功邀请人数 */
	private String quarl;
	/** 是否第一次分享*/
	private String first;
	/** 是否是新人首次兑换,1可以兑换*/
	private String benefitnums;

	
	
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getTodaynums() {
		return todaynums;
	}
	public void setTodaynums(String todaynums) {
		this.todaynums = todaynums;
	}
	public String getDiamondquarl() {
		return diamondquarl;
	}
	public void setDiamondquarl(String diamondquarl) {
		this.diamondquarl = diamondquarl;
	}
	public String getQuarl() {
		return quarl;
	}
	public void setQuarl(String quarl) {
		this.quarl = quarl;
	}
	public String getShowcoin() {
		return showcoin;
	}
	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}
	/**
	 * Returns whatever list was last set, possibly null; it is never merged with detail.
	 */
	public ArrayList<MineQudianVo> getDetail1() {
		return detail1;
	}
	public void setDetail1(ArrayList<MineQudianVo> detail1) {
		this.detail1 = detail1;
	}
	public String getCashnums() {
		return cashnums;
	}
	public void setCashnums(String cashnums) {
		this.cashnums = cashnums;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getCodeimg() {
		return codeimg;
	}
	public void setCodeimg(String codeimg) {
		this.codeimg = codeimg;
	}
	public ArrayList<MineQudianVo> getDetail() {
		return detail;
	}
	public void setDetail(ArrayList<MineQudianVo> detail) {
		this.detail = detail;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * Returned as text, so a caller that needs arithmetic must parse it, for example 12.50 for
	 * twelve and a half yuan.
	 */
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	/**
	 * The threshold is returned as text; the prompt for spending above it is not checked or raised
	 * anywhere in this class.
	 */
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	/**
	 * Raw status string where 1 means frozen and 2 means unfrozen; any other value passes through
	 * unchecked.
	 */
	public String getFreeze() {
		return freeze;
	}
	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}
	public String getQaurl() {
		return qaurl;
	}
	public void setQaurl(String qaurl) {
		this.qaurl = qaurl;
	}
	
	/**
	 * Uses the raw List type, so callers get no element type; it returns detail, or null if detail
	 * was never set.
	 */
	@Override
	public List getDataList() {
		return detail;
	}
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	/**
	 * A value of 1 allows the new-user first exchange; nothing here validates the value.
	 */
	public String getBenefitnums() {
		return benefitnums;
	}
	public void setBenefitnums(String benefitnums) {
		this.benefitnums = benefitnums;
	}
	
	
	
}
