package com.evvidor.hitlive.vo.notice;

/**
 * 动态
 */
public class DynamicBodyVo {

}
