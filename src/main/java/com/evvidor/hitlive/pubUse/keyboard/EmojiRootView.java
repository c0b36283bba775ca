/*
 * Builds the two-tab emoji panel. An outer ForbidSlideViewPager has two pages, each inflated from
 * the same sub-layout and filled by EmojiNormaleView and EmojiFashionView. Two tab views switch
 * between the pages. initEmojiView must run before getEmojiView, which returns null until then.
 * Tab clicks go through one shared listener to onClickEvent, which sets the current page and swaps
 * the tabs' background colours.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvidor.hitlive.R;
import com.obnovan.base.widgets.ForbidSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmojiRootView {

    EmojiNormaleView mViewNormale;
    EmojiFashionView mViewFashion;

    /**
     * Page indices; they match the order in which getEmojiPagerRootAdapter adds the normal and
     * fashion views.
     */
    final int TYPE_NORMAL = 0, TYPE_FASHION = 1;

    private ForbidSlideViewPager mViewPagerall;//总的 上层的viewpager

    private Activity mActivity;
    private LayoutInflater inflater;
    private ViewGroup mLayoutEmoji;

    View emoji_type_normal;
    View emoji_type_fashion;

    InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    public EmojiRootView(Activity context, InterfaceEmojiViewDelegate cc) {
        this.mActivity = context;
        inflater = LayoutInflater.from(context);
        commonEmojiViewDelegate=cc;
    }


    public View getEmojiView() {
        return mLayoutEmoji;
    }


    public void initEmojiView() {

        mLayoutEmoji = (ViewGroup) inflater.inflate(
                R.layout.emoji_layout_root, null);

        mViewPagerall = (ForbidSlideViewPager) mLayoutEmoji
                .findViewById(R.id.pager_all);
        mViewPagerall.setAdapter(getEmojiPagerRootAdapter());
        // Starts on the normal page. Tab backgrounds are not set here, only once a tab is clicked.
        mViewPagerall.setCurrentItem(TYPE_NORMAL);

        emoji_type_normal = mLayoutEmoji.findViewById(R.id.emoji_type_normal);
        emoji_type_normal.setOnClickListener(mOnClickLimitListener);
        emoji_type_fashion = mLayoutEmoji.findViewById(R.id.emoji_type_fashion);
        emoji_type_fashion.setOnClickListener(mOnClickLimitListener);


    }

    /**
     * 获得 适配器
     *
     * @return
     */
    private EmojiPagerAdapter getEmojiPagerRootAdapter() {

        List<View> listViews = new ArrayList<View>();
        // Both pages inflate the same sub-layout, so each child view's lookups stay scoped to its
        // own inflated copy.
        View vNormal = inflater.inflate(R.layout.emoji_layout_root_sub, null);
        listViews.add(vNormal);
        View vfashion = inflater.inflate(R.layout.emoji_layout_root_sub, null);
        listViews.add(vfashion);

        mViewNormale = new EmojiNormaleView(mActivity, inflater, vNormal, commonEmojiViewDelegate);

        mViewFashion = new EmojiFashionView(mActivity, inflater, vfashion, commonEmojiViewDelegate);

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(listViews);
        return adapter;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClickEvent(View v) {
        // An ID other than the two tabs matches no case and changes nothing.
        switch (v.getId()) {
            case R.id.emoji_type_normal:
                mViewPagerall.setCurrentItem(TYPE_NORMAL);
                // The selected tab gets opaque light grey 0xfff6f6f6 and the other tab opaque
                // white.
                emoji_type_normal.setBackgroundColor(0xfff6f6f6);
                emoji_type_fashion.setBackgroundColor(0xffffffff);
                break;
            case R.id.emoji_type_fashion:
                mViewPagerall.setCurrentItem(TYPE_FASHION);
                emoji_type_normal.setBackgroundColor(0xffffffff);
                emoji_type_fashion.setBackgroundColor(0xfff6f6f6);
                break;
        }

    }

    /**
     * 点击事件监听
     */
    View.OnClickListener mOnClickLimitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickEvent(v);
        }
    };

}
