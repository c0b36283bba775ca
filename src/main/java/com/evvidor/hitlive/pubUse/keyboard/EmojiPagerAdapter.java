package com.evvidor.hitlive.pubUse.keyboard;

import android.view.View;

import com.evvidor.hitlive.ui.publicUse.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the emoji page views, one page each, in list order.
 */
public class EmojiPagerAdapter extends ViewPagerAdapter {

	public EmojiPagerAdapter(List<View> views) {
		super(views);
	}
}
