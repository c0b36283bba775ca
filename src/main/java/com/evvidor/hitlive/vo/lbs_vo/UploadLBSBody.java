/*
 * Response wrapper for the location upload, holding one UploadLBSVo as its body through a get/set
 * pair.
 */
package com.evvidor.hitlive.vo.lbs_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 上传位置信息返回实体
 */
public class UploadLBSBody extends CommonResultBody{
	
	private UploadLBSVo body;

	public UploadLBSVo getBody() {
		return body;
	}

	public void setBody(UploadLBSVo body) {
		this.body = body;
	}
	
}
