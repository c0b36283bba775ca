/*
 * Response whose body is a nested BodyVo holding only the picture url. The nested class is static,
 * so it needs no outer instance.
 */
package com.evvidor.hitlive.vo.app_start_pic;

import com.evvidor.hitlive.vo.base.CommonResultBody;

/**
 * 启动页图片
 */
public class AppStartPicBody extends CommonResultBody {

	private BodyVo body;

	@Override
	public BodyVo getBody() {
		return body;
	}

	public static class BodyVo {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
