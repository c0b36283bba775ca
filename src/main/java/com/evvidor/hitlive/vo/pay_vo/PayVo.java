/*
 * Serializable result of a payment or purchase: order id, order time, signature, payment channel
 * fields, the account and outcome codes, plus the key expiry and expression link that only those
 * purchases return. All values are Strings, so codes such as costlevel and result are compared as
 * text. nums is the only field with a default.
 */
package com.evvidor.hitlive.vo.pay_vo;

import java.io.Serializable;

public class PayVo implements Serializable {

	/**
	 * Fixed so that serialized PayVo instances stay readable across compatible field changes;
	 * changing this value makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = -1045180530565328823L;
	/** 预支付订单号 */
	private String orderid;
	/** 预支付交易时间，时间格式为YYYY-MM-DD HH:MM:SS */
	private String ordertime;
	/** 交易签名串 */
	private String sign;
	/** 支付账号，支付宝账号或微的openid */
	private String paytype;
	/** 支付方式，货币模式支付类型(1:加密、2:明文),直接支付类型(11:支付宝、22:微信) */
	private String openservice;
	/** 用户账户 */
	private String account;
	/**购买钻石或者余额*/
	private String lotterynums;
	/**0是正常 1是无余额 2是无次数*/
	private String costlevel;
	/**0续期成功 1是无余额*/
	private String result;
	/** 钥匙过期时间,格式:0000-00-00 00:00:00(即年-月-日 小时:分钟:秒).只有钥匙购买 才返回此字段*/
	private String expiration;
	/** 分享达人表情UIURL地址 只有购买表情成功后才返回此字段*/
	private String expression;
	/**兑换赠送*/
	private String nums= "0";
	
	
	
	/**
	 * Returns "0" for a new instance until setNums is called; passing null to setNums makes this
	 * return null.
	 */
	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLotterynums() {
		return lotterynums;
	}

	public void setLotterynums(String lotterynums) {
		this.lotterynums = lotterynums;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getOpenservice() {
		return openservice;
	}

	public void setOpenservice(String openservice) {
		this.openservice = openservice;
	}
	
	/**
	 * Prints only six fields, orderid through account; lotterynums, costlevel, result, expiration,
	 * expression and nums are left out, and null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "PayVo [orderid="+orderid+", ordertime="+ordertime+", sign="+sign+", paytype="+paytype+", openservice="+openservice+", account="+account+"]";
	}

}
