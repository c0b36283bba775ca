/*
 * Base screen for a live video room, shared by the concrete live activities. onCreate binds the
 * common top and bottom views, sizes the player and animation surfaces to the screen height,
 * attaches one shared click listener, and registers with the chat event singleton.
 * initBottonFuction later builds the reply, person, effect and input-bar helpers, and most
 * handlers null-check those helpers so they do nothing until then. Incoming chat-room messages
 * enter ChatMsgCall, are filtered by room id and dispatched by a type string. Outgoing comments
 * and praise counts go through sendMessage as a TextMessage carrying the MsgVo as JSON. The static
 * mVideoVo and STATE_VIDEO hold the room data and mode that the whole flow reads.
 */
package com.evvidor.hitlive.ui.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.pubUse.keyboard.CommonInputBar;
import com.evvidor.hitlive.rongClouds.RongCloudEvent;
import com.evvidor.hitlive.ui.live.dialog.DialogPersonInfoWrap;
import com.evvidor.hitlive.ui.live.wrap.AnimationSurfaceView;
import com.evvidor.hitlive.ui.live.wrap.LiveConstants;
import com.evvidor.hitlive.ui.live.wrap.LiveEffectWrap;
import com.evvidor.hitlive.ui.live.wrap.LoadUserInfo;
import com.evvidor.hitlive.ui.live.wrap.PersonWrap;
import com.evvidor.hitlive.ui.live.wrap.ReplyWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.evvidor.hitlive.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.evvidor.hitlive.vo.praised_share_comment_vo.PraiseShareCommentVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.Live.DragHorizontalLayout;
import com.obnovan.base.widgets.Live.DragVerticalLayout;
import com.obnovan.base.widgets.Live.OnSingleTypeCallBack;
import com.dortarix.vinnylive.SizeSurfaceView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;

/**
 * Implements the callbacks of the input bar, user-info loader, focus dialog, chat events,
 * animation view and drag layout, so each of those helpers reports back into this activity.
 */
public abstract class LiveBaseActivity extends TopBarBaseActivity implements LiveConstants,CommonInputBar.CommonInputBarDelegate,LoadUserInfo.LoadUserCallBack,DialogPersonInfoWrap.FocusPersonCallBack,RongCloudEvent.ChatMsgListener,RongCloudEvent.RedPointUpdateCallBack,AnimationSurfaceView.AnimationDelegate,OnSingleTypeCallBack {
	protected static final String TAG="VideoDebug";
	/**
	 * Static, so every instance of the subclasses shares one copy and it outlives the activity;
	 * onCreate overwrites it from the intent on each launch.
	 */
	protected static VideoVo mVideoVo;			//公共数据
	
	
	/**
	 * Built in onCreate and destroyed in onDestroy; receives type "1" and "2" chat messages.
	 */
	protected PersonWrap mPersonWarp;			//主播和公共部分操作
	/**
	 * Null until initBottonFuction runs; receives type "3" messages and the sender's own comments
	 * after a successful send.
	 */
	protected ReplyWrap mReplywarp;             //弹幕留言
	/**
	 * Created in initBottonFuction after mReplywarp, which it receives; receives type "4"
	 * messages.
	 */
	protected LiveEffectWrap mVideoEffectWrap;
	
	protected DragHorizontalLayout mDrag_horizontal;     //左右拖动容器
	
	//公共部分view
	protected ViewGroup mContentView;            //根节点
	/**
	 * Holds a reference to the horizontal container and reports single taps to onSingleTap.
	 */
	protected DragVerticalLayout mDrag_vertical;  //上下拖动容器
	protected View live_layout_top;              //顶部布局
	protected View live_m_touch;
	protected SimpleImageView live_user_photo;
	protected TextView live_type;                 //直播状态
	/**
	 * Shows the showcoin text, set from the room data and from type "4" messages.
	 */
	protected TextView live_m_number;
	/**
	 * Visible only when the streamer is someone else and the contact value is "0".
	 */
	protected TextView live_focus;
	protected SimpleImageView live_backgrond;
	protected View live_layout_botton;
	protected  ImageView live_close;
	protected  ImageView live_comment;
	protected ImageView live_gift;
	protected View live_botton_view;
	protected ImageView live_share_tool;
	protected ImageView live_msg;
	/**
	 * Visibility follows RongIMClient's total unread count in redPointupdate.
	 */
	private View red_point;
	protected SizeSurfaceView surfaceView;
	/**
	 * Draws praise and loading animations; praise counts it collects come back through
	 * AniCommitPraised.
	 */
	protected AnimationSurfaceView animationView;
	protected View botton_cover;
	
	
	
	//直播状态标记
   protected static int STATE_VIDEO=0;
   
   //用于标记是否页面销毁
   protected boolean isRunning=true;
   
   
   /**
	 * 是否正在请求用户基本信息
	 */
	boolean mIsLoadingUserInfo = false;
	//是否中断了数据流
	protected boolean isInteruptStream=true;
	
	//顶部view的高度
	private int topviewHeight=100;
	
	
	
	
	
	/**
	 * 返回操作时的弹框警告
	 */
	protected abstract void ExitWarmming(int ExitType);
	
	
	/**
	 * requestWindowFeature only takes effect before content is set, so the no-title and
	 * keep-screen-on flags are applied before super.onCreate, after which the layout's views are
	 * looked up directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		NoTopBar();
		requestWindowFeature(Window.FEATURE_NO_TITLE);      
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
					 
		super.onCreate(savedInstanceState);
		try{
			// A failing cast falls back to an empty VideoVo; a missing extra yields null, which
			// enterChatRoom, QuitChatRoom and ChatMsgCall check before use.
			mVideoVo=(VideoVo)getIntent().getSerializableExtra("VideoVo");
			}catch (Exception e) {
				mVideoVo=new VideoVo();
		}
		
		
		//跟节点
		mContentView=(ViewGroup)findViewById(R.id.contentView);
		if(STATE_VIDEO==2){
			mContentView.setOnClickListener(mBaseOnclickListener);
		}
		
		
		mDrag_vertical=(DragVerticalLayout)findViewById(R.id.drag_vertical);
		mDrag_horizontal=(DragHorizontalLayout)findViewById(R.id.drag_horizontal);
		// Gives the vertical drag layout the horizontal one and makes this activity its single-tap
		// callback, which ends in TouchScreen.
		mDrag_vertical.setSubDrag(mDrag_horizontal);
		mDrag_vertical.setOnSingleTypeCallBack(this);
	

		
		//top 的初始化
		live_layout_top=findViewById(R.id.live_layout_top);
		live_user_photo=(SimpleImageView)findViewById(R.id.live_top_user_photo);
		live_type=(TextView)findViewById(R.id.live_top_type);
		live_m_touch=findViewById(R.id.live_top_m_touch);
		live_m_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				switch (v.getId()) {
				case R.id.live_top_m_touch:
					
					// Mode 0 passes false as the last argument to goMengRangPage and every other
					// mode passes true; both pass the streamer id and true.
					if(STATE_VIDEO==0){
					PublicUtils.goMengRangPage(mActivity,mVideoVo.getUserid(),true,false);
					}else{
					PublicUtils.goMengRangPage(mActivity,mVideoVo.getUserid(),true,true);		
					}
					break;
                     
				}
				
			}
		});
		live_m_number=(TextView)findViewById(R.id.live_top_m_number);
		live_focus=(TextView)findViewById(R.id.live_top_focus);
		live_layout_top.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Records the top bar's real height on its first layout for the slide animations,
				// then unregisters itself; until that layout happens topviewHeight stays at 100.
				topviewHeight=bottom-top;
                if(live_layout_top!=null){
                	live_layout_top.removeOnLayoutChangeListener(this);
                }
                
			}
		});
		
		
		//背景图片
		live_backgrond=(SimpleImageView)findViewById(R.id.live_backgrond);
		
		
		//底部view的初始化
		live_layout_botton=findViewById(R.id.live_layout_botton);
		live_close=(ImageView)findViewById(R.id.live_botton_close);
		live_comment=(ImageView)findViewById(R.id.live_botton_comment);
		live_gift=(ImageView)findViewById(R.id.live_botton_gift);
		live_botton_view=findViewById(R.id.live_botton_view);
		botton_cover=findViewById(R.id.botton_cover);
		live_share_tool=(ImageView)findViewById(R.id.live_botton_share_tool);
		live_msg=(ImageView)findViewById(R.id.live_botton_msg);
		
		
		//视频播放view
	    surfaceView=(SizeSurfaceView)findViewById(R.id.playview);
	    // The player is forced to screenHeight from the base class; the cast requires the surface
	    // to sit in a FrameLayout.
	    FrameLayout.LayoutParams suracearmas = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
	    suracearmas.height=screenHeight;
		surfaceView.setLayoutParams(suracearmas);
		
		//动画层的Surfaceview
		animationView=(AnimationSurfaceView)findViewById(R.id.animationview);
		FrameLayout.LayoutParams animationViewprmas = (FrameLayout.LayoutParams) animationView.getLayoutParams();
		animationViewprmas.height=screenHeight;
		animationView.setLayoutParams(animationViewprmas);
		
		
		// One listener serves the root, close, comment and message views; the photo and focus
		// views are wired later in setUserPhoto and updateFocusText.
		mContentView.setOnClickListener(mBaseOnclickListener);
		live_close.setOnClickListener(mBaseOnclickListener);
		live_comment.setOnClickListener(mBaseOnclickListener);
		live_msg.setOnClickListener(mBaseOnclickListener);
		
		//处理队列的普通操作
		mPersonWarp=new PersonWrap(this,mContentView,this);  
		

		// enterChatRoom retries, the top and bottom layout methods and playAnimation all check
		// this flag, and onDestroy clears it.
		isRunning=true;
		
		//未读消息红点
		red_point=findViewById(R.id.red_point);
		// Stays hidden until redPointupdate, called from onResume, finds unread messages.
		red_point.setVisibility(View.GONE);
		
		//注册消息监听事件
		RongCloudEvent.getInstance().setChatMsgListener(this);
		// This callback is removed again in onDestroy.
		RongCloudEvent.getInstance().addRedPointCallBack(this);
	}
	
	
	
	/**
	 * 更新关注按钮
	 */
	protected void updateFocusText(){
		//如果是主播的话 直接将关注按钮给隐藏掉即可
		if(isMyself(mVideoVo.getUserid())){
			live_focus.setVisibility(View.GONE);
			return;
		}
		
		// Only contact "0" shows the add-focus button and wires its click; any other value,
		// including null, hides it, and comparing on the literal avoids a null dereference.
		if("0".equals(mVideoVo.getContact())){
			live_focus.setText(R.string.focus_add);
			live_focus.setTextColor(getResources().getColor(R.color.color_focus_add));
			live_focus.setVisibility(View.VISIBLE);
			live_focus.setOnClickListener(mBaseOnclickListener);
		}else{
			live_focus.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Posts to the UI thread so chat callbacks can call it; a null or empty showCoin leaves the
	 * current counter text untouched.
	 */
	public void updateMengNumber(final String showCoin){
		this.runOnUiThread(new Runnable(){

			   @Override
			 public void run()
			 {
				 if (live_m_number != null && !TextUtils.isEmpty(showCoin)) {
					 live_m_number.setText(showCoin);	
					}
			 }
		});
	}
	

	
	
	/**
	 * 进入聊天室
	 */
	protected void enterChatRoom(){
		// The isRunning check also ends the retry loop below once the activity is destroyed.
		if(!isRunning||mVideoVo==null||TextUtils.isEmpty(mVideoVo.getId())){
			return;
		}

		// The second argument of joinChatRoom is the default message count: mode 2 asks for 50,
		// every other mode passes -1.
		int numbs=-1;
		if(STATE_VIDEO==2){
			numbs=50;
		}	
		RongIMClient.getInstance().joinChatRoom(mVideoVo.getId(), numbs, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				
			}

			@Override
			public void onError(RongIMClient.ErrorCode arg0) {
				if(isRunning){
				// Each failure schedules another join after 2000 ms, with no retry limit, for as
				// long as isRunning stays true; new Handler() binds to the looper of the thread
				// running onError.
				new Handler().postDelayed(new Runnable(){
					   @Override
					public void run() {
					enterChatRoom();	
					}
					 
				 }, 2000);	
				}
			}
	    });
	}
	

	/**
	 * 退出聊天室
	 */
	protected void QuitChatRoom(){
		// Same guard as enterChatRoom; success and error results are ignored.
		if(mVideoVo==null||TextUtils.isEmpty(mVideoVo.getId())){
			return;
		}
		RongIMClient.getInstance().quitChatRoom(mVideoVo.getId(), new RongIMClient.OperationCallback() {
   	 
			@Override
			public void onSuccess() {
				
			}
			@Override
			public void onError(RongIMClient.ErrorCode arg0) {
				
			}
	     });
   }
	

	
	/*
	 * 根据发送指令发送消息
	 */
	public void sendMessage(final MsgVo vo,final String type){	
		// The type is stored in the MsgVo before it is serialized, so receivers can dispatch on it
		// in ChatMsgCall; the full vo travels as JSON in the extra and the content as the visible
		// text.
		vo.setType(type);
		TextMessage mTextmessage = new TextMessage(vo.getContent());
		mTextmessage.setExtra(InterfaceResultParser.getJsonFromMsgVo(vo));
		mTextmessage.setContent(vo.getContent());
		
		   try {	
			   final RongIMClient imClient=RongIM.getInstance().getRongIMClient();
			   // With no client the message is dropped without a callback; exceptions are only
			   // printed.
			   if(imClient!=null){
				   imClient.sendMessage(Conversation.ConversationType.CHATROOM, mVideoVo.getId(),
						   mTextmessage, null, null, new RongIMClient.SendMessageCallback() {
		   		@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode e) {
		   					Log.e(TAG, "------DeAgreedFriendRequestMessage----onError--");

		   		}
					    @Override
					    public void onSuccess(Integer integer) {
					         // Only type "3" has a local follow-up on success: the comment is
					         // prepended to the reply list and the input is cleared and hidden;
					         // type "6" sends change nothing locally.
					         switch (type) {
							    case "3":
									//消息发送成功后刷新页面
									if(mReplywarp!=null)
									mReplywarp.addDataTolisthead(vo);
									if(commonInputBar!=null){
									   commonInputBar.getMsgContentEdit().setText("");
									   commonInputBar.hideChatInputBar();
									}	
								break;
							}				
						}
                  });
						}
				
		     } catch (Exception e) {
				e.printStackTrace();
		
			}                                  
      }
	
    @Override
	public void sendMessage(String msgContent) {
    	// Input-bar send path: emoji are replaced, the sender fields come from stored user info,
    	// and the result is sent as type "3".
    	String s=StringUtil.replaceEmoji(msgContent);
    	
		MsgVo vo = new MsgVo();
		vo.setContent(s); 
		vo.setUserid(getUserInfoUtil().getSpUserId());
		vo.setNickname(getUserInfoUtil().getSpUserName());
		vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
		vo.setIsvip(getUserInfoUtil().getSpUserVip());
		vo.setLevel(getUserInfoUtil().getSpUserLevel());
		sendMessage(vo, "3");
		
	}	
	
    
    /**
     * 设置用户图像
     */
    protected void setUserPhoto(){
    	// The photo click loads the streamer's details through LoadUserInfo.
    	live_user_photo.setImageURI(mVideoVo.getPhoto(), 300);
		live_user_photo.setOnClickListener(mBaseOnclickListener);
    }
    
	
    
    @Override
	public void onResume() {
		// Re-enables the input bar and refreshes the unread badge whenever the screen returns to
		// the foreground.
		super.onResume();  
		updateInputBarStatus();
		redPointupdate();
	}
	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRunning stops the chat-room retry loop and the animation and layout helpers.
        isRunning=false;
        RongCloudEvent.getInstance().removeRedPointCallBack(this);
        if(mPersonWarp!=null){
          mPersonWarp.destory();
        }
    }
	
	
	 private void TouchScreen(){
			// Tap priority: an open input bar is closed first; only with the bar closed and a
			// non-zero mode does a tap add a praise through animationView, so in mode 0 such a tap
			// does nothing.
			if(commonInputBar!=null && commonInputBar.isBarVisable()){
				commonInputBar.hideChatInputBar();
	    	 }
	    	else if (STATE_VIDEO != 0) {
	    		if(animationView!=null && mVideoVo!=null){
	    			animationView.PraisedLogic(mVideoVo);  
	    		}	
	    	}
	 }
	 
	 
	 @Override
		public void onSingleTap() {
		 // Routes the drag layout's tap through runOnUiThread before touching views.
		 runOnUiThread(new Runnable(){
			   @Override
				public void run() {
				 TouchScreen();
				} 
			 });}

	 
	 /**
	  * 初始化底部公共操作
	  */
	 protected void initBottonFuction(){
		 //初始化留言板块的功能
		    mReplywarp=new ReplyWrap(this,mContentView,mVideoVo,this,STATE_VIDEO);
		    
		    // mReplywarp must exist before LiveEffectWrap is built below; until this method runs
		    // the comment button, type "3" and "4" messages and updateInputBar do nothing because
		    // their helpers are null.
		    if (mPersonWarp != null) {
				mPersonWarp.startLogic(mVideoVo);
			}
		   if (animationView != null) {
		      animationView.startPaint();
		      animationView.initQubView(mActivity, mVideoVo,mContentView,STATE_VIDEO,this);
	         }
		   // The bottom cover and the close button are shown here, once the room data is ready.
		   botton_cover.setVisibility(View.VISIBLE);
		    mVideoEffectWrap=new LiveEffectWrap(mActivity,mContentView,mVideoVo,STATE_VIDEO,mReplywarp,this);	
		   
		    updateMengNumber(mVideoVo.getShowcoin());
		    updateLiveBack();

		   //初始化底部输入框
			initInputBar();		
			live_close.setVisibility(View.VISIBLE);
	 }
	
	 
	 
	 
	 /**
	  * 主播背景的展示
	  */
     protected void updateLiveBack(){
    	 // An empty image URL leaves the background unchanged; otherwise the URL goes through
    	 // replaceNormalUrl before ImageLoader.LoadImageFuzzy loads it.
    	 String ulr=mVideoVo.getImgurl();
         if (!StringUtil.isEmpty(ulr)) {
 			ulr = StringUtil.replaceNormalUrl(ulr, this);
 			ImageLoader.LoadImageFuzzy(this, live_backgrond, ulr);
 		 }
     }
	
	 
	 
   @Override
   public void LoadUserInfo(String userid) {
		// Passes the room data, the mode and this activity as callback to the singleton loader.
		LoadUserInfo.getInstance(this).loadUserDetailInfo(userid, mVideoVo, STATE_VIDEO, this);	
	}
	
     
	
    
    /**
     * 判断是否是用户自己
     * @param userid
     * @return
     */
    protected boolean isMyself(String userid){
		// Compares the stored user id with equals, so a null argument gives false.
		return getUserInfoUtil().getSpUserId().equals(userid);
	}
    
    @Override
	protected String getViewTitle() {
		return "";
	}
    

   /**
    * 基类公共部分的点击监听对象
    */
   View.OnClickListener mBaseOnclickListener=new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.contentView:
			TouchScreen();
			break;
		     
		//退出直播 连麦 或者界面
		case R.id.live_botton_close:
			ExitWarmming(0);
			break;
		
		//弹幕操作
		case R.id.live_botton_comment:
			// Commenting requires phone login; gag "0" toggles the input bar, any other gag value
			// shows the banned_warm dialog unless the activity is finishing, and a null vo does
			// nothing.
			if(PublicUtils.isLoginWithPhone(mActivity)){
				if(mVideoVo!=null){
					
			    	if("0".equals(mVideoVo.getGag())){
				    	updateInputBar();	
			    	}else{
			    		if(!isFinishing()){
			    			DialogCustom.showAlignCenterSingleDialog(LiveBaseActivity.this, R.string.banned_warm, R.string.know, null);			    			
			    		}
			    	}	
			    }	
			}else{
				PublicUtils.goLoginActivity(mActivity);
			}	
			break;
		//消息中心  
		case R.id.live_botton_msg:
			//证明中断了流
			isInteruptStream=false;
			// The flag is cleared before opening the conversation screen; goConversation clears it
			// only when PublicUtils reports that it navigated.
			PublicUtils.goConversationActivity(mActivity);
			break;
	     
		case R.id.live_top_user_photo:
			LoadUserInfo(mVideoVo.getUserid());
			break;
		case R.id.live_top_focus:
			// The callback writes the returned contact value into mVideoVo and reruns
			// updateFocusText, which hides the button once the value is no longer "0"; WrapParams
			// gets the streamer id, -1 and 1.
			if("0".equals(mVideoVo.getContact())){
			   FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, 
						new FocusPersonWrap.FocusPersonInterface() {
						@Override
						public void focusPersonCallback(int listViewPosition,FocusActionVo focusActionVo) {
							if (mVideoVo!= null && focusActionVo != null) {	
								mVideoVo.setContact(focusActionVo.getContact());
				                updateFocusText();
								}
							}
				});	
				focusPersonWrap.focusAction(new WrapParams(mVideoVo.getUserid(), -1, 1), mActivity);		
			}
			break;
		}
		
	}
};

	
	/**
	 * These forwarders do nothing until their targets exist; the reply wrapper only appears after
	 * initBottonFuction.
	 */
	protected void addCommentData(MsgVo vo){
		if (mReplywarp != null) {
			mReplywarp.addData(vo);
		}
	}
	
	
	protected void addPerson(MsgVo vo){
		if (mPersonWarp != null) {
			mPersonWarp.addPseron(vo);
		}
	}
	
	
	protected void removePerson(MsgVo vo){
		if (mPersonWarp != null) {
			mPersonWarp.removePseron(vo);
		}
	}
	
	
	/**
	 * Loading animation calls pass through to animationView and do nothing when it is null.
	 */
	protected void startLoadingAnima(){
		if (animationView != null) {
			animationView.startLoadingAnima();
		}
	}
	
	
	protected void stopLoadingAnima(){
		if (animationView != null) {
			animationView.stopLoadingAnima();
		}
	}
	
	
	/**
	 * 为了处理软键盘的问题
	 */
	private CommonInputBar commonInputBar;
	private void initInputBar() {
		// The bar is found inside mContentView; its keyboard height is checked before the bar is
		// initialized, then updateInputBarStatus enables it.
		commonInputBar = new CommonInputBar(this, mContentView.findViewById(R.id.common_input_bar), this);
		// 一上来就初始化inputbar
		commonInputBar.checkKeyboardHeight();
		commonInputBar.initChatInputBar();	
		
	    updateInputBarStatus();
	}
		
	   /**
	    * 重新开启软键盘的点击事件
	    */		
	private void updateInputBarStatus(){
		// Does nothing before initInputBar, so an early onResume has no effect; otherwise it
		// restores click and focus on the edit text, requests focus and re-enables the emoji
		// button and edit click.
		if (commonInputBar != null) {
			EditText msgContentEdit = commonInputBar.getMsgContentEdit();
			if (msgContentEdit != null) {
				
				msgContentEdit.setClickable(true);
				msgContentEdit.setFocusable(true);
				msgContentEdit.setFocusableInTouchMode(true);				
				msgContentEdit.requestFocus();
			}
			
			commonInputBar.enableButtonEmoji();	//取消聊天表情的禁用
			commonInputBar.enableMsgContentEditClick();	//取消EditText的禁用
		}
		
	}
		
	
	/**
     * 更新底部输入框
     */
    protected void updateInputBar() {	
    	// Toggles: a visible bar is hidden, a hidden bar is shown.
    	if (commonInputBar != null) {
    		if (commonInputBar.isBarVisable()) {
    			commonInputBar.hideChatInputBar();
			}else {
				commonInputBar.showChatInputBar();	
			}
		}
	}
    
    
	@Override
	public void softInputClose(){
		// Keyboard closed: praise drawing resumes, the close button returns in non-zero modes and
		// the top bar slides back in; softInputOpen does the reverse.
		if (animationView != null) {
			animationView.setDrawZan(true);
		}
		if(STATE_VIDEO!=0&&live_close!=null){
			live_close.setVisibility(View.VISIBLE);
		}
		showTopLayout();
	}
	
	
	@Override
	public void softInputOpen(){
		if (animationView != null) {
			animationView.setDrawZan(false);
		}
		if(STATE_VIDEO!=0&&live_close!=null){
			live_close.setVisibility(View.GONE);
		}
		hideTopLayout();
	}
    
	
	@Override
	public void sendFashionMessage(String msgContent) {
		
		// Builds the same type "3" message as sendMessage(String).
		String s=StringUtil.replaceEmoji(msgContent);
		MsgVo vo = new MsgVo();
		vo.setContent(s); 
		vo.setUserid(getUserInfoUtil().getSpUserId());
		vo.setNickname(getUserInfoUtil().getSpUserName());
		vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
		vo.setIsvip(getUserInfoUtil().getSpUserVip());
		vo.setLevel(getUserInfoUtil().getSpUserLevel());
		sendMessage(vo, "3");
		
	}	
	
	
	@Override
    public void onBackPressed() {
		// Back first closes an open input bar; only a second press with the bar closed reaches
		// ExitWarmming(0).
		if(commonInputBar!=null&&commonInputBar.isBarVisable()){
			commonInputBar.hideChatInputBar();
		}else{
			ExitWarmming(0);	
		}
    }
	
	
	/**
	 * 只要是请求服务端口的 都在底部添加上这个东西
	 * @param type
	 * @param commentType
	 * @param content
	 */
	protected void videoOperation(String type,String commentType,String content){
		
		// Every request carries id, type, fuid and network; type "1" adds nums, type "3" adds
		// content and commenttype, other types send only these base fields. For example,
		// videoOperation("3","x","hi") posts id, type=3, fuid, content=hi, commenttype=x and the
		// network type.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", mVideoVo.getId());
		bodyMap.put("type", type);
		bodyMap.put("fuid",mVideoVo.getUserid());
		switch (type) { 
		   //打赏
		   case "1":
			   bodyMap.put("nums", content);
			    break;  
            //次数操作(留言，点赞，分享)
		    case "3":
			   bodyMap.put("content", content);
			   bodyMap.put("commenttype", commentType);
			   break;
		   default:
		     break;
		   }
		bodyMap.put("network",String.valueOf(DeviceInfoUtil.getNetType(LiveBaseActivity.this)));	
		RequestWrap commonRequestWrap = new RequestWrap(LiveBaseActivity.this, "F00.15", bodyMap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
					PraiseShareCommentBody body = (PraiseShareCommentBody) resultBody;
					if (body != null) {
						body.getBody();
					}
			}
			
			@Override
			public void requestServerResponseFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {
				 	// Result "-33" sets gag to "1", then, when the body holds a vo, replaces gag
				 	// and the dialog text with its detail; a body without a vo leaves the text
				 	// empty, and no body shows the result code. Any other failure goes to the
				 	// default handler.
				 	if ("-33".equals(resultvo.getResult())) {
				 		if(mVideoVo!=null){
							mVideoVo.setGag("1");
						}
					  //优先级body的详细信息大于 resultvo的错误信息
				 		String detail=""; 
				 		if(resultBody!=null){
						PraiseShareCommentBody body=(PraiseShareCommentBody)resultBody;
						if(body!=null){
							PraiseShareCommentVo vo=body.getBody();
							if(vo!=null){
							  if(mVideoVo!=null){
								 mVideoVo.setGag(vo.getDetail());
							  }
							  detail=vo.getDetail();
							}
						}	
				  }else{
					  detail=resultvo.getResult();
				  }	
				 	DialogCustom.showAlignCenterSingleDialog(LiveBaseActivity.this,detail, getResources().getString(R.string.sure), null);
				 	}else {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
			     }
		  }
		});

		commonRequestWrap.postCommonRequest();
	}
	
	
	
	/**
	 * 需要注册以一个广播 当网络断开切换3g的时候
	 */
	protected BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		   @Override
		public void onReceive(Context context, Intent intent) {
		
			try {
				// getNetworkInfo gives null for an unsupported network type, so the toast appears
				// only when both infos exist and neither is connected; exceptions are only
				// printed.
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if(mobNetInfo != null && wifiNetInfo != null){
	                if((!mobNetInfo.isConnected()) && (!wifiNetInfo.isConnected())){
	                    ToastTools.showToast(context, R.string.network_failure);
	                }
	            }

			} catch (Exception e) {
				e.printStackTrace();
			}	
	    }
    };
    
   protected void RegisterNetWorkReceiver(){
		// Each registration must be paired with UnRegisterNetWorkReceiver.
		if (connectionReceiver != null) {

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectionReceiver, intentFilter);
		}
	}
	
	
   protected void UnRegisterNetWorkReceiver(){
		
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
			// Nulling the field turns a second unregister, or a later register, into a no-op
			// instead of an exception from unregisterReceiver.
			connectionReceiver = null;
		}
	}
   
   
   
   /**
	  * 显示顶部
	  */
	 protected void showTopLayout(){
		 if(live_layout_top!=null&&isRunning){
		    	live_layout_top.setVisibility(View.VISIBLE);
		    	// Slides the bar from Y = -topviewHeight to 0 in 300 ms; with a measured height of
		    	// 120 it starts 120 px above. Hiding animates the reverse and leaves the bar
		    	// visible off-screen.
		    	ValueAnimator movedown =ObjectAnimator.ofFloat(live_layout_top, View.Y, -topviewHeight, 0);
		    	movedown.setDuration(300);
		    	movedown.start();      
		 }    
	 }
		
	 /**
	  * 隐藏顶部
	  */
	protected void hideTopLayout(){
		    if(live_layout_top!=null&&isRunning){
		    	ValueAnimator movedown =ObjectAnimator.ofFloat(live_layout_top, View.Y, 0, -topviewHeight);
		    	movedown.setDuration(300);
		    	movedown.start();
		 }
	 }
  
	
	protected void showBottonLayout(){
		// The bottom bar only switches visibility, with no animation.
		if(live_layout_botton!=null&&isRunning){
			live_layout_botton.setVisibility(View.VISIBLE);	
		 }
	}
	protected void hideBottonLayout(){
		if(live_layout_botton!=null&&isRunning){
		  live_layout_botton.setVisibility(View.GONE);
		 }	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  
	}
	
	
	/**
	 * 播放礼物动画和集赞回调
	 * @param view
	 */
		protected  void playAnimation(ImageView view){	
		  if(isRunning&&view!=null){	
			 // Both axes shrink from 1.3 to 1 over 500 ms with a bounce, played together, so the
			 // icon pops and settles.
			 ValueAnimator scaleX =ObjectAnimator.ofFloat(view, View.SCALE_X, 1.3f, 1f);
			 scaleX.setDuration(500);
			 scaleX.setInterpolator(new BounceInterpolator());
			 ValueAnimator scaleY =ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.3f, 1f);
			 scaleY.setDuration(500);
			 scaleY.setInterpolator(new BounceInterpolator());
			 AnimatorSet animatorSet=new AnimatorSet();
			 animatorSet.playTogether(scaleX,scaleY);
			 animatorSet.start();	 	
		}
     }
	
  
	@Override
	public void FouchPersonCall(UserVo mUservo) {
		
	}
  
	@Override
    public void GoSayToUser(final String nickname) {
		if(PublicUtils.isLoginWithPhone(mActivity)){
			// After 100 ms, "@" plus the nickname fills the edit text with the cursor at the end
			// ("Ann" gives "@Ann", cursor at 4), then updateInputBar toggles the bar.
			new Handler().postDelayed(new Runnable() {
				  @Override
				public void run() {
					if(commonInputBar!=null){
						EditText edittext = commonInputBar. getMsgContentEdit();
						edittext.setText("@" + nickname);
						edittext.setSelection(edittext.getText().toString().length());
						updateInputBar();	
					}	
				}
			},100);	 
		}else{
			PublicUtils.goLoginActivity(mActivity);
		}
    }
  
  
    @Override
	public void goConversation(UserVo uservo) {
		// The stream flag is cleared only when the conversation screen was actually opened.
		if(PublicUtils.goConversation(mActivity,uservo)){
			isInteruptStream=false;
		}	
	}
	
	
	protected void goLiveEnd(){
		Intent intent=new Intent();
		// The end screen receives the room data under "VideoVo" and the mode under "live_state".
		intent.setClass(mActivity, LiveEndActivity.class);
		intent.putExtra("VideoVo",mVideoVo);
		intent.putExtra("live_state", STATE_VIDEO);
		startActivity(intent);
	}
	
	
	
	@Override
	public void ChatMsgCall(Message message) {
		// Only messages whose target id matches the current room are handled; the content is cast
		// to TextMessage and its visible text overrides the content parsed from the JSON extra.
		if(mVideoVo==null||TextUtils.isEmpty(mVideoVo.getId())){
			return;
		}
		if(!message.getTargetId().equals(mVideoVo.getId())){
			return;
		}
		
        TextMessage mMsgcon = (TextMessage) message.getContent();
	    MsgVo mMsgvo=InterfaceResultParser.getMsgVoFromJson(mMsgcon.getExtra());
	    mMsgvo.setContent(mMsgcon.getContent());
        String type=mMsgvo.getType();
              // Dispatch by type: "1" adds and "2" removes a person, "3" appends a comment, "4"
              // updates the counter and effects, "5" sets gag to "1" only for the current user,
              // "6" feeds the praise count to the animation; other types are ignored.
              switch (type) {
			    case "1":
			    	addPerson(mMsgvo);
			    	break;
			    case "2":
			    	if (mPersonWarp != null) {
			    		mPersonWarp.removePseron(mMsgvo);	
			    	}
			    	break;
			    case "3":
				     if(mReplywarp!=null){
				    	mReplywarp.addData(mMsgvo);	
				     }
			    	break;
			    case "4":	
			    	//红豆的更新
				   updateMengNumber(mMsgvo.getShowcoin());
				   if (mVideoEffectWrap != null) {	
				   	   mVideoEffectWrap.addItem(mMsgvo);  	
				   	}
			    	break;
			     case "5":
			    	if(isMyself(mMsgvo.getUserid())&&mVideoVo!=null){
			    	mVideoVo.setGag("1");
			       }
			    	break;
			    case "6":
			    	if (animationView != null) {
				    	int number=StringUtil.string2int(mMsgvo.getPraisenums());
				    	animationView.addAnimation(number);
					}	
			    	break;
			   }
             }


	
	
	@Override
	public void redPointupdate() {
		// Posted to the UI thread because it is called both from onResume and by RongCloudEvent;
		// the badge shows when more than zero messages are unread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			if(RongIMClient.getInstance().getTotalUnreadCount()>0){
		    	   if(red_point!=null){
			         red_point.setVisibility(View.VISIBLE);	
		           }
			   }else{
			    	if(red_point!=null){
					 red_point.setVisibility(View.GONE);	
			    	}
			    }
				}
		    });
	}



	@Override
	public void AniCommitPraised(int numbs) {
		// Sends the collected praise count as type "6" with empty content; numbs 5 becomes
		// praisenums "5", which receivers pass to addAnimation.
		MsgVo vo = new MsgVo();
		vo.setContent(""); 
		vo.setUserid(getUserInfoUtil().getSpUserId());
		vo.setNickname(getUserInfoUtil().getSpUserName());
		vo.setPhoto(getUserInfoUtil().getSpUserPhoto());
		vo.setIsvip(getUserInfoUtil().getSpUserVip());
		vo.setLevel(getUserInfoUtil().getSpUserLevel());
		vo.setPraisenums(String.valueOf(numbs));
		sendMessage(vo, "6");		
	}
	
}
