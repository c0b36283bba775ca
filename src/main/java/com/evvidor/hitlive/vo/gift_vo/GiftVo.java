/*
 * Gift entry parsed from the server. nums, mIndex and select have setters, so the chosen state,
 * the index and the count can change in place while id, type, url, name and price stay as
 * received. select is false until it is set.
 */
package com.evvidor.hitlive.vo.gift_vo;

/**
 * 礼物：type 1 连送，2 大礼物；mIndex、select 为本地状态
 */
public class GiftVo {

	private String id;
	private String type;
	private String url;
	private String name;
	private String price;
	private String nums;
	private String mIndex;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getmIndex() {
		return mIndex;
	}

	public void setmIndex(String mIndex) {
		this.mIndex = mIndex;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
