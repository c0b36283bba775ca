/*
 * Plain holder for one download segment's index, length and start and end positions.
 */
package com.evvidor.hitlive.pubUse.softupdate;

public class DownloadBean {
    public int index;
    /** 线程长度
     */
    public int amount;
    /** 开始坐标
     */
    public int starPos;
    /** 结束坐标
     */
    public int endPos;

}
