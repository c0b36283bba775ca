/*
 * One Qudian detail row: an amount, a type code, an obtained amount, a QR link and a first-share
 * flag, all kept as Strings.
 */
package com.evvidor.hitlive.vo.mine_qudian;

public class MineQudianVo {
	/** 数量 */
	private String nums ;
	/**类型1是趣点提现 2是趣点冻结  3：趣点解冻  4：广告抵扣 5:围观获得*/
	private String type ;
	/**获得数量*/
	private String get ;
	private String qaurl;
	/** 是否第一次分享   是1不是0*/
	private String isfirst;


	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGet() {
		return get;
	}
	public void setGet(String get) {
		this.get = get;
	}
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getQaurl() {
		return qaurl;
	}
	public void setQaurl(String qaurl) {
		this.qaurl = qaurl;
	}
	/**
	 * This getter and its setter both read and write the isfirst field, where 1 marks a first
	 * share and 0 does not.
	 */
	public String getFrist() {
		return isfirst;
	}
	public void setFrist(String frist) {
		this.isfirst = frist;
	}
	
}
