/*
 * Lists the current user's videos as swipeable rows showing title, thumbnail, view count and
 * duration, with tap-to-play and a delete action. The refreshing-list base class drives loading:
 * it takes request type "F00.12" and a body map, gets voList through getViewListData, and for each
 * row calls getCustomCovertView and then initCustomCovertView. Tapping a row plays the video
 * through a LiveEnter created on first use and resumed with the activity. Sliding a row reveals a
 * delete button that removes the video on the server and then from the list.
 */
package com.evvidor.hitlive.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.VideoDeleteWrap;
import com.evvidor.hitlive.pubUse.dialogs.ShareDialog;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.SwipeLayout;
import com.telmeNo.ShareUtilCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:我的视频列表
 */
public class MineVideoListActivity extends RefreshingListBaseActivity implements
		ShareUtilCallBack {

	private ShareDialog shareDialog;
	private VideoDeleteWrap videoDeleteWrap;
	/**
	 * Backing list for the rows and the paging cursor: the begin time of its last item marks where
	 * the next page starts.
	 */
	private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView = (ViewGroup) findViewById(R.id.container_view);
		loadListData();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clears the container and adds the list so it fills it in both directions.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {

		// Inflates a fresh row on every call rather than reusing convertView; the row's
		// SwipeLayout is kept in main_layout for initCustomCovertView.
		convertView = inflater.inflate(R.layout.item_mine_video_list, null);

		main_layout = (SwipeLayout) convertView.findViewById(R.id.main_layout);
		main_layout.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Dragging from the right edge pulls out the delete area.
		main_layout.addDrag(SwipeLayout.DragEdge.Right,
				main_layout.findViewById(R.id.bottom_wrapper_2));
		return convertView;

	}

	/**
	 * Created on the first row tap and shared by all rows; cleared on destroy.
	 */
	LiveEnter mWatchVideoEnter;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mWatchVideoEnter = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mWatchVideoEnter != null)
			mWatchVideoEnter.resume();
	}

	private SwipeLayout main_layout;

	@Override
	public void initCustomCovertView(View convertView, final int position) {

		// Relies on main_layout still holding this row's layout, so initCustomCovertView must
		// follow getCustomCovertView for the same row.
		main_layout.getSurfaceView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mWatchVideoEnter == null) {
							mWatchVideoEnter = new LiveEnter(mActivity);
						}

						if (mWatchVideoEnter != null)
							mWatchVideoEnter.enterVideo(voList.get(position),
									new LiveEnter.DeleteDelegate() {

										@Override
										public void videoDeleted(VideoVo vo) {

										}
									});
					}
				});

		TextView video_title = (TextView) convertView
				.findViewById(R.id.video_name);

		if (!StringUtil.isEmpty(voList.get(position).getTitle())) {
			video_title.setText(voList.get(position).getTitle());
			video_title.setVisibility(View.VISIBLE);
		} else {
			video_title.setVisibility(View.GONE);
		}

		String picUrl = voList.get(position).getUrl();

		SimpleImageView big_photo = (SimpleImageView) convertView
				.findViewById(R.id.video_photo);
		big_photo.setImageURI(picUrl);

		TextView picture_watcher_number = (TextView) convertView
				.findViewById(R.id.watch_num);

		// Opt4 is shown in the watch count view, formatted by getNumberFromeK; an empty value
		// shows "0".
		if (!StringUtil.isEmpty(voList.get(position).getOpt4())) {
			picture_watcher_number.setText(ToolUtils
					.getNumberFromeK(voList.get(position).getOpt4()));
		} else {
			picture_watcher_number.setText("0");
		}

		TextView video_time = (TextView) convertView.findViewById(R.id.video_time);
		// The duration is shown only when both begin and end times are present.
		if( !StringUtil.isEmpty(voList.get(position).getBegintime()) && !StringUtil.isEmpty(voList.get(position).getEndtime())){
			video_time.setVisibility(View.VISIBLE);
			String time = DateUtil.betweenTime(voList.get(position).getBegintime(), voList.get(position).getEndtime());
			video_time.setText(time);
		}else{
			video_time.setVisibility(View.GONE);
		}

		convertView.findViewById(R.id.video_delete_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is captured at bind time; deleteVideo checks it against the
						// current list size.
						deleteVideo(position);
					}
				});
	}

	@Override
	public void shareSuccess() {

	}

	protected void deleteVideo(final int position) {
		// Ignores positions past the end, which can happen if the list shrank after the row was
		// bound.
		if (position < voList.size()) {
			final VideoVo deletedVo = voList.get(position);
			videoDeleteWrap = new VideoDeleteWrap(mActivity,
					new VideoDeleteWrap.VideoDeleteInterface() {

						@Override
						public void DeleteSucesed() {
							// Removed by reference because the list may change while the delete
							// request is pending.
							voList.remove(deletedVo);
							updateListView();
						}
					});

			// Sends the id of the item at position now; on success the callback removes the
			// deletedVo captured just before.
			videoDeleteWrap.operaterAction(mActivity, voList.get(position)
					.getId());
		}


	}

	@Override
	public void shareFailed() {

	}

	@Override
	public void shareCancel() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null) {
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.12";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", getUserInfoUtil().getSpUserId());
		// A refresh omits the date and so starts from the beginning; a next-page request sends the
		// last item's begin time, or "" when the list is empty.
		if (!isListViewRefreshing()) {

			String time = "";
			if (voList != null && voList.size() > 0) {
				time = voList.get(voList.size() - 1).getBegintime();
			}

			bodyMap.put("date", time);
		}
		return bodyMap;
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
	protected String getViewTitle() {
		return mActivity.getResources().getString(R.string.mine_video_list);
	}
}
