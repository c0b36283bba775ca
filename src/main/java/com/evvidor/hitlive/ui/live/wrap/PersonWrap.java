/*
 * Keeps the horizontal list of viewer avatars and the viewer count for one live video. startLogic
 * loads the first page with "F00.19" and starts a thread. While mWaitList is non-empty, the thread
 * posts message 0 every 100 ms. The handler moves the head of mWaitList to the front of
 * mUserVoList and drops any older entry with the same user id. addPseron feeds mWaitList and
 * raises the count. Scrolling to the end loads later pages keyed by the last row's date. reset
 * stops the thread, clears everything on the UI thread and runs startLogic again.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.global.RequestClient;
import com.evvidor.hitlive.ui.live.wrap.adapter.PersonAdapter;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.msg_vo.MsgListBody;
import com.evvidor.hitlive.vo.msg_vo.MsgListVo;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.CustomRecyclerView;
import com.obnovan.base.widgets.MyLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 观看人员列表
 *
 */
public class PersonWrap implements LiveConstants,Runnable {
	/**
	 * Rows requested per page from "F00.19".
	 */
	final int pageSize = 10;
	String LOGTAG = "person_operater";
	ArrayList<MsgVo> mUserVoList;
	Thread mThread ;
	/**
	 * Written by destory and reset, and read by the worker thread and the handler. Once it is
	 * false, the loop ends and queued messages are ignored.
	 */
	volatile boolean isRunning = false;
	FragmentActivity mActivity;
	/**
	 * Only raised, outside reset. It takes the largest of the video's opt4, each joiner's opt4 and
	 * the server's total row count.
	 */
	int allLiveWatcherNumbers = 0;
	ArrayList<MsgVo> mWaitList;
	PersonAdapter mAdapterPersonList;
	protected TextView live_user_number;
	@SuppressLint("HandlerLeak")
	Handler personHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isRunning){
			switch (msg.what) {
			case 0:
				// One waiting entry is moved per message. At one message per 100 ms tick, that is
				// about ten entries a second.
				if(mWaitList.size()>0){
					MsgVo mWait = mWaitList.get(0);
					// Dedupe by user id, then insert at the front. Example: list [A,B,C] with
					// waiting head B becomes [B,A,C].
					for (int i = 0; i < mUserVoList.size(); i++) {
						if(mWait.getUserid().equals(mUserVoList.get(i).getUserid())){
							mUserVoList.remove(i);
									break;
						}
					}
					mUserVoList.add(0, mWait);
					mWaitList.remove(0);
					mAdapterPersonList.updateView();
				}
				break;
			default:
				break;
			}
			}
		}
	};

	public int getAllNumbers(){
		return allLiveWatcherNumbers;
	}

   public PersonWrap(FragmentActivity ctx,View rootview,LoadUserInfo.LoadUserCallBack mLoadUserCallBack){
	   mActivity = ctx;
	   mUserVoList = new ArrayList<MsgVo>();
	   mWaitList = new ArrayList<MsgVo>();
	   final CustomRecyclerView person_list = (CustomRecyclerView) rootview.findViewById(R.id.person_list);
	   final MyLayoutManager mLayoutManager = new MyLayoutManager(mActivity);
	   mLayoutManager.setOrientation(MyLayoutManager.HORIZONTAL);
	   person_list.setLayoutManager(mLayoutManager);
	   mAdapterPersonList = new PersonAdapter(mActivity,mUserVoList,mLoadUserCallBack);
	   person_list.setAdapter(mAdapterPersonList);
	   //当前显示位置是第一项或最后一项时，允许父控件拦截触摸事件
	   person_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
		@Override
			public void onScrolled(RecyclerView recyclerView, int arg0, int arg1) {
                // Lets the parent intercept touches again when the first fully visible item is
                // position 0 or the last index of the server total.
                int postion = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if(postion==0||postion==totalCount-1){
                	if (person_list != null && person_list.getParent() != null) {
             		   person_list.getParent().requestDisallowInterceptTouchEvent(false);
             		  }
                }
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int arg0) {
			 int  lastpostion = mLayoutManager.findLastVisibleItemPosition();
			 int totalItemCount = mLayoutManager.getItemCount();
			 // Paging needs three things: the last loaded row is visible, fewer rows are loaded
			 // than the server total, and the scroll state is non-zero (not idle). Example: with
			 // 10 loaded, a total of 25 and the last visible position 9, the next page loads.
			 if((lastpostion == totalItemCount -1)&&totalItemCount<totalCount&&arg0>0){
	           // isLoadListViewEnd is true while a page request is outstanding, so a fling cannot
	           // fire duplicate loads.
	           if(!isLoadListViewEnd){
		    		 loadPersonDate(false);
		    	 }
			 }
	  }
	});
	    live_user_number = (TextView) rootview.findViewById(R.id.live_top_users_number);
	}

	/**
	 * vieovo must be non-null. Its opt4 is parsed as the starting count before the first page is
	 * requested.
	 */
	public void startLogic(VideoVo vieovo) {
		mVideovo = vieovo;
		isRunning = true;
		allLiveWatcherNumbers = StringUtil.string2int(vieovo.getOpt4());
		updateWatcherNumber();
		loadPersonDate(true);
		mThread = new Thread(this);
		mThread.setName("person_list_thread");
		mThread.start();
	}
	
	public void updateWatcherNumber(){
		// The text is captured before posting, so the label shows the count as of this call.
		final String watcherText = allLiveWatcherNumbers+"";
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(live_user_number!=null){
				live_user_number.setText(watcherText);
				}
			}
		});
	}
	
	/**
	 * A join is toggled in the queue: if the same user is still waiting, that entry is removed
	 * instead of adding a second one. The count never drops below 1 here.
	 */
	public void addPseron(MsgVo add){
		if (add == null||StringUtil.isEmpty(add.getUserid())) {
			return;
		}
		int opt4 = StringUtil.string2int(add.getOpt4());
		if(opt4>allLiveWatcherNumbers){
		  allLiveWatcherNumbers = opt4;
		}
		if(allLiveWatcherNumbers<=0){
			allLiveWatcherNumbers = 1;
		}
        String userid = add.getUserid();
        int findIndex = -1;
        boolean isExist = false;
		for (int i = 0; i < mWaitList.size(); i++) {
			if(userid.equals(mWaitList.get(i).getUserid())){
				   findIndex = i;
				   isExist = true;
				    break;
			}
		}
		if(isExist){
			mWaitList.remove(findIndex);
		}else {
			mWaitList.add(add);
		}
		
		updateWatcherNumber();
	}
	public void removePseron(MsgVo add) {
	}
	@Override
	public void run() {
		// Posts only while entries are waiting. An interrupt from reset breaks the loop at once
		// instead of waiting for the flag.
		while(isRunning){
			try {
				if(mWaitList!=null&&mWaitList.size()>0){
					personHandle.sendEmptyMessage(0);
				}
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}	
	}
	
	   /**
	    * Only clears the flag. The worker exits after its current sleep, and the handler ignores
	    * anything already posted.
	    */
	   public void destory(){
		   isRunning = false;
		}
	   private PagerVo  pagerDic;
	   private int totalCount = 0;
	   private int loadedCount = 0;
	   private boolean isLoadListViewEnd = true;
	   VideoVo mVideovo ;
	    /**
	     * Marks a request as in flight. A refresh drops paging state so the next request starts
	     * over.
	     */
	    private void loadPersonDate(boolean isRefalsh) {
		   isLoadListViewEnd = true;
		   String token = UserInfoPreUtil.getInstance(mActivity).getSpUserToken();
	        if(isRefalsh){
	        	pagerDic = null;
	        	totalCount = 0;
	        	loadedCount = 0;
	        }
	        int curPage = 0;
	        // With no pager yet (null after refresh), the exception path yields 0, so the first
	        // request asks for page 1. Stored page 2 asks for page 3.
	        try {
	        	curPage = pagerDic.getCurrentPage();
			} catch (Exception e) {
				curPage = 0;
			}
	         curPage++;	        
	        // 封装Body体
	        HashMap<String, String> bodyMap = new HashMap<String, String>();
	        bodyMap.put("showid", mVideovo.getId());
	        bodyMap.put("fuid", mVideovo.getUserid());
	        // Later pages send the date of the last loaded row alongside the page number.
	        if(!isRefalsh&&mUserVoList!=null&&mUserVoList.size()>0){
	        bodyMap.put("date", mUserVoList.get(mUserVoList.size()-1).getDate());
	        }
	        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.19", token, curPage,
	        		pageSize, totalCount, bodyMap);
			// Returns without sending when no entity is built. isLoadListViewEnd stays true, so
			// scrolling requests no page until another load runs.
			if (stringEntity == null) {
				return;
			}
			RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				      if (mActivity.isFinishing()) {
				            	
				        }
				}	
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					 CommonResultBody resultBody = InterfaceResultParser
								.getResultBodyFromJson(mActivity, "F00.19", responseString);
						if (resultBody != null) {
							ResultHeaderVo resultVo = resultBody.getHeader();
							MsgListVo listvo = ((MsgListBody)resultBody).getBody();
							if (resultVo != null) {
								String result = resultVo.getResult();
								// Any result other than "1" is shown as a toast and the rows are
								// not applied.
								if (!"1".equals(result)) {
									ToastTools.showToast(mActivity, result);
									return;
								}
								// Keeps the previous pager when the response has none. If no pager
								// exists at all, the exception sets totalCount to 0, which stops
								// further paging.
								try {
									if (listvo.getPager() != null){
										pagerDic = listvo.getPager();
									} 
									totalCount = pagerDic.getTotalRows();
						     	} catch (Exception e) {
						     		totalCount = 0;
						      	}
								// A server total above the live count raises the displayed number.
								if(allLiveWatcherNumbers<totalCount){
								  allLiveWatcherNumbers = totalCount;
								  updateWatcherNumber();
								}
								if (listvo != null) {
									ArrayList<MsgVo> list = listvo.getDetail();
									if (list != null) {
										// Page rows are appended at the end without checking for
										// user ids already present.
										mUserVoList.addAll(list);
										mAdapterPersonList.updateView();
									}
									return;
								}
							}
						}
						// Reached when the body, header or row list is missing.
						ToastTools.showToast(mActivity, R.string.request_failure);	
				}
				
				@Override
				public void onFinish() {
					// Re-enables scroll paging after any outcome, unless the activity is
					// finishing.
					if(!mActivity.isFinishing()){
						isLoadListViewEnd = false;
					}
				}

			});
		   }

	           //刷新人员列表
	           public void reset(final VideoVo mVideo){
	        	   // The interrupt wakes the sleeping worker so it exits. Clearing and restarting
	        	   // run on the UI thread, and startLogic there sets isRunning and starts a fresh
	        	   // thread.
	        	   isRunning = false;
	        		if(mThread!=null){
	        			mThread.interrupt();
	        		}
        		mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
			        	   allLiveWatcherNumbers = 0;
			        	   mUserVoList.clear();
			        	   mWaitList.clear();
						   mAdapterPersonList.updateView();
						   startLogic(mVideo);
					}
				});  
	           }
}
