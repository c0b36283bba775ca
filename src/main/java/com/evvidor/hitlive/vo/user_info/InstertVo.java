/*
 * Holds two strings, interest and sameinterest, as a plain bean with no checks or conversion.
 */
package com.evvidor.hitlive.vo.user_info;

public class InstertVo {
    /**
     * Each value is stored as given and is null until set, and the setters accept null or empty
     * text unchanged.
     */
    private String interest;
    private String sameinterest;

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getSameinterest() {
        return sameinterest;
    }

    public void setSameinterest(String sameinterest) {
        this.sameinterest = sameinterest;
    }
}
