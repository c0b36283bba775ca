/*
 * One item shared by several lists, with id, name, count, price and diamonds as read-only strings.
 */
package com.evvidor.hitlive.vo.service;

/**
 * 服务项：充值套餐、表情包、兑换项
 */
public class ServiceVo {

	private String id;
	private String name;
	private String nums;
	private String price;
	private String diamonds;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNums() {
		return nums;
	}

	public String getPrice() {
		return price;
	}

	public String getDiamonds() {
		return diamonds;
	}
}
