/*
 * Shows another user's profile as a zoomable list with three parts. A custom header holds the
 * profile, three linked avatars and tab switches. The body lists that user's videos, follows or
 * fans, and a bottom bar lets the viewer follow, message or block. onCreate reads the target id,
 * builds the views, then fetches the profile (F00.11) and the first page of videos. The tabs only
 * change REQUEST_TYPE and then reload or redraw, and the single adapter asks REQUEST_TYPE which
 * list to count and bind. Each list pages six items at a time with its own PagerVo and loading
 * flag, and rendering the last row fetches the next page; follow results return through
 * focusPersonCallback.
 */
package com.evvidor.hitlive.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.page.RequestAbstracePageCallBack;
import com.evvidor.hitlive.base.loopj.page.RequestPageWrap;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.evvidor.hitlive.vo.user_vo.UserListVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoListBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoListVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.PullToZoomListView;

import java.util.HashMap;
import java.util.List;

public class OtherUserHomePageActivity extends TopBarBaseActivity implements PullToZoomListView.ReflashListener,
		FocusPersonWrap.FocusPersonInterface {
	/**
	 * Tag put on each empty-list footer view built by addEmtyView.
	 */
	private final static String footerEmptyViewTag = "list_empty_footer_view";
	/**
	 * Selects which list the adapter counts and binds; it is only ever assigned one of the three
	 * REQUSET_ field references below, so both the equals checks and the == checks in onReflash
	 * match the same way.
	 */
	private String REQUEST_TYPE;
	private String REQUSET_VIDEO = "1";
	private String REQUSET_FOLLOW = "2";
	private String REQUSET_FANS = "3";
	private PullToZoomListView pullToZoomListView;
	private ListDirectAdapter mDriectAdapter;
	private SimpleImageView reds_user_photo,imge_1,imge_2,imge_3;
	public static final String USER_ID = "userid";
	private String fuid;
	private TextView user_video,user_followed,user_fans,item_accounts,item_leftcoin,item_level,user_nickname,user_ID;
	private TextView user_video_num,reds_head_follow_numbs,reds_head_fans_numbs,reds_head_remark,reds_head_reson;
	private ImageView user_sex,user_level,reds_user_v;
	private View reds_head_follow_touch,reds_head_fans_touch,user_video_layout;
	private TextView add_focus_bottom;
	private TextView send_msg;
	private TextView black_user;
	private TextView high_num;
	/** 第三人称的直播视频列表 **/
	List<VideoVo> videoList;
	LiveEnter mWatchVideoEnter;
	
	/** 关注列表 **/
	List<UserVo> followList;
	
	/** 粉丝列表 **/
	List<UserVo> fansList;
	
	/**
	 * Paging state for the video tab; it is replaced by the server's pager after each successful
	 * page, and its totalRows bounds how far load-more goes.
	 */
	PagerVo videoPageVo = new PagerVo();
	boolean isLoadingVideo = false;
	/**
	 * Starts true, so the first fetch is a full refresh without a date cursor and the startup
	 * profile request shows a progress dialog. Every list request's requestFinish clears it and
	 * onReflash sets it again. It is shared by all three lists, not kept per tab.
	 */
	boolean isListRrefleshing = true;
	
	PagerVo followPersonPageVo = new PagerVo();
	boolean isLoadingFollowPerson = false;
	
	PagerVo fansPersonPageVo = new PagerVo();
	boolean isLoadingfansPerson = false;
	
	private View emtyview;
	private FocusPersonWrap focusPersonWrap;
	
	/**
	 * Set when the bottom follow button starts a follow action, so focusPersonCallback reloads the
	 * profile instead of patching a list row; the callback clears it each time it runs.
	 */
	boolean isClickBottomFocus = false;
	public static final int QUQUEST_FOR_PAGE =111;
	private UserVo userVo;
	private RelativeLayout add_focus_bottom_layout;
	
	/** 头部展示的三个用户 */
	private List<UserVo>threeList;
	/**
	 * Order matters here: REQUEST_TYPE and focusPersonWrap are set before initView wires the
	 * adapter (whose count reads REQUEST_TYPE) and the click listeners, and the views exist before
	 * either request's callbacks write into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// fuid is the target user id sent with the profile request and with all three list
			// requests.
			fuid = getIntent().getStringExtra(USER_ID);
		}
		REQUEST_TYPE=REQUSET_VIDEO;
		focusPersonWrap = new FocusPersonWrap(this, this);
		initView();
		loadUserDetailInfo();
		loadUserVideo(true);
	}
	
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	/**
	 * Fetches one page of the target user's videos via F00.12; isReflah chooses between replacing
	 * and appending in the callback. Nothing is sent while a request is in flight, or when the
	 * list exists, no refresh is pending and it already holds totalRows items. For example, with
	 * 12 loaded, totalRows 12 and isListRrefleshing false, the call returns without a request.
	 */
	private void loadUserVideo(final boolean isReflah) {
		// Page size is set on every call, before the guard, so it applies to whichever request
		// runs next.
		videoPageVo.setPagesize(6);
		if (!isLoadingVideo) {// 直播视频
			if (videoList == null || isListRrefleshing || (videoList.size() < videoPageVo.getTotalRows())) {
				isLoadingVideo = true;
				HashMap<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("fuid", fuid);
				// For load-more, the begintime of the last loaded video is sent as a date cursor,
				// or an empty string if the list is empty; a refresh leaves the date key out
				// entirely.
				if (!isListRrefleshing) {
					String time = "";
					if (videoList != null && videoList.size() > 0) {
						time = videoList.get(videoList.size() - 1).getBegintime();
					}
					bodyMap.put("date", time);
				}
				RequestPageWrap commonRequestWrap = new RequestPageWrap(mActivity, "F00.12",
						bodyMap, new RequestAbstracePageCallBack() {

							@Override
							public void requestSuccess(ResponseBodyBase resultBody) {
								// The server pager replaces the local one, so the next
								// isNeedLoadMore check uses the fresh totalRows.
								videoPageVo = resultBody.getPager();
								VideoListVo vo = ((VideoListBody) resultBody).getBody();
								if (vo != null) {
									// A refresh replaces the list and shows the empty footer when
									// nothing came back; load-more appends only when both the held
									// list and the new detail exist.
									if (isReflah) {
										videoList = vo.getDetail();
										if (videoList == null||videoList.size()==0) {
											addEmtyView("暂时没有直播");
										} else {
											removeEmtyView();
										}
									} else {
										if (videoList != null&&vo.getDetail() != null) {
											videoList.addAll(vo.getDetail());
										}
									}
									mDriectAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void requestFinish() {
								isLoadingVideo = false;
								isListRrefleshing = false;
							}
						});
				commonRequestWrap.postCommonRequest(videoPageVo, isReflah);
			}
		}
	}

	/**
	 * Same flow as loadUserVideo but for the follow list via F00.25, and without a date cursor;
	 * which page to fetch is left to RequestPageWrap, given followPersonPageVo and isReflah.
	 */
	private void loadfollowPersonVideo(final boolean isReflah) {
		followPersonPageVo.setPagesize(6);
		if (!isLoadingFollowPerson) {
			if (followList == null || isListRrefleshing || (followList.size() < followPersonPageVo.getTotalRows())) {
				isLoadingFollowPerson = true;
				HashMap<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("fuid", fuid);
				RequestPageWrap commonRequestWrap = new RequestPageWrap(mActivity, "F00.25",
						bodyMap, new RequestAbstracePageCallBack() {

							@Override
							public void requestSuccess(ResponseBodyBase resultBody) {
								followPersonPageVo = resultBody.getPager();
								UserListVo vo = ((UserListBody) resultBody).getBody();
								if (vo != null) {
									
									if (isReflah) {
										
										followList = vo.getDetail();

										if (followList == null||followList.size()==0) {
											addEmtyView("暂时没有内容");
										} else {
											removeEmtyView();
										}

									} else {
										if (followList != null&&vo.getDetail() != null) {
											followList.addAll(vo.getDetail());
										}
									}
									mDriectAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void requestFinish() {
								isLoadingFollowPerson = false;
								isListRrefleshing = false;
							}
						});
				commonRequestWrap.postCommonRequest(followPersonPageVo, isReflah);
			}
		}
	}

	/**
	 * Fans counterpart of loadfollowPersonVideo via F00.26, with its own pager and in-flight flag;
	 * results land in fansList.
	 */
	private void loadfansPersonVideo(final boolean isReflah) {
		fansPersonPageVo.setPagesize(6);
		if (!isLoadingfansPerson) {
			if (fansList == null || isListRrefleshing || (fansList.size() < fansPersonPageVo.getTotalRows())) {
				isLoadingfansPerson = true;
				HashMap<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("fuid", fuid);
				RequestPageWrap commonRequestWrap = new RequestPageWrap(mActivity, "F00.26",
						bodyMap, new RequestAbstracePageCallBack() {

							@Override
							public void requestSuccess(ResponseBodyBase resultBody) {
								fansPersonPageVo = resultBody.getPager();
								UserListVo vo = ((UserListBody) resultBody).getBody();
								if (vo != null) {
									if (isReflah) {
										fansList = vo.getDetail();

										if (fansList == null||fansList.size()==0) {
											addEmtyView("暂时没有内容");	
										} else {
											removeEmtyView();
										}

									} else {
										if (fansList != null&&vo.getDetail() != null) {
											fansList.addAll(vo.getDetail());
										}
									}
									mDriectAdapter.notifyDataSetChanged();
								}

							}

							@Override
							public void requestFinish() {
								isLoadingfansPerson = false;
								isListRrefleshing = false;
							}
						});
				commonRequestWrap.postCommonRequest(fansPersonPageVo, isReflah);
			}
		}
	}
	
	/**
	 * Shows a one-line message as a non-selectable list footer. If any footer is present, the
	 * previous empty view is removed first so repeated empty results don't stack messages, and the
	 * new view becomes emtyview.
	 */
	protected void addEmtyView(String content) {
		if(pullToZoomListView.getFooterViewsCount()>0){
			removeEmtyView();
		}
		emtyview = inflater.inflate(R.layout.item_other_user_page_emty, null);
		TextView emView=(TextView) emtyview.findViewById(R.id.tv_emty);
		emView.setText(content);
		emtyview.setTag(footerEmptyViewTag);
		pullToZoomListView.addFooterView(emtyview,null,false);
	}
	
	/**
	 * Removes only the view last created by addEmtyView; emtyview is null until the first empty
	 * result.
	 */
	protected void removeEmtyView() {
		if(emtyview!=null){
			pullToZoomListView.removeFooterView(emtyview);
		}
	}

	private void initView() {
		pullToZoomListView = (PullToZoomListView) findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		// Any exception from disabling the scroll bar is swallowed so the rest of setup still
		// runs.
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
		// The adapter is attached before the header is built; initHeadView then adds the header
		// through addCustonHeaderView.
		mDriectAdapter = new ListDirectAdapter();
		pullToZoomListView.setAdapter(mDriectAdapter);
		initHeadView();
		initBotomView();
	}

	private void initBotomView() {

		add_focus_bottom = (TextView) findViewById(R.id.add_focus_bottom);
		add_focus_bottom_layout=(RelativeLayout) findViewById(R.id.add_focus_bottom_layout);
		send_msg=(TextView) findViewById(R.id.send_msg);
		black_user=(TextView) findViewById(R.id.black_user);
		// Follow toggle for the profile owner. Contact "1" or "2" asks for confirmation and then
		// calls focusAction with flag 0, contact "0" calls it directly with flag 1, and any other
		// value does nothing. Position 0 is passed because the bottom-button path of the callback
		// ignores it.
		add_focus_bottom.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if (userVo == null) {
					return;
				}
				// Set before the dialog opens, so the later callback reloads the profile rather
				// than touching list rows.
				isClickBottomFocus = true;
				if ("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())) {
					if (!isFinishing()) {
						DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + userVo.getNickname()
								+ "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources()
								.getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

							@Override
							public void rightButtonClicked() {
								focusPersonWrap.focusAction(
										new WrapParams(userVo.getUserid(), 0, 0),
										OtherUserHomePageActivity.this);
							}

							@Override
							public void leftButtonClicked() {

							}
						});
					}
				} else if ("0".equals(userVo.getContact())) {
					focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), 0, 1),
							OtherUserHomePageActivity.this);
				}
			}
		});
		
		// Blocking is offered only when black is "0", and confirming calls BlackUser. Any other
		// value, including empty, shows a toast saying the person is already blocked and can be
		// unblocked from the settings blacklist.
		black_user.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (userVo == null) {
					return;
				}
				if(!StringUtil.isEmpty(userVo.getBlack()) && "0".equals(userVo.getBlack())){
					if (!isFinishing()) {
						DialogCustom.showAlignCenterDoubleDialog(OtherUserHomePageActivity.this,
								R.string.blackuser_title, R.string.blackuser_sure,R.string.sure,
								R.string.cancel, new DialogCustom.CustomDialogDouble() {
									@Override
									public void rightButtonClicked() {
										BlackUser();
									}

									@Override
									public void leftButtonClicked() {

									}

								});
					}
				}else{
					ToastTools.showToast(mActivity, "你已将对方拉黑,如需解除，则通过：+设置-黑名单");
				}
			}
		});
		
		// Opens a conversation with the profile owner once the profile has loaded; before that the
		// tap does nothing.
		send_msg.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (userVo != null) {
					PublicUtils.goConversation(mActivity, userVo);
				}
			}
		});
		
	}
	/**
	 * 拉黑用户
	 */
	private void BlackUser(){
		// Posts F00.94 with the owner's id and black=1, then reloads the profile so the bottom bar
		// shows the new block state.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		if (userVo != null) {
			bodyMap.put("fuid", userVo.getUserid());
			if(!StringUtil.isEmpty(userVo.getBlack()) && "0".equals(userVo.getBlack())){
				bodyMap.put("black", "1");
			}
		}
		loadData("F00.94", bodyMap, new RequestAbstraceCallBack() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				loadUserDetailInfo();
			}
			
			@Override
			public void requestFinish() {
				super.requestFinish();
			}
		});
	}
	
	/**
	 * Needs a non-null userVo; it is called only from the profile success path after that check.
	 * Black "1" shows the blocked label and anything else the block label.
	 */
	protected void updateBotoomView() {
		updateBottomFocusTextView(add_focus_bottom,userVo);
		if(!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())){
			black_user.setText("已拉黑");
		}else{
			black_user.setText("拉黑");
		}
	}

	/**
	 * Inflates the profile header and keeps its views in fields for UpdateHeadView. It wires back,
	 * the goMengRangPage entry and the three tab switches. The video tab starts highlighted to
	 * match the REQUEST_TYPE set in onCreate.
	 */
	private void initHeadView() {
		View HeadView = inflater.inflate(R.layout.item_other_user_page_head, null);
		LinearLayout iv_back=(LinearLayout) HeadView.findViewById(R.id.iv_back);
		reds_head_reson =(TextView)HeadView.findViewById(R.id.reds_head_reson);
		iv_back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		
		high_num =(TextView)HeadView.findViewById(R.id.high_num);
		LinearLayout go_meng_layout=(LinearLayout) HeadView.findViewById(R.id.go_meng_layout);
		// Calls PublicUtils.goMengRangPage for the owner with true; this is a no-op until the
		// profile has loaded.
		go_meng_layout.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if (userVo != null) {
					PublicUtils.goMengRangPage(mActivity, userVo.getUserid(), true);
				}
			}
		});
		
		
		
		reds_user_photo = (SimpleImageView) HeadView.findViewById(R.id.reds_user_photo);
		
		imge_1 = (SimpleImageView) HeadView.findViewById(R.id.image_1);
		imge_2 = (SimpleImageView) HeadView.findViewById(R.id.image_2);
		imge_3 = (SimpleImageView) HeadView.findViewById(R.id.image_3);
		reds_user_v=(ImageView) HeadView.findViewById(R.id.user_v);
		user_nickname=(TextView) HeadView.findViewById(R.id.user_nickname);
		user_sex=(ImageView) HeadView.findViewById(R.id.user_sex);
		user_level=(ImageView) HeadView.findViewById(R.id.user_level);
		reds_head_remark=(TextView)HeadView.findViewById(R.id.reds_head_remark);
		user_ID =(TextView)HeadView.findViewById(R.id.reds_head_id);
		
		reds_head_follow_touch=(View) HeadView.findViewById(R.id.reds_head_follow_touch);
		reds_head_fans_touch=(View) HeadView.findViewById(R.id.reds_head_fans_touch);
		user_video_layout=HeadView.findViewById(R.id.user_video_layout);
		user_video_num=(TextView) HeadView.findViewById(R.id.user_video_num);
		reds_head_follow_numbs=(TextView)HeadView.findViewById(R.id.tv_user_followed_nums);
		reds_head_fans_numbs=(TextView)HeadView.findViewById(R.id.tv_user_fans_nums);
		user_video=(TextView) HeadView.findViewById(R.id.user_video);
		user_followed=(TextView) HeadView.findViewById(R.id.user_followed);
		user_fans=(TextView) HeadView.findViewById(R.id.user_fans);
		
		
		user_video.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__select));
		user_followed.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
		user_fans.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));

		
		// Each tab handler recolours the three labels, drops the empty footer and switches
		// REQUEST_TYPE. It fetches a first page only when that list is null or empty; a filled
		// list is just redrawn from memory, so switching back keeps the pages already loaded.
		user_video_layout.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				user_video.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__select));
				user_followed.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				user_fans.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				removeEmtyView();
				REQUEST_TYPE=REQUSET_VIDEO;
				if(videoList==null||videoList.size()==0){
					loadUserVideo(true);
				} else{
					mDriectAdapter.notifyDataSetChanged();
				}
			}
		});
		
		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				user_video.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				user_followed.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__select));
				user_fans.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				removeEmtyView();
				REQUEST_TYPE=REQUSET_FOLLOW;
				if(followList==null||followList.size()==0){
					loadfollowPersonVideo(true);
				} else{
					mDriectAdapter.notifyDataSetChanged();
				}
			}
		});
		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				user_video.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				user_followed.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__unselect));
				user_fans.setTextColor(mActivity.getResources().getColor(R.color.other_head_tv__select));
				removeEmtyView();
				REQUEST_TYPE=REQUSET_FANS;
				if(fansList==null||fansList.size()==0){
					loadfansPersonVideo(true);
				}else{
					mDriectAdapter.notifyDataSetChanged();
				}
			}
		});
		pullToZoomListView.addCustonHeaderView(HeadView);
	}

	/**
	 * Fetches the profile via F00.11 and fills the header and bottom bar. The progress dialog
	 * shows only while isListRrefleshing is true, which holds at startup but usually not on the
	 * reloads after a follow or block action.
	 */
	protected void loadUserDetailInfo() {
		if (isListRrefleshing) {
			showProgressDialog(R.string.progress_dialog_tip_type6);
		}
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", fuid);
		loadData("F00.11", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				hideProgressDialog();
				userVo = ((UserBody) resultBody).getBody();
				if (userVo != null) {
					// The profile's detail list supplies the three header avatars.
					threeList = userVo.getDetail();
					UpdateHeadView();
					updateBotoomView();
				}
			}

			@Override
			public void requestFinish() {
				// Runs after success or failure, so the dialog is hidden and the zoom header
				// background is set even when the profile request fails.
				super.requestFinish();
				hideProgressDialog();
				UpdateHeadPullImage();
			}
		});
	}
	
	/**
	 * Copies userVo into the header. Empty text fields hide their views, sex "1" picks one icon
	 * and any other value the other, and a missing video count shows "0".
	 */
	protected void UpdateHeadView() {
		
		high_num.setText(userVo.getShowcoin());
		
		reds_user_photo.setImageURI(userVo.getPhoto(),300);
	
		
		// Follow and fan counts are passed through ToolUtils.getNumberFromeK before display.
		reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
		reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
		
		
		if (!StringUtil.isEmpty(userVo.getReason())) {
			reds_head_reson.setVisibility(View.VISIBLE);
			reds_head_reson.setText(userVo.getReason());
		} else {
			reds_head_reson.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(userVo.getNickname())) {
			user_nickname.setVisibility(View.VISIBLE);
			user_nickname.setText(userVo.getNickname());
		} else {
			user_nickname.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(userVo.getRemark())) {
			reds_head_remark.setVisibility(View.VISIBLE);
			reds_head_remark.setText("签名："+userVo.getRemark());
		} else {
			reds_head_remark.setVisibility(View.GONE);
		}

		// A null id clears the text; a non-null id, even an empty one, gets the "ID:" prefix.
		if (userVo.getUserid() != null) {
		
			user_ID.setText("ID:"+userVo.getUserid());
		
		}else{
			user_ID.setText("");
		}
		
		if (!StringUtil.isEmpty(userVo.getVip()) && "1".equals(userVo.getVip())) {
			reds_user_v.setVisibility(View.VISIBLE);
		}else{
			reds_user_v.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(userVo.getSex()) && "1".equals(userVo.getSex())) {
			user_sex.setImageResource(R.drawable.user_femal);
		}else{
			user_sex.setImageResource(R.drawable.user_male);
		}
		
		if (!StringUtil.isEmpty(userVo.getLevel())) {
			PublicUtils.setLevel(user_level,userVo.getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(userVo.getVideos())) {
			user_video_num.setText(userVo.getVideos());
		} else {
			user_video_num.setText("0");
		}
		
		// A non-empty list fills all three slots through setImageViewUrl, which puts the
		// placeholder in any slot past the end. For example, two users give avatars in slots 0 and
		// 1 and the placeholder in slot 2.
		if (threeList!=null&&threeList.size()>0) {
			setImageViewUrl(imge_1,0);
			setImageViewUrl(imge_2,1);
			setImageViewUrl(imge_3,2);
		} else {
			imge_1.setImageURI(R.drawable.user_center_three_nomal);
			imge_2.setImageURI(R.drawable.user_center_three_nomal);
			imge_3.setImageURI(R.drawable.user_center_three_nomal);
		}
	}
	
	/**
	 * Binds one header avatar to threeList[index] and opens that user's home on click. The click
	 * re-checks the bounds because threeList is replaced on each profile reload; slots beyond the
	 * list get the placeholder image.
	 */
	public void setImageViewUrl(SimpleImageView view, final int index) {
		if (threeList != null && index < threeList.size()) {
			view.setImageURI(threeList.get(index).getPhoto());

			view.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					if (threeList != null && index < threeList.size()) {
						PublicUtils.goUserHome(mActivity, threeList.get(index).getUserid());
					}
				}
			});
		} else {
			view.setImageURI(R.drawable.user_center_three_nomal);
		}
	}
	
	/**
	 * Gives the zoom header a 300 ms fade and a FIT_XY placeholder, then loads that same drawable
	 * as its image; none of this depends on profile data.
	 */
	private void UpdateHeadPullImage() {
		if (pullToZoomListView != null && pullToZoomListView.getHeaderView() != null) {
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
			.setFadeDuration(300)
			.setPlaceholderImage(this.getResources().getDrawable(R.drawable.user_center_head_bg),
					ScalingUtils.ScaleType.FIT_XY).build();
			
			
			pullToZoomListView.getHeaderView().setHierarchy(hierarchy);
			pullToZoomListView.getHeaderView().setImageURI(R.drawable.user_center_head_bg);
		}
	}

	/**
	 * True only for the active tab, when no request is in flight, its list exists and it holds
	 * fewer items than the pager's totalRows. For example, 6 videos with totalRows 14 gives true,
	 * while 14 with 14 gives false.
	 */
	public boolean isNeedLoadMore() {
		if (REQUEST_TYPE.equals(REQUSET_VIDEO)) {
			return !isLoadingVideo && videoList != null && videoList.size() < videoPageVo.getTotalRows();
		} else if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
			return !isLoadingFollowPerson && followList != null && followList.size() < followPersonPageVo.getTotalRows();
		} else if(REQUEST_TYPE.equals(REQUSET_FANS)){
			return !isLoadingfansPerson && fansList != null && fansList.size() < fansPersonPageVo.getTotalRows();
		}
		return false;
	}

	/**
	 * Row count for the adapter. Videos are laid out three per row, so the count is the ceiling of
	 * size/3: 7 videos gives 7/3 = 2 with remainder 1, so 3 rows. Follow and fans use one row per
	 * user, and a null or empty list gives 0.
	 */
	public int getListCount() {

		int i = 0;
		if (REQUEST_TYPE.equals(REQUSET_VIDEO)) {
			if (videoList != null && videoList.size() > 0) {
				return (videoList.size() % 3 == 0) ? videoList.size() / 3 : videoList.size() / 3 + 1;
			}
		} else if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
			if (followList != null) {
				i = followList.size();
			}
		} else {
			if (fansList != null) {
				i = fansList.size();
			}
		}
		return i;
	}

	public void initCovertView(View convertView, int position) {
		if (REQUEST_TYPE.equals(REQUSET_VIDEO)) {
			initVideoView(convertView, position);
		} else {
			initUserView(convertView, position);
		}

	}

	/**
	 * Scratch field for the user currently being bound by initUserView; it is shared across rows,
	 * so the click listeners re-read users from the list by position instead.
	 */
	UserVo vo;

	/**
	 * Size of the list last bound by initUserView; it serves as the bound check for row follow
	 * clicks and for focusPersonCallback.
	 */
	private int totolCount;

	/**
	 * 初始化用户视图
	 */
	private void initUserView(View convertView, final int position) {

		// Picks the list from REQUEST_TYPE; any value other than follow is treated as the fans
		// tab.
		if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
			vo = followList.get(position);
			totolCount = followList.size();
		} else {
			vo = fansList.get(position);
			totolCount = fansList.size();
		}
		// At click time the user is looked up again by position in the list of whichever tab is
		// then active.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (REQUEST_TYPE.equals(REQUSET_FOLLOW)){
					
					PublicUtils.goUserHome(mActivity, followList.get(position).getUserid());
					
				}else{
					
					PublicUtils.goUserHome(mActivity, fansList.get(position).getUserid());
				}
			
			}
		});
		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(vo.getPhoto(), 300);

		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText("");
		if (!StringUtil.isEmpty(vo.getNickname())) {
			user_name.setText(vo.getNickname());
			// VIP users ("1") get the red name colour and all others black; the colour is set only
			// when a nickname exists.
			if ("1".equals(vo.getVip())) {
				user_name.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			}else{
				user_name.setTextColor(getResources().getColor(R.color.black));
			}
		} else {
			user_name.setText("");
		}

		TextView qubot_user_id = (TextView) convertView.findViewById(R.id.user_id);
		if (!StringUtil.isEmpty(vo.getUserid())) {
			qubot_user_id.setText(vo.getUserid());
			qubot_user_id.setVisibility(View.VISIBLE);
		} else {
			qubot_user_id.setVisibility(View.GONE);
		}

		ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
		if (!StringUtil.isEmpty(vo.getVip()) && "1".equals(vo.getVip())) {
			use_v_or_not.setVisibility(View.VISIBLE);
		}else{
			use_v_or_not.setVisibility(View.GONE);
		}

		ImageView user_sex = (ImageView) convertView.findViewById(R.id.user_sex);
		if (!StringUtil.isEmpty(vo.getSex()) && "1".equals(vo.getSex())) {
			user_sex.setImageResource(R.drawable.user_femal);
		}else{
			user_sex.setImageResource(R.drawable.user_male);
		}
		
		ImageView user_level = (ImageView) convertView.findViewById(R.id.user_level);
		if (!StringUtil.isEmpty(vo.getLevel())) {
			PublicUtils.setLevel(user_level,vo.getLevel());
		} else {
			user_level.setVisibility(View.GONE);
		}

		TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(vo.getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(vo.getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}

		// The row button reflects the user's contact state and is hidden for the signed-in user;
		// its click works on the active tab's list by position.
		TextView add_fouces = (TextView) convertView.findViewById(R.id.add_fouces);
		updateFocusTextView(add_fouces, vo);
		if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
			initfouceTextClickEnvent(followList, add_fouces, position);
		} else {
			initfouceTextClickEnvent(fansList, add_fouces, position);
		}

	}
	
	/**
	 * Bottom-bar version of updateFocusTextView: it sets text and colour on the button but the
	 * background on its parent layout. Contact values other than 0, 1 and 2 leave the previous
	 * look.
	 */
	private void updateBottomFocusTextView(TextView add_fouces, UserVo vo) {
		if ("0".equals(vo.getContact())) {
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focues));
			add_fouces.setTextColor(getResources().getColor(R.color.color_unfoces));
			add_focus_bottom_layout.setBackgroundResource(R.drawable.shape_r2_fdc936);
		} else if ("1".equals(vo.getContact())) {
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_focus_bottom_layout.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		} else if ("2".equals(vo.getContact())) {
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_focus_bottom_layout.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		}
	}
	
	/**
	 * Maps contact 0, 1 or 2 to three looks of the row button. Afterwards the button is made
	 * INVISIBLE, keeping its space, when the row's user id equals the signed-in user's id from
	 * getUserInfoUtil.
	 */
	private void updateFocusTextView(TextView add_fouces, UserVo vo) {
		if ("0".equals(vo.getContact())) {
			add_fouces.setBackgroundResource(R.drawable.shape_r2_fdc936);
			add_fouces.setTextColor(getResources().getColor(R.color.color_unfoces));
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focues));
		} else if ("1".equals(vo.getContact())) {
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		} else if ("2".equals(vo.getContact())) {
			add_fouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
			add_fouces.setTextColor(getResources().getColor(R.color.color_focesed));
			add_fouces.setBackgroundResource(R.drawable.shape_r2_s1_fdc036_f4f6f7);
		}
		if (add_fouces != null) {
			if (getUserInfoUtil().getSpUserId().equals(vo.getUserid())) {
				add_fouces.setVisibility(View.INVISIBLE);
			} else {
				add_fouces.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Row follow toggle with the same rules as the bottom button, but it passes the row position
	 * so focusPersonCallback can patch that row. The position is checked against totolCount both
	 * on click and again when the dialog is confirmed.
	 */
	private void initfouceTextClickEnvent(final List<UserVo> data, TextView add_fouces,final int position) {
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if (position < totolCount) {
					if ("1".equals(data.get(position).getContact()) || "2".equals(data.get(position).getContact())) {
						if (!isFinishing()) {
							DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + data.get(position).getNickname()
									+ "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources()
									.getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
										
										@Override
										public void rightButtonClicked() {
											if (position < totolCount) {
												focusPersonWrap.focusAction(
														new WrapParams(data.get(position).getUserid(),
																position, 0),
																OtherUserHomePageActivity.this);
											}
										}
										
										@Override
										public void leftButtonClicked() {
											
										}
									});
						}
					} else if ("0".equals(data.get(position).getContact())) {
						focusPersonWrap.focusAction(
								new WrapParams(data.get(position).getUserid(), position, 1),
								OtherUserHomePageActivity.this);
					}
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the live-entry helper that the video cells create on their first tap.
		mWatchVideoEnter = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The helper exists only after a video cell was tapped; returning to this screen lets it
		// resume.
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
	}
	
	/**
	 * Fills one row of up to three cells with videos position*3 to (position+1)*3, clamped to the
	 * list size. All cells are hidden first, so a short last row shows only filled cells. For
	 * example, with 7 videos row 2 has cstart 6 and cend 9 clamped to 7, so one cell is visible.
	 */
	private void initVideoView(View convertView, int position) {
		LinearLayout itemLayout = (LinearLayout) convertView;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			((RelativeLayout) itemLayout.getChildAt(i)).setVisibility(View.GONE);
		}
		int cstart = position * 3;
		int cend = (position + 1) * 3;

		if (cend > videoList.size()) {
			cend = videoList.size();
		}

		for (int i = cstart; i < cend; i++) {
			final VideoVo vo = videoList.get(i);
			RelativeLayout itemView = (RelativeLayout) itemLayout.getChildAt(i - cstart);
			itemView.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					// LiveEnter is created on the first tap and reused for later taps and for
					// onResume.
					if (mWatchVideoEnter == null) {
						mWatchVideoEnter = new LiveEnter(mActivity);
					}
					if (mWatchVideoEnter != null) {
						mWatchVideoEnter.enterVideo(vo,new LiveEnter.DeleteDelegate() {
							
							@Override
							public void videoDeleted(VideoVo vo) {
								
							}
						});
					}
					
				}
			});
			itemView.setVisibility(View.VISIBLE);

			SimpleImageView user_photo = (SimpleImageView) itemView.findViewById(R.id.user_photo);
			if (vo != null) {
				if (!StringUtil.isEmpty(vo.getPhoto())) {
					user_photo.setImageURI(vo.getUrl());
				}
			}
			ImageView videos_type = (ImageView) itemView.findViewById(R.id.videos_type);
			TextView watch_num = (TextView) itemView.findViewById(R.id.watch_num);
			// Video type "1" shows the live icon without a count; "2" hides the icon and shows
			// opt4 as a viewer count; any other value hides both.
			if ("1".equals(videoList.get(i).getVideotype())) {
				videos_type.setImageResource(R.drawable.icon_main_live);
				videos_type.setVisibility(View.VISIBLE);
				watch_num.setVisibility(View.GONE);
			} else if ("2".equals(videoList.get(i).getVideotype())) {
				videos_type.setImageResource(R.drawable.icon_main_reply);
				videos_type.setVisibility(View.GONE);
				watch_num.setVisibility(View.VISIBLE);
				watch_num.setText(vo.getOpt4() + "人看过");
			} else {
				watch_num.setVisibility(View.GONE);
				videos_type.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ignores convertView and builds a new row on every call. A video row is a horizontal layout
	 * of three square cells of width (screenWidth − 2·dp_2)/3 with dp_2 gaps between them, so
	 * cells plus gaps fill the width. With screenWidth 1080 and dp_2 of 6 px, each cell is 356 and
	 * 3·356 + 2·6 = 1080.
	 */
	public View getCovertView(int position, View convertView, ViewGroup parent) {
		View view;
		if (REQUEST_TYPE.equals(REQUSET_VIDEO)) {
			LinearLayout layout = new LinearLayout(mActivity);
			view = layout;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < 3; i++) {
				View itemView = inflater.inflate(R.layout.item_recomnet_video_list, null);
				layout.addView(itemView);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						(int) (screenWidth - mActivity.getResources().getDimension(R.dimen.dp_2) * 2) / 3,
						(int) (screenWidth - mActivity.getResources().getDimension(R.dimen.dp_2) * 2) / 3);

				if (i != 0) {
					layoutParams.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.dp_2);
				}
				layoutParams.topMargin = (int) mActivity.getResources().getDimension(R.dimen.dp_2);
				itemView.setLayoutParams(layoutParams);
			}

		} else {
			view = inflater.inflate(R.layout.item_person_list, null);
		}
		return view;
	}

	/**
	 * Delegates count, row creation and binding to the activity, so the adapter's content follows
	 * REQUEST_TYPE; getItem returns null and every id is 0.
	 */
	private class ListDirectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getListCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View covertView = getCovertView(position, convertView, parent);
			initCovertView(covertView, position);
			// Rendering the last row fetches the next page for the active tab when isNeedLoadMore
			// allows, so scrolling to the bottom drives the paging.
			if (position == getCount() - 1 && isNeedLoadMore()) {
				if (REQUEST_TYPE.equals(REQUSET_VIDEO)) {
					loadUserVideo(false);
				} else if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
					loadfollowPersonVideo(false);
				} else {
					loadfansPersonVideo(false);
				}
			}
			return covertView;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_other_user_page;
	}

	@Override
	protected String getViewTitle() {
		return null;
	}

	/**
	 * Pull-to-refresh sets the shared refresh state, so the request skips the size check and the
	 * video request omits its date cursor. It then reloads the active tab in replace mode.
	 */
	@Override
	public void onReflash() {
		isListRrefleshing = true;
		if (REQUEST_TYPE == REQUSET_VIDEO) {
			loadUserVideo(true);
		} else if (REQUEST_TYPE == REQUSET_FOLLOW) {
			loadfollowPersonVideo(true);
		} else {
			loadfansPersonVideo(true);
		}
	}

	/**
	 * Result of focusAction. From the bottom button it reloads the whole profile. From a list row
	 * it copies the new contact value into that row of the active tab, if the position is still
	 * below totolCount, and redraws. The bottom-button flag is cleared in both cases.
	 */
	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		if(isClickBottomFocus){
			loadUserDetailInfo();
		}else{
			if (focusActionVo != null && listViewPosition < totolCount) {
				if (REQUEST_TYPE.equals(REQUSET_FOLLOW)) {
					followList.get(listViewPosition).setContact((focusActionVo.getContact()));
				} else {
					fansList.get(listViewPosition).setContact((focusActionVo.getContact()));
				}
				mDriectAdapter.notifyDataSetChanged();
			}
		}
		isClickBottomFocus=false;
	}
		
}
