/*
 * Shows a four-page welcome guide in a ViewPager with a circle indicator. Reaching the end, by
 * stopping a drag on the last page or by tapping the fourth page, calls afterAction. afterAction
 * saves the current version name, which the splash screen compares to skip the guide next time. It
 * then opens MainActivity when a user token is stored, or login otherwise. The screen finishes on
 * pause.
 */
package com.evvidor.hitlive.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.ui.publicUse.adapter.ViewPagerAdapter;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;

public class UserWelcomeAppActivity extends UserLoginBaseActivity {
	 CirclePageIndicator indicator_welcome;
	 ViewPager mViewPager;
	 ViewPagerAdapter mViewPagerAdapter;
	 ArrayList<View> pageViews = new ArrayList<View>();
	private LayoutInflater inflater;

	  ImageView start_welcome_top_1;
	  ImageView  start_welcome_bot_1;
	  ImageView  start_welcome_top_2;
	  ImageView  start_welcome_bot_2;
	  ImageView start_welcome_top_3;
	  ImageView  start_welcome_bot_3;
	  ImageView start_welcome_top_4;
	  ImageView  start_welcome_bot_4;
	  /**
	   * Starting page passed to setCurrentItem; it keeps its default of 0, so the guide opens on
	   * the first page.
	   */
	  int viewPagerCurIndex;
	  /**
	   * True when the last scroll ended by settling onto a page, false while a drag has not
	   * settled; it separates an over-drag on the last page from arriving there.
	   */
	  boolean misScrolled = false;
	  boolean isActive = true;
	  // 在最后一页停止滑动时进入下一步
	  CirclePageIndicator.OnPageChangedInteface mOnPageChangedInteface = new CirclePageIndicator.OnPageChangedInteface() {
          @Override
          public void pageChage(int index) {
              // The value is compared with ViewPager scroll-state constants. Trace: swiping from
              // page 3 to 4 goes DRAGGING (false), SETTLING (true), IDLE, so nothing happens.
              // Dragging further on page 4 goes DRAGGING (false), then IDLE with no settle, so
              // afterAction runs.
              switch (index) {
                  case ViewPager.SCROLL_STATE_IDLE:
                      if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                    	  afterAction();
                      }
                      // Reset after every idle so a later idle without a new drag cannot trigger
                      // afterAction.
                      misScrolled = true;
                      break;
                  case ViewPager.SCROLL_STATE_DRAGGING:
                      misScrolled = false;
                      break;
                  case ViewPager.SCROLL_STATE_SETTLING:
                      misScrolled = true;
                      break;
              }
          }
      };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		isActive = true;
		inflater = LayoutInflater.from(this);
		initViewPager();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_welcome_viewpager;
	}

	@Override
	protected String getViewTitle() {
		return "";
	}

	private String getCurVersion() {
		   return StringUtil.getVersionName(getApplicationContext());
	   }
	private int getPageSize(){
		return pageViews.size();
	}
	private void initViewPager() {
		  View view1 = inflater.inflate(R.layout.act_guide1,
				  null);
		  start_welcome_top_1 = (ImageView) view1.findViewById(R.id.start_welcome_top_1);
		  start_welcome_bot_1 = (ImageView) view1.findViewById(R.id.start_welcome_bot_1);
		  pageViews.add(view1);

		  View view2 = inflater.inflate(R.layout.act_guide2, null);
		  start_welcome_top_2 = (ImageView) view2.findViewById(R.id.start_welcome_top_2);
		  start_welcome_bot_2 = (ImageView) view2.findViewById(R.id.start_welcome_bot_2);
	      pageViews.add(view2);
	      
	      

	      View view3 = inflater.inflate(R.layout.act_guide3, null);
		  start_welcome_top_3 = (ImageView) view3.findViewById(R.id.start_welcome_top_2);
		  start_welcome_bot_3 = (ImageView) view3.findViewById(R.id.start_welcome_bot_2);
			pageViews.add(view3);
			
			
			   View view4 = inflater.inflate(R.layout.act_guide4, null);
			  start_welcome_top_4 = (ImageView) view4.findViewById(R.id.start_welcome_top_4);
			  start_welcome_bot_4 = (ImageView) view4.findViewById(R.id.start_welcome_bot_4);
		    	pageViews.add(view4);
		    	// Only the fourth page responds to taps, giving a second way to leave the guide.
		    	view4.setOnClickListener(new OnClickLimitListener() {
					
					@Override
					public void onClickLimit(View v) {
						afterAction();
					}
				});
			
	      
	      
	      mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
	      // With four pages, keeping 3 off-screen pages on each side keeps every page alive.
	      mViewPager.setOffscreenPageLimit(3);
	      mViewPagerAdapter = new ViewPagerAdapter(pageViews);
	      mViewPager.setAdapter(mViewPagerAdapter);
	      mViewPager.setCurrentItem(viewPagerCurIndex);
	      indicator_welcome = (CirclePageIndicator)findViewById(R.id.indicator_welcome);
	      indicator_welcome.setmOnPageChangedInteface(mOnPageChangedInteface);
	      indicator_welcome.setViewPager(mViewPager);
	  }

	@Override
	public void onPause() {
		  super.onPause();
		  isActive = false;
		  // Finishing on pause means leaving the guide in any way ends it rather than returning to
		  // it later.
		  finish();
	  }
	public void afterAction()
	  {
	    saveCurVersion(getCurVersion());
	    // A non-empty stored token sends the user straight to the main screen; otherwise login is
	    // started.
	    if (!StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())) {
	      goMainActiviy();
	    }
	    else{
	    	startLogin();
	    }
	  }
	 private void goMainActiviy() {
	 	startActivity(new Intent(UserWelcomeAppActivity.this, MainActivity.class));
	 	finish();
	 }
	 private void saveCurVersion(String curVersion) {
	    ProjectSettingInfoPreUtl.getInstance(this).setSpCurrentVersionName(curVersion);
	  }

	@Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Each image view's drawing cache is released and its reference cleared, then the page
	    // list is emptied and dropped.
	    if(start_welcome_top_1 != null) {
	    	start_welcome_top_1.destroyDrawingCache();
	    	start_welcome_top_1 = null;
        }
	    if(start_welcome_bot_1 != null) {
	    	start_welcome_bot_1.destroyDrawingCache();
	    	start_welcome_bot_1 = null;
        }
	    if(start_welcome_top_2 != null) {
	    	start_welcome_top_2.destroyDrawingCache();
	    	start_welcome_top_2 = null;
        }
	    if(start_welcome_bot_2 != null) {
	    	start_welcome_bot_2.destroyDrawingCache();
	    	start_welcome_bot_2 = null;
        }
	    if(start_welcome_top_3 != null) {
	    	start_welcome_top_3.destroyDrawingCache();
	    	start_welcome_top_3 = null;
        }
	    if(start_welcome_bot_3 != null) {
	    	start_welcome_bot_3.destroyDrawingCache();
	    	start_welcome_bot_3 = null;
        }
	    if(start_welcome_top_4 != null) {
	    	start_welcome_top_4.destroyDrawingCache();
	    	start_welcome_top_4 = null;
        }
	    if(start_welcome_bot_4 != null) {
	    	start_welcome_bot_4.destroyDrawingCache();
	    	start_welcome_bot_4 = null;
        }
	    if(mViewPager != null) {
	    	mViewPager = null;
        }
	    if (pageViews != null) {
	    	pageViews.clear();
	    	pageViews = null;
	    }
	    if (inflater != null) {
	    	inflater = null;
	    }
	}
}
