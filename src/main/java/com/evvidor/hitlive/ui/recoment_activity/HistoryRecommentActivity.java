/*
 * Shows a refreshable list of past activities, each row a large cover picture with a title. It
 * fills the hooks of the refreshing list base class: the request type, the request body, the
 * backing list and the row views. onCreate finds the container, puts the list into refreshing mode
 * and starts the first load. Paging continues from the id of the last loaded item.
 */
package com.evvidor.hitlive.ui.recoment_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.active_vo.ActivePreViewVo;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.widgets.ImageViewTopCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryRecommentActivity extends RefreshingListBaseActivity {
	
	 	
	/**
	 * Rows are filled from this list by position, and its last element supplies the paging id for
	 * load-more requests.
	 */
	private ArrayList<ActivePreViewVo> voList  = new ArrayList<ActivePreViewVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container is looked up before the first load because addCustomListViewToContainer
		// places the list into it.
		containerView = (ViewGroup) findViewById(R.id.container_view);
		// Refreshing mode is set before loading; the body map reads the last item only when the
		// list is not refreshing.
		setListViewRefreshing();
		loadListData();
	}
	
	@Override
	protected String getViewTitle() {
		return "历史活动";
	}
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_top_bar;
	}
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}
	@Override
	public void initEmtyViewEvent(View emtyView) {
		super.initEmtyViewEvent(emtyView);
		// Only the text inside the empty view is hidden; the rest of the empty view stays as the
		// base class set it up.
		View emty_tv = emtyView.findViewById(R.id.emty_tv);
		emty_tv.setVisibility(View.GONE);
	}
	@Override
	public View getCustomCovertView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not reused.
		convertView  = inflater.inflate(R.layout.item_recoment_active_list, null);
		
		View item_video_pic = (View) convertView.findViewById(R.id.item_video_pic);
		LinearLayout.LayoutParams imgDirectLPVideos = (LinearLayout.LayoutParams) item_video_pic.getLayoutParams();
		// The picture area gets a height equal to the screen width, so for a portrait screen it is
		// as tall as the screen is wide.
		imgDirectLPVideos.height = screenWidth;
		item_video_pic.setLayoutParams(imgDirectLPVideos);
		
		LinearLayout active_recoment_layout = (LinearLayout) convertView.findViewById(R.id.active_recoment_layout);
		active_recoment_layout.setVisibility(View.GONE);
		
		
		View view_line = (View) convertView.findViewById(R.id.view_line);
		// The separator line is hidden on the first row only, so no line appears above the top
		// item.
		if (position == 0) {
			view_line.setVisibility(View.GONE);
		} else {
			view_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void initCustomCovertView(View convertView, int position) {
		ImageViewTopCrop quan_big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.quan_big_photo);
		quan_big_photo.setImageURI(voList.get(position).getUrl());
		TextView quan_title = (TextView) convertView.findViewById(R.id.quan_title);
		quan_title.setText(voList.get(position).getTitle());
	}
	@Override
	public String getCustomRequestType() {
		return "F00.34";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "2");
		// On a load-more request the id of the last loaded item is added, so the server continues
		// after it; a refresh sends only the type.
		if (!isListViewRefreshing()) {
			bodyMap.put("id", voList.get(voList.size() - 1).getId());
		}
		return bodyMap;
	}
}
