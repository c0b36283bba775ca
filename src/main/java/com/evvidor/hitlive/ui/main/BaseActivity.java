/*
 * Base for the app's activities: onCreate sets the layout that the subclass names in getLayoutId
 * and caches a UserInfoPreUtil. onDestroy drops that cached reference, and getUserInfoUtil fetches
 * it again whenever it is null, so callers never get null from it.
 */
package com.evvidor.hitlive.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Holds this activity so subclasses and their listeners can use it as a Context.
     */
    Activity mActivity;
    private UserInfoPreUtil userInfoUtil;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutId());
        userInfoUtil = UserInfoPreUtil.getInstance(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (getUserInfoUtil() != null){
            userInfoUtil = null;
        }

    }

    protected abstract int getLayoutId();

    public UserInfoPreUtil getUserInfoUtil() {
        if(userInfoUtil == null){
            userInfoUtil = UserInfoPreUtil.getInstance(this);
        }
        return userInfoUtil;
    }
}
