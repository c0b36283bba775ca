/*
 * Shows recommended videos as a grid with three cells per list row, using the same refreshing list
 * base. getCustomListCount turns the video count into a row count, and getCustomCovertView builds
 * one horizontal row of three square cells. initCustomCovertView then shows only the cells that
 * have a video for that row. Tapping a cell creates a LiveEnter on first use and keeps it in
 * mWatchVideoEnter, so onResume can resume it. When a load ends with no videos, the empty view
 * stays hidden and a toast is shown.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class RecomentVideoActivity extends RefreshingListBaseActivity {

	private List<VideoVo> voList = new ArrayList<VideoVo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// containerView must be set before loadListData, because addCustomListViewToContainer adds
		// the list into it.
		containerView = (ViewGroup) findViewById(R.id.container_view);
		loadListData();
	}
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemLayout = new LinearLayout(mActivity);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		for (int i = 0; i < 3; i++) {
			View itemView = inflater.inflate(R.layout.item_recomnet_video_list, null);
			itemLayout.addView(itemView);
			// Each cell is a square with side (screenWidth minus two dp_2 gaps) divided by 3. For
			// example, a width of 1080 with a 6 px gap gives (1080 - 12) / 3 = 356.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth-mActivity.getResources().getDimension(R.dimen.dp_2) * 2.0f) / 3,
					(int) (screenWidth-mActivity.getResources().getDimension(R.dimen.dp_2) * 2.0f) / 3);
			// Only the second and third cells get a left margin, which fills the two gaps the
			// width calculation left room for.
			if (i != 0) {
				layoutParams.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.dp_2);
			}
			// Rows after the first get a top gap. Because this depends on position, each row is
			// built for its own index and convertView is not reused.
			if (position != 0) {
				layoutParams.topMargin = (int) mActivity.getResources().getDimension(R.dimen.dp_2);
			}
			itemView.setLayoutParams(layoutParams);
		}

		return itemLayout;
	}
	
	/**
	 * Stays null until the first tap, and is cleared in onDestroy.
	 */
	LiveEnter mWatchVideoEnter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWatchVideoEnter=null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWatchVideoEnter != null){
			mWatchVideoEnter.resume();
		}
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		LinearLayout itemLayout = (LinearLayout) convertView;
		// All three cells are hidden first, so a short final row shows only the cells that have
		// videos.
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			RelativeLayout item = (RelativeLayout) itemLayout.getChildAt(i);
			item.setVisibility(View.GONE);
		}
		// The row covers indexes position*3 up to (position+1)*3, clamped to the list size. For
		// example, with 7 videos, row 2 covers index 6 only, so two cells stay hidden.
		int cstart = position * 3;
		int cend = (position + 1) * 3;
		if (cend > voList.size()) {
			cend = voList.size();
		}

		for (int i = cstart; i < cend; i++) {
			final VideoVo vo = voList.get(i);
			RelativeLayout itemView = (RelativeLayout) itemLayout.getChildAt(i - cstart);
			itemView.setVisibility(View.VISIBLE);
			itemView.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					if (mWatchVideoEnter == null){
						mWatchVideoEnter = new LiveEnter(mActivity);
					}
					if (mWatchVideoEnter != null){
						mWatchVideoEnter.enterVideo(vo, new LiveEnter.DeleteDelegate() {
							@Override
							public void videoDeleted(VideoVo vo) {
							}
						});
					}
				}
			});
			
			SimpleImageView user_photo = (SimpleImageView) itemView.findViewById(R.id.user_photo);
			if (vo !=null && !StringUtil.isEmpty(vo.getPhoto())) {
				user_photo.setImageURI(vo.getUrl());
			}
			ImageView videos_type = (ImageView)itemView.findViewById(R.id.videos_type);
			// Type "1" and type "2" each get their own badge icon. Any other type hides the badge.
			if (vo != null && "1".equals(vo.getVideotype())){
				videos_type.setImageResource(R.drawable.icon_main_live);
				videos_type.setVisibility(View.VISIBLE);
			}else if(vo != null && "2".equals(vo.getVideotype())){
				videos_type.setImageResource(R.drawable.icon_main_reply);
				videos_type.setVisibility(View.VISIBLE);
			}else
				videos_type.setVisibility(View.GONE);
		}

	}

	@Override
	public String getCustomRequestType() {
		return "F00.21";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	public List<VideoVo> getVoList() {
		return voList;
	}

	@Override
	public int getCustomListCount() {
		int listview_counts = 0;
		if (voList != null && voList.size() > 0) {
			// This is the number of videos divided by 3, rounded up. For example, 7 videos give
			// 7/3 = 2 plus 1 for the remainder, so 3 rows. An empty or null list gives 0 rows.
			if ((voList.size()) % 3 == 0) {
				listview_counts = voList.size() / 3;
			} else {
				listview_counts = voList.size() / 3 + 1;
			}

		}
		return listview_counts;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return "直播推荐";
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public void initEmtyViewEvent(View view) {
		super.initEmtyViewEvent(view);
		// The empty view is hidden, so the toast in notifyLoadListEnd is the only empty-state
		// feedback.
		view.setVisibility(View.GONE);

	}

	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		// Runs after the base class has finished its end-of-load handling, and shows the toast
		// whenever the loaded list has no videos.
		if (voList == null || voList.size() <= 0) {
			ToastTools.showToast(context, "暂时还没有推荐的直播");
		}
	}

	@Override
	public int getNetErroImgId() {
		return R.drawable.common_emty_icon;// 网络异常
	}

	@Override
	public int getloadErroImgId() {
		return R.drawable.load_error_img;
	}
}
