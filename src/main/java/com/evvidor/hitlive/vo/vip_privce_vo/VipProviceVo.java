/*
 * Holds one purchasable plan entirely as strings: id, period count, name, list price, paid price,
 * per-day price, bonus amount and money. Prices stay as text for display and are turned into
 * doubles on demand through StringUtil.string2Double for arithmetic.
 */
package com.evvidor.hitlive.vo.vip_privce_vo;

import com.obnovan.base.utils.StringUtil;

public class VipProviceVo {
	private String pid;// 购买id	String
	private String showprice;// 优惠前价格	String
	private String price;// 购买价
	private String priceofday;// 每天价格
	private String name;// 购买项名	String
	private String nums;// 购买的期数	String
	private String present;// 赠送充值币	String

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPriceofday() {
		return priceofday;
	}

	public void setPriceofday(String priceofday) {
		this.priceofday = priceofday;
	}

	private String money;

	/**
	 * The realprice argument goes into the price field read by getRealPrice; present, priceofday
	 * and money are left null here and must be set through their setters.
	 */
	public VipProviceVo(String pid, String nums, String name, String realprice,String showprice) {
		this.pid = pid;
		this.price = realprice;
		this.showprice = showprice;
		this.nums = nums;
		this.name = name;
	}

	public VipProviceVo() {

	}


	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPresent() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getShowprice() {
		return showprice;
	}
	public double getShowpriceDouble() {
		return StringUtil.string2Double(showprice);
	}


	public void setShowprice(String showprice) {
		this.showprice = showprice;
	}

	public String getRealPrice() {
		return price;
	}

	/**
	 * Parses the same price field the constructor fills from realprice; getShowpriceDouble and
	 * getRealPriceofDayDouble parse their own fields the same way.
	 */
	public double getRealPriceDouble() {
		return StringUtil.string2Double(price);
	}
	public double getRealPriceofDayDouble() {
		return StringUtil.string2Double(priceofday);
	}

	/**
	 * Writes the same price field that the constructor's realprice argument fills.
	 */
	public void setRealPrice(String price) {
		this.price = price;
	}

}
