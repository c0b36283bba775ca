/*
 * Wraps one UserVo as the body of a CommonResultBody result, read and written through plain
 * accessors.
 */
package com.evvidor.hitlive.vo.user_vo;

import com.evvidor.hitlive.vo.base.CommonResultBody;

public class UserBody extends CommonResultBody {

    private UserVo body;

    public UserVo getBody() {
        return body;
    }

    public void setBody(UserVo body) {
        this.body = body;
    }

}
