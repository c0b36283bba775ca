/*
 * Hosts the app's two main tabs, videos and self, in a ViewPager with swiping turned off; pages
 * change only through the two icon buttons and setCurrentToHot. onCreate starts loading gift data,
 * runs an update check and sets up push, then builds the views. SetCurrentItem moves the pager and
 * sets each icon to its normal or selected image, animating the selected one. Leaving by the back
 * button takes two presses within two seconds, and activity results are passed to the tab
 * fragments.
 */
package com.evvidor.hitlive.ui.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.softupdate.SoftCheckUpdateUtil;
import com.evvidor.hitlive.ui.live.gift.GiftDateUtil;
import com.evvidor.hitlive.ui.publicUse.adapter.PagerFragmentAdapter;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.telmeNo.UmPushUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    String TAG = "MainActivity";
    public final static int TYPE_VIDEOS=0;
    public final static int TYPE_SELF=1;
	private ImageButton[] mIconBtns;
	/**
	 * Button ids, image pairs and mFragments share indexes with the TYPE_ constants: 0 is videos
	 * and 1 is self. In mButtonImageRID, column 0 holds the normal image and column 1 the selected
	 * one.
	 */
	final int[] mButtonRID = { R.id.icon_videos, R.id.icon_self };

	final int[][] mButtonImageRID = { { R.drawable.icon_main_videos_normal, R.drawable.icon_main_videos_selected },
									  { R.drawable.icon_main_self_normal, R.drawable.icon_main_self_select } };

	private ForbidSlideViewPager mainViewPager;
	private ArrayList<Fragment> mFragments;
    SelfFragment mSelfMainFragment;
    MainFragment mVideosMainFragment;
	private PushAgent mPushAgent;
    ImageView main_classify_pulish;
    /**
     * Maps the id of a tapped tab icon to its page index.
     */
    View.OnClickListener mIcOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            case R.id.icon_videos:
                SetCurrentItem(TYPE_VIDEOS);
                break;
            case R.id.icon_self:
                SetCurrentItem(TYPE_SELF);
                break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_list;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        ThisApplication.getInstance().addActivity(this);
        // Gift data loading starts with a null callback, so nothing here waits for its result.
        GiftDateUtil.getInstace(mActivity). loadDate(null);
        //更新软件
        SoftCheckUpdateUtil.getInstance().checkSoftUpdate(this,false, DeviceInfoUtil.getScreenWidth(this));
		// initView runs after super.onCreate has set the layout, because it looks up views by id.
		initView();
        UmPushUtil.getInstance(mActivity).onAppStart();
        UmPushUtil.getInstance(mActivity).setAlias();
	}


    @Override protected void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        // The push alias is set again when this running instance receives a new intent.
        UmPushUtil.getInstance(mActivity).setAlias();
    }

	@Override protected void onStop() {
		super.onStop();
	}

	@Override public void onResume() {
        super.onResume();

	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Switches to the videos tab, then passes index 1 to that fragment's own SetCurrentItem when
     * the fragment exists.
     */
    public void setCurrentToHot(){
        SetCurrentItem(TYPE_VIDEOS);
        if(mVideosMainFragment!=null)
        mVideosMainFragment.SetCurrentItem(1);
    }

    private void initView() {
        main_classify_pulish = (ImageView)findViewById(R.id.main_classify_pulish);
        main_classify_pulish.setOnClickListener(new OnClickLimitListener() {
            @Override public void onClickLimit(View v) {
                if(PublicUtils.isLoginWithPhone(mActivity)){
                    // Publishing requires a phone login; without one, the login screen opens
                    // instead.
                    PublicUtils.startPublishLogic(MainActivity.this, getUserInfoUtil());
                } else {
                    PublicUtils.goLoginActivity(mActivity);
                }

            }
        });

        mFragments = new ArrayList<>();

        mVideosMainFragment = new MainFragment();
        mFragments.add(mVideosMainFragment);

        mSelfMainFragment = new SelfFragment();
        mFragments.add(mSelfMainFragment);

        mainViewPager = (ForbidSlideViewPager) findViewById(R.id.main_viewpager);

        // With state saving off, no saved page is restored, and with paging off, only
        // SetCurrentItem changes the page; an offscreen limit of 4 keeps both pages alive.
        mainViewPager.setSaveEnabled(false);
        mainViewPager.setPagingEnabled(false);
        mainViewPager.setOffscreenPageLimit(4);

        mainViewPager.setAdapter(
                new PagerFragmentAdapter(getSupportFragmentManager(), mFragments));

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {}

            @Override public void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
            }
        });

        // Creates one button for each id in mButtonRID, and all of them share mIcOnClickListener.
        mIconBtns = new ImageButton[mButtonRID.length];
        for (int i = 0; i < mButtonRID.length; ++i) {
            mIconBtns[i] = (ImageButton) findViewById(mButtonRID[i]);
            mIconBtns[i].setOnClickListener(mIcOnClickListener);
        }

        // Selects the videos tab at start so the pager and both icons begin in step.
        SetCurrentItem(TYPE_VIDEOS);
    }

    public void SetCurrentItem(int index) {
        // An index at or beyond the fragment count leaves the page unchanged; the icon loop still
        // runs, and with index 2 no icon matches, so both show their normal image.
        if (mainViewPager != null && index < mFragments.size()) {
            mainViewPager.setCurrentItem(index,false);
        }

        // Guards calls made before initView has created the buttons.
        if (mIconBtns == null) {
            return;
        }
        for (int j = 0; j < mButtonRID.length; ++j) {
            if (index == j) {
                if (mIconBtns[j] != null) {
                    mIconBtns[j].setImageResource(mButtonImageRID[j][1]);
                    playAnimator(mIconBtns[j]);
                }
            } else {
                if (mIconBtns[j] != null) {
                    mIconBtns[j].setImageResource(mButtonImageRID[j][0]);
                }
            }
        }

    }

    private void playAnimator(View view) {
        // Scales X and Y together from 1.5 down to 1.0 over 500 ms with a bounce, so the icon
        // shrinks back evenly.
        ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f, 1.0f);
        valueAnimatorX.setDuration(500);
        valueAnimatorX.setInterpolator(new BounceInterpolator());
        ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5f, 1.0f);
        valueAnimatorY.setDuration(500);
        valueAnimatorY.setInterpolator(new BounceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
        animatorSet.start();
    }

    /**
     * Returns true when a running process named after this package has foreground importance; a
     * null process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean result=false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result=true;
            }
        }
        return result;
    }
    int clickedBackCount = 0;
    @Override public void onBackPressed() {
        // Each press schedules its own reset 2000 ms later. With presses at 0 ms and 1500 ms, the
        // first shows the toast and the second moves the task to the back without finishing it.
        // With presses at 0 ms and 2500 ms, the reset at 2000 ms clears the count, so the second
        // press shows the toast again.
        clickedBackCount++;
        if(clickedBackCount >=2){
            moveTaskToBack(true);
        } else {
            ToastTools.showToast(this,getResources().getString(R.string.exit_confirm_warm));
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                clickedBackCount = 0;
            }
        },2000);

    }



    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); ++i) {
                // Each hosted fragment receives every result, whatever its request code.
                mFragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
        // When a login request returns, the self tab reloads its data, whatever the result code.
        if(requestCode == PublicUtils.RQUEST_FOR_LOGIN) {
           if(mSelfMainFragment!=null){
               mSelfMainFragment.refleshData();
           }
        }
    }
}
