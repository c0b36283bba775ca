/*
 * Builds the home video section: initView creates the pager with two page fragments and inflates
 * one tab view per title into the tab container. Tab clicks go through SetCurrentItem and swipes
 * go through the page listener, and both end in updateTabs, so the highlighted tab follows the
 * shown page. The fragment list outlives view rebuilds and receives each activity result that
 * onActivityResult forwards.
 */
package com.evvidor.hitlive.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.fragment.HotFragment;
import com.evvidor.hitlive.ui.main.fragment.RecomentFragment;
import com.evvidor.hitlive.ui.publicUse.adapter.PagerFragmentAdapter;
import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.ForbidSlideViewPager;

import java.util.ArrayList;

/**
 * 首页视频tab: 推荐 and 热门 pages in a pager, with a tab row above it. It opens on 热门.
 */
public class MainFragment extends BaseFragment {
	/**
	 * Page indexes. They match the order of mTabTitles and the order in which initView adds the
	 * fragments, so reordering one means reordering all three.
	 */
	public final static int TYPE_RECOMENT = 0;
	public final static int TYPE_HOT = 1;

	final String[] mTabTitles = { "推荐", "热门" };

	private ForbidSlideViewPager mViewPager;
	private ArrayList<Fragment> mFragments;
	private View[] mTabs;

	@Override
	public int getLayoutId() {
		return R.layout.fr_main_page;
	}

	@Override
	public View onCreateView(LayoutInflater minflater, ViewGroup container, Bundle savedInstanceState) {
		NoTopBar();
		View view = super.onCreateView(minflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mViewPager = (ForbidSlideViewPager) view.findViewById(R.id.videos_viewpager);
		// The page fragments are made once, so results keep reaching the ones the pager shows.
		if (mFragments == null) {
			mFragments = new ArrayList<Fragment>();
			mFragments.add(new RecomentFragment(mViewPager));
			mFragments.add(new HotFragment());
		}
		// The child fragment manager is used because the pages are nested inside this fragment.
		mViewPager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(), mFragments));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes update the tabs here. Clicks go through SetCurrentItem, which updates
				// them directly.
				updateTabs(position);
			}
		});

		ViewGroup videos_tabs = (ViewGroup) view.findViewById(R.id.videos_tabs);
		// Any children already in the container are dropped, so it holds exactly one view per
		// title and its order matches the indexes of mTabs.
		videos_tabs.removeAllViews();
		mTabs = new View[mTabTitles.length];
		for (int i = 0; i < mTabTitles.length; ++i) {
			// Each listener gets its own final copy of the index.
			final int index = i;
			// Passing the parent with attach false keeps the tab's layout params while leaving the
			// adding to the code below.
			mTabs[i] = inflater.inflate(R.layout.item_tab_main, videos_tabs, false);
			TextView tab_text = (TextView) mTabs[i].findViewById(R.id.tab_text);
			tab_text.setText(mTabTitles[i]);
			mTabs[i].setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					SetCurrentItem(index);
				}
			});
			videos_tabs.addView(mTabs[i]);
		}
		// This must run after the loop, since updateTabs walks mTabs.
		SetCurrentItem(TYPE_HOT);
	}

	/**
	 * Shows the page at index and marks its tab. Before the view exists it does nothing.
	 */
	public void SetCurrentItem(int index) {
		// With two pages, index 2 or more is ignored.
		if (mViewPager != null && index < mFragments.size()) {
			mViewPager.setCurrentItem(index, false);
			updateTabs(index);
		}
	}

	/**
	 * Exactly one tab is selected and shows its point; for example, index 1 selects 热门 and hides
	 * the point under 推荐. An index outside 0..1 clears every tab.
	 */
	private void updateTabs(int index) {
		for (int i = 0; i < mTabs.length; ++i) {
			mTabs[i].setSelected(i == index);
			mTabs[i].findViewById(R.id.tab_point).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The pages start activities from the host activity, which hands results here; they are
	 * passed on to every page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mFragments stays null until the first initView, so earlier results only reach the base
		// class.
		if (mFragments != null) {
			for (int i = 0; i < mFragments.size(); ++i) {
				mFragments.get(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
