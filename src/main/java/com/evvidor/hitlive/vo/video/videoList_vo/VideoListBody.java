/*
 * Typed response wrapper for a video list: getBody returns the stored VideoListVo, and
 * getCommonResultList hands back that same object as a CommonResultList, so generic list handling
 * sees this body.
 */
package com.evvidor.hitlive.vo.video.videoList_vo;

import com.evvidor.hitlive.vo.base.CommonResultList;
import com.evvidor.hitlive.vo.base.CommonResultListBody;

/**
 * <B>视频列表</B>
 */
public class VideoListBody extends CommonResultListBody{
    private VideoListVo body;

    @Override
    public VideoListVo getBody() {
        return body;
    }

    public void setBody(VideoListVo body) {
        this.body = body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
