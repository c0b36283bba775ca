/*
 * Shows one circle: a header with member avatars, member count, admin, description and a join
 * button, above a paged list of the circle's videos. The circle arrives as a UserVo extra under
 * QUAN_DATA and is returned the same way in finish, with any join change. Each list load start
 * also posts the "F00.47" header request. The header is attached after that response and after
 * each list load, and it is filled only once headListVo exists, so either may finish first.
 * Joining uses "F00.46"; video rows use "F00.48" and page by the id of the last item.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoTrasformUtil;
import com.evvidor.hitlive.global.RequestClient;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.ui.publicUse.adapter.QuanMemberAdapter;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.evvidor.hitlive.vo.user_vo.UserListVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.ImageViewTopCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 圈子详情
 */
public class QuanDetailActivity extends RefreshingListBaseActivity {

	/**
	 * Extra key used both to read the incoming circle and to return it in finish.
	 */
	public static final String QUAN_DATA = "quan_data";
	public static final int QUAN_RESULT_CODE = 10002;
	/**
	 * currentPage, totalCount and pageSize are passed with the header request; currentPage is set
	 * back to 1 on each refresh.
	 */
	private int currentPage = 1;
	private int totalCount = 0;
	private int pageSize = 3;
	/**
	 * Read from the intent, changed when joining and returned in finish; loadHeadData, addHeadView
	 * and the body map use it without a null check, so the extra must be present.
	 */
	public UserVo mQuanData;
	/**
	 * Body of the last successful header response; while null, addHeadView attaches the header but
	 * leaves its content unfilled.
	 */
	private UserListVo headListVo;
	/**
	 * Video rows are bound from this list by position, and its last element gives the paging id.
	 */
	private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
	/**
	 * Member list from the header response; its first three entries fill the avatar slots.
	 */
	private List<UserVo> headData;
	private QuanMemberAdapter mQuanMemberAdapter;
	/**
	 * Inflated once and reused, so repeated addHeadView calls update the same view.
	 */
	private View mHeadView;
	private SimpleImageView imge_1;
	private SimpleImageView imge_2;
	private SimpleImageView imge_3;
	private TextView join_quan;
	/**
	 * Created on the first cover tap, resumed in onResume and dropped in onDestroy.
	 */
	LiveEnter mWatchVideoEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			// The extra is read before super.onCreate so mQuanData is already set if base setup
			// calls overridden methods such as getViewTitle.
			mQuanData = (UserVo) getIntent().getSerializableExtra(QUAN_DATA);
		}
		super.onCreate(savedInstanceState);
		containerView = (ViewGroup) findViewById(R.id.container_view);
		initView();
		loadListData();
	}

	private void initView() {
		TextView btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

			}
		});
	}

	@Override
	protected String getViewTitle() {
		// Uses the circle name; a missing circle or empty name falls back to a fixed title.
		return mQuanData != null && !TextUtils.isEmpty(mQuanData.getName()) ? mQuanData.getName()
				: "圈儿";
	}

	@Override
	public void notifyLoadListStart() {
		super.notifyLoadListStart();
		// On refresh the page goes back to 1 before the header is reloaded.
		if (isListViewRefreshing()) {
			currentPage = 1;
		}
		loadHeadData();
	}

	private void loadHeadData() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", mQuanData.getId());
		// A null entity means nothing is sent and the header keeps its current data.
		StringEntity stringEntity = RequestPostJsonWrap
				.generateCommonPostEntity(
						mActivity,
						"F00.47",
						UserInfoPreUtil.getInstance(mActivity)
								.getSpUserToken(), currentPage, pageSize,
						totalCount, bodyMap);
		if (stringEntity != null) {
			RequestClient.post(mActivity, stringEntity,
					new TextHttpResponseHandler() {

						@Override
						public void onFinish() {
							if (mActivity instanceof Activity
									&& ((Activity) mActivity).isFinishing()) {
								return;
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							UserListBody resultBody = (UserListBody) InterfaceResultParser
									.getResultBodyFromJson(mActivity,
											"F00.47",
											arg2);
							// An unparsable reply or one without a body leaves the earlier header
							// data in place.
							if (resultBody == null
									|| resultBody.getBody() == null) {
								return;
							}
							// Both fields are set before addHeadView, which fills the header only
							// when headListVo is non-null.
							headData = resultBody.getBody().getDetail();
							headListVo = resultBody.getBody();
							addHeadView();
						}
					});
		}
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		// The header is attached again after each list load, since the list may exist only now;
		// its content is filled only if the header reply has already arrived.
		addHeadView();
	}

	private void addHeadView() {
		if (mHeadView == null) {
			mHeadView = inflater.inflate(R.layout.item_quan_detail_head, null);
		}
		// The header is added only when the list exists and has none yet; it is tagged so
		// getListHeaderView can find it, removed first so it is never added twice, and added as
		// not selectable.
		if (getListView() != null && getListHeaderView() == null
				&& mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
		join_quan = (TextView) mHeadView.findViewById(R.id.join_quan);

		// A join value of "1" hides the button; JoinCircle writes the same value after a
		// successful join.
		if (!StringUtil.isEmpty(mQuanData.getJoin())
				&& PublicUtils.isEuqle(mQuanData.getJoin(), "1")) {
			join_quan.setVisibility(View.INVISIBLE);
		} else {
			join_quan.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every call, so the newest one replaces the old.
		join_quan.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				JoinCircle();
			}
		});
		if(headListVo!= null){
			updateHeadView();
		}

	}

	/**
	 * Sends the circle id with a progress tip; on success it marks mQuanData joined and hides the
	 * button, and finish passes that change back to the caller.
	 */
	protected void JoinCircle() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", mQuanData.getId());
		loadData("F00.46", bodyMap,
				R.string.progress_dialog_tip_type2,
				new RequestAbstraceCallBack() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						ToastTools.showToast(mActivity, "成功加入圈子");
						mQuanData.setJoin("1");
						join_quan.setVisibility(View.INVISIBLE);
					}
				});
	}

	private void updateHeadView() {
		imge_1 = (SimpleImageView) mHeadView.findViewById(R.id.image_1);
		imge_2 = (SimpleImageView) mHeadView.findViewById(R.id.image_2);
		imge_3 = (SimpleImageView) mHeadView.findViewById(R.id.image_3);

		// Slots map to indices 0, 1 and 2; with two members, image_1 and image_2 show photos and
		// image_3 is hidden by setImageViewUrl. An empty or missing list hides all three.
		if (headData != null && headData.size() > 0) {
			
			setImageViewUrl(imge_1, 0);
			setImageViewUrl(imge_2, 1);
			setImageViewUrl(imge_3, 2);
		}else{
			imge_1.setVisibility(View.INVISIBLE);
			imge_2.setVisibility(View.INVISIBLE);
			imge_3.setVisibility(View.INVISIBLE);
		}

		TextView quan_menmebr_num = (TextView)mHeadView.findViewById(R.id.quan_menmebr_num);
		// An empty member count is shown as "0".
		if(!StringUtil.isEmpty(headListVo.getMembers())){
			quan_menmebr_num.setText(headListVo.getMembers());
		}else{
			quan_menmebr_num.setText("0");
		}
		SimpleImageView quan_admin_photo = (SimpleImageView)mHeadView.findViewById(R.id.quan_admin_photo);
		quan_admin_photo.setImageURI(headListVo.getPhoto());
		TextView quan_admin_nickname = (TextView)mHeadView.findViewById(R.id.quan_admin_nickname);
		quan_admin_nickname.setText(headListVo.getNickname());
		TextView quan_desc = (TextView)mHeadView.findViewById(R.id.quan_desc);
		quan_desc.setText(headListVo.getContent());
		
		//成员列表
		
		LinearLayout go_member_list = (LinearLayout)mHeadView.findViewById(R.id.go_member_list);
		// Opens the member list with the circle id and name from the header response.
		go_member_list.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, QuanMemberListActivity.class);
				//圈ID
				intent.putExtra("quan_id", headListVo.getId());
				intent.putExtra("quan_title", headListVo.getName());
				mActivity.startActivity(intent);		
			}
		});
	}

	public void setImageViewUrl(SimpleImageView view, int index) {
		// Shows the photo at index when the list has that many entries and opens that user's home
		// on tap; otherwise the slot is hidden. The tap reads headData when clicked, so a later
		// header reload changes which user opens.
		if (headData != null && index < headData.size() ) {
			view.setVisibility(View.VISIBLE);
			view.setImageURI(headData.get(index).getPhoto());
			view.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					PublicUtils.goUserHome(mActivity, headData.get(index)
							.getUserid());
				}
			});
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View getCustomCovertView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call; all content is bound in initCustomCovertView.
		convertView = inflater.inflate(R.layout.item_videos_attention_list,
				null);
		return convertView;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {

		SimpleImageView user_photo = (SimpleImageView) convertView
				.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(), 300);
		user_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity,
						voList.get(position).getUserid());
			}
		});
		ImageView use_v_or_not = (ImageView) convertView
				.findViewById(R.id.use_v_or_not);
		PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());

		ImageViewTopCrop video_big_photo = (ImageViewTopCrop) convertView
				.findViewById(R.id.video_big_photo);
		video_big_photo.setImageURI(voList.get(position).getUrl(), mActivity);

		TextView item_title = (TextView) convertView
				.findViewById(R.id.item_title);
		item_title.setText(voList.get(position).getTitle());

		TextView video_location = (TextView) convertView
				.findViewById(R.id.video_location);
		// The location text is built from the item's two city fields.
		video_location.setText(UserInfoTrasformUtil.getTrasformCity(voList
				.get(position).getCity1(), voList.get(position).getCity2(),
				mActivity));
		TextView videos_user_name = (TextView) convertView
				.findViewById(R.id.videos_user_name);

		// VIP "1" gives the red name colour, anything else white; an empty nickname leaves the
		// name blank.
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			videos_user_name.setText(voList.get(position).getNickname());

			if ("1".equals(voList.get(position).getVip())) {
				videos_user_name.setTextColor(mActivity.getResources().getColor(R.color.color_vip_red_name));
			} else {
				videos_user_name.setTextColor(mActivity.getResources().getColor(R.color.white));
			}

		} else {
			videos_user_name.setText("");
		}

		TextView video_watch_num = (TextView) convertView
				.findViewById(R.id.video_watch_num);
		video_watch_num.setText(voList.get(position).getOpt4() + "人");

		TextView video_watch_num_desc = (TextView) convertView
				.findViewById(R.id.video_watch_num_desc);
		TextView videos_type = (TextView) convertView
				.findViewById(R.id.videos_type);

		// Types "1" and "2" each set their own label and watcher description; any other type hides
		// the label and keeps the layout's default description.
		if ("1".equals(voList.get(position).getVideotype())) {
			videos_type.setText("直播");
			videos_type.setVisibility(View.VISIBLE);
			video_watch_num_desc.setText("正在看");
		} else if ("2".equals(voList.get(position).getVideotype())) {
			videos_type.setText("回放");
			videos_type.setVisibility(View.VISIBLE);
			video_watch_num_desc.setText("观看");
		} else {
			videos_type.setVisibility(View.GONE);
		}
		video_big_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// One LiveEnter is made on first tap and reused for later taps; its deletion
				// callback leaves the list unchanged.
				if (mWatchVideoEnter == null) {
					mWatchVideoEnter = new LiveEnter(mActivity);
				}
				if (mWatchVideoEnter != null) {
					mWatchVideoEnter.enterVideo(voList.get(position),
							new LiveEnter.DeleteDelegate() {

								@Override
								public void videoDeleted(VideoVo vo) {
								}
							});
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The entry is cleared after the base teardown, so onResume skips it from then on.
		mWatchVideoEnter = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume is passed on only once a video has been opened from this screen.
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.48";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("cid", mQuanData.getId());
		// For load-more, the last item's id is sent unless the list is empty or that item's news
		// flag is "1"; e.g. a last item with id 57 and news "0" adds id 57. A refresh sends only
		// cid.
		if (!isListViewRefreshing()) {
			VideoVo lastone = null;
			if(voList != null && voList.size() > 0){
				lastone = voList.get(voList.size() - 1);
			}
		
			if (lastone != null && !"1".equals(lastone.getNews())) {
				bodyMap.put("id", lastone.getId());
			}
		}
		return bodyMap;
	}
	
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}
	@Override
	public boolean isShowEmpty() {
		return true;
	}
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	@Override
	public void finish() {
		// Every close returns RESULT_OK with the current circle, so the caller sees a join made
		// here even on back.
		Intent intent = new Intent();
		intent.putExtra(QUAN_DATA, mQuanData);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
