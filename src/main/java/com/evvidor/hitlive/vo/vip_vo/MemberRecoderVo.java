/*
 * Payment record page that keeps its rows in detail and returns that same list instance through
 * getDataList; the list is null until setDetail is called.
 */
package com.evvidor.hitlive.vo.vip_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * <B>支付记录表</B>
 */
public class MemberRecoderVo extends CommonResultList {
    private ArrayList<RecodeVo> detail;

    public ArrayList<RecodeVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<RecodeVo> detail) {
        this.detail = detail;
    }

    @Override
    public List getDataList() {
        return this.detail;
    }
}
