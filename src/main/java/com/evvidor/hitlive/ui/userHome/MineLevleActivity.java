/*
 * Shows the user's level, experience and a progress bar, and offers shortcuts to the tasks that
 * earn experience. onCreate binds the views, then requests "F00.69"; the callback copies the
 * level, range bounds and current value into fields and calls updateView, which sets the level
 * icon and the "cost/max" text and sizes the bar. All task rows share one click handler: some
 * close the screen with RESULT_OK, one starts publishing, one opens a share dialog that is built
 * lazily and reports success with "F00.10", and one opens the account screen after a phone-login
 * check. Activity results are forwarded to the share dialog.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.vo.InsigniaLeveVo.RankVipListBody;
import com.evvidor.hitlive.vo.InsigniaLeveVo.RankVipListVo;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.telmeNo.ShareUtilCallBack;

/**
 * 功能描述:我的等级
 */
public class MineLevleActivity extends TopBarBaseActivity implements View.OnClickListener {

    /**
     * Level range bounds and current value as server strings; null until the first response.
     */
    private String minNum;
    private String maxNum;
    private String cost;
    private String level;
    private TextView user_exp;
    private ImageView other_user_level;
    private View lever_sick_bar;
    private ShareDialog shareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData("F00.69", new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                RankVipListVo mRankVipListVo = ((RankVipListBody) resultBody).getBody();
                if (mRankVipListVo != null) {
                    level = mRankVipListVo.getLevel();
                    minNum = mRankVipListVo.getMinnums();
                    maxNum = mRankVipListVo.getMaxnums();
                    cost = mRankVipListVo.getCost();
                    updateView();
                }
            }
        });
    }

    /**
     * The text is always set, but the bar is resized only when all three values are non-empty;
     * otherwise it keeps its size from the layout.
     */
    protected void updateView() {
        PublicUtils.setLevel(other_user_level, level);
        user_exp.setText(mActivity.getResources().getString(R.string.user_exp) + "  " + cost + "/" + maxNum);
        if (!StringUtil.isEmpty(minNum) && !StringUtil.isEmpty(maxNum) && !StringUtil.isEmpty(cost)) {
            // x is the distance left to the top of the level and y is the span of the level, so
            // the bar fills 1 - x/y of the width left after a dp_60 margin on each side. E.g. min
            // 100, max 500, cost 300: x=200, y=400, so it fills 0.5 of that width.
            int x = StringUtil.string2int(maxNum) - StringUtil.string2int(cost);
            int y = StringUtil.string2int(maxNum) - StringUtil.string2int(minNum);
            // Casting to float before dividing keeps the ratio from being truncated by integer
            // division.
            int widith = (int) ((screenWidth - (getResources().getDimensionPixelSize(R.dimen.dp_60) * 2)) * (1 - (float) x / (float) y));
            int height = getResources().getDimensionPixelSize(R.dimen.dp_17);
            // New RelativeLayout params carry only width and height, so they replace any params
            // the bar had before.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widith,height);
            lever_sick_bar.setLayoutParams(params);
        }
    }

    private void initView() {
        user_exp = (TextView) findViewById(R.id.user_exp);
        lever_sick_bar = findViewById(R.id.lever_sick_bar);
        other_user_level = (ImageView) findViewById(R.id.other_user_level);
        LinearLayout start_live_layout = (LinearLayout) findViewById(R.id.start_live_layout);
        LinearLayout watch_live_layout = (LinearLayout) findViewById(R.id.watch_live_layout);
        LinearLayout share_video_layout = (LinearLayout) findViewById(R.id.share_video_layout);
        LinearLayout share_app_layout = (LinearLayout) findViewById(R.id.share_app_layout);
        LinearLayout send_gift_layout = (LinearLayout) findViewById(R.id.send_gift_layout);
        LinearLayout receive_gift_layout = (LinearLayout) findViewById(R.id.receive_gift_layout);
        LinearLayout first_buy_layout = (LinearLayout) findViewById(R.id.first_buy_layout);

        start_live_layout.setOnClickListener(this);
        watch_live_layout.setOnClickListener(this);
        share_video_layout.setOnClickListener(this);
        share_app_layout.setOnClickListener(this);
        send_gift_layout.setOnClickListener(this);
        receive_gift_layout.setOnClickListener(this);
        first_buy_layout.setOnClickListener(this);
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_level;
    }

    @Override
    protected String getViewTitle() {
        return mActivity.getResources().getString(R.string.mine_level_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_live_layout:
                PublicUtils.startPublishLogic(mActivity, getUserInfoUtil());
                break;
            case R.id.watch_live_layout:
            case R.id.share_video_layout:
            case R.id.send_gift_layout:
            case R.id.receive_gift_layout:
                // These four tasks are done elsewhere, so the screen closes with RESULT_OK and
                // leaves the caller to act on it.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.share_app_layout:
                showShareDialog();
                //分享
                break;
            case R.id.first_buy_layout:
                // Buying needs a login with a phone; without one the user is sent to the login
                // screen.
                if(PublicUtils.isLoginWithPhone(mActivity)){
                    Intent intent2=new Intent();
                    intent2.setClass(mActivity, MineAccountActivity.class);
                    startActivity(intent2);
                }else{
                    PublicUtils.goLoginActivity(mActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused; only shareSuccess does anything, while failure and
     * cancel are ignored.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mActivity, new ShareUtilCallBack() {
                @Override
                public void shareSuccess() {
                    // Reports the completed share with request "F00.10" and no body; a toast
                    // confirms once the server answers.
                    postShare();
                }

                @Override
                public void shareFailed() {

                }

                @Override
                public void shareCancel() {

                }

            });
        }
        // Shares the user's stored share URL, id, name and logo; the last two arguments are fixed
        // values.
        shareDialog.showDiglog(getUserInfoUtil().getSpUserShareUrl(), getUserInfoUtil().getSpUserId(), getUserInfoUtil()
                .getSpUserName(), getUserInfoUtil().getSpUserLogoUrl(), 0, "");
    }

    protected void postShare() {
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.10", null,
                new RequestAbstraceCallBack() {

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        ToastTools.showToast(mActivity, "分享成功");
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the dialog's handler so share flows it started can complete; nothing
        // happens before the dialog exists.
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }
}
