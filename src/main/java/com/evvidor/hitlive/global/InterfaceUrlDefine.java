package com.evvidor.hitlive.global;

/**
 * 接口定义：所有请求都发往 RequestClient.getBaseDataInterfaceUrl()，由 header.reqtype 区分
 */
public interface InterfaceUrlDefine {

}
