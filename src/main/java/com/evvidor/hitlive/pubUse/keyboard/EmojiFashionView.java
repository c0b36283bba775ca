/*
 * Builds a two-page pager of sticker emoji inside a given root view and forwards taps to a
 * delegate. The constructor calls initEmojiView at once, which finds the pager and circle
 * indicator in rootView. It then fills the pager with one 3-column GridView page per drawable-id
 * array. Each grid adapter reports the tapped item's resource name back to this object, which
 * passes it to sendFashionEmoji.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.evvidor.hitlive.R;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情通用视图层控制类
 */

public class EmojiFashionView implements OnItemImageViewCheckedListener {
	/**
	 * Each page holds six ids: five stickers with the delete drawable last, which fill two rows of
	 * three.
	 */
	private int[] EMOJI_TAB_TWO_PAGE_ONE = { R.drawable.a2001a, R.drawable.a2002a, R.drawable.a2003a, R.drawable.a2004a, R.drawable.a2005a, R.drawable.common_chat_emoji_delete };
	private int[] EMOJI_TAB_TWO_PAGE_TWO = { R.drawable.a2006a, R.drawable.a2007a, R.drawable.a2008a, R.drawable.a2009a, R.drawable.a2010a, R.drawable.common_chat_emoji_delete };
	private ViewPager mViewPagerNormal;
	private CirclePageIndicator mPageIndicatorNormal;
	private Activity mActivity;
	private LayoutInflater inflater;
	private View mRootView;
	private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

	public EmojiFashionView(Activity mActivity, LayoutInflater inflater, View rootView, InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
		this.mActivity = mActivity;
		this.inflater = inflater;
		this.mRootView = rootView;
		this.commonEmojiViewDelegate = commonEmojiViewDelegate;
		initEmojiView();
	}

	public void initEmojiView() {		
		mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
		mViewPagerNormal = (ViewPager) mRootView.findViewById(R.id.pagerView);
		setEmoticonTabOne();
	}

	private void setEmoticonTabOne() {
		List<int[]> data = new ArrayList<int[]>();
		data.add(EMOJI_TAB_TWO_PAGE_ONE);
		data.add(EMOJI_TAB_TWO_PAGE_TWO);
		mViewPagerNormal.setAdapter(getEmojiPagerAdapter(data));
		// The indicator must be bound after the adapter is set so it can count the pages.
		mPageIndicatorNormal.setViewPager(mViewPagerNormal);
		mPageIndicatorNormal.setSnap(true);
	}

	private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> sourceList) {
		List<View> listViews = new ArrayList<View>();
		for (int i = 0; i < sourceList.size(); i++) {
			// Each entry in sourceList becomes one inflated page, so two arrays give two pages.
			View v = inflater.inflate(R.layout.emoji_page_layout, null);
			GridView gv = (GridView) v.findViewById(R.id.gv_emoji);
			gv.setNumColumns(3);
			EmojiFashionViewlAdapter ea = new EmojiFashionViewlAdapter(mActivity, sourceList.get(i), 3, R.dimen.comment_input_emoji_padding);
			gv.setAdapter(ea);
			// Registering this object makes every grid's taps arrive at OnItemImageViewChecked.
			ea.setOnItemImageViewCheckedListener(this);
			listViews.add(v);
		}
		return new EmojiPagerAdapter(listViews);
	}

	@Override
	public void OnItemImageViewChecked(String itemResName) {
		// Every tapped item's name, including the delete entry, is forwarded unchanged.
		commonEmojiViewDelegate.sendFashionEmoji(itemResName);
	}
}
