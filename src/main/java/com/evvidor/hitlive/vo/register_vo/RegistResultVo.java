package com.evvidor.hitlive.vo.register_vo;

/**
 * 重置密码结果
 */
public class RegistResultVo {

}
