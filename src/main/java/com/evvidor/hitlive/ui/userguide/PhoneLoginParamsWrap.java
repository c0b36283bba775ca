/*
 * Holds the phone number and password for a login call; both are set in the constructor and can
 * only be read afterwards.
 */
package com.evvidor.hitlive.ui.userguide;

/**
 * 手机号登录参数
 */
public class PhoneLoginParamsWrap {
    private String phoneNum;
    private String password;

    public PhoneLoginParamsWrap(String phoneNum, String password) {
        this.phoneNum = phoneNum;
        this.password = password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPassword() {
        return password;
    }
}
