/*
 * Shared payment constants: the two payment-type codes, a log tag and six string identifiers.
 */
package com.evvidor.hitlive.payUtils;

/**
 * 支付相关常量
 */
public interface PayConstant
{
	int PAY_TYPE_ALI = 1;
	int PAY_TYPE_WEIXIN = 2;
	String TAG = "pay";
	String ID_M_1 = "6";
	String ID_M_2 = "7";
	String ID_M_3 = "8";
	String ID_M_4 = "9";
	String ID_M_5 = "10";
	String ID_M_6 = "11";
	
}
