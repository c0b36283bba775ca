package com.evvidor.hitlive.vo.vip_vo;

/**
 * 支付记录
 */
public class RecodeVo {

}
