/*
 * Fills the normal-emoji page of the panel. Inside the given root view it hides the page indicator
 * and gives the ViewPager one page per ID array, each a 6-column grid backed by
 * EmojiGridViewlAdapter. The object registers itself as each grid's click listener and forwards
 * the chosen emoji's entry name to the delegate's inputBoxAddEmoji. Everything is built from the
 * constructor, so the root view must already contain indicatorView and pagerView.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.evvidor.hitlive.R;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiNormaleView implements
        OnItemImageViewCheckedListener{

    private CirclePageIndicator mPageIndicatorNormal;
    private ViewPager mViewPagerNormal;

    private Context context;
    private LayoutInflater inflater;


    private View mRootView;

    private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    public EmojiNormaleView(Context context,LayoutInflater inflater,View rootView,InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.context=context;
        this.inflater=inflater;
        this.mRootView=rootView;
        this.commonEmojiViewDelegate=commonEmojiViewDelegate;
        // Field initializers run before this body, including the emoji array declared below, so
        // the array is already filled when initEmojiView reads it.
        initEmojiView();
    }

    /**
     * Eighteen IDs fill three rows of six. The grid adapter shows the trailing delete drawable and
     * reports it like any other emoji.
     */
    private int[] EMOJI_TAB_TWO_PAGE_ONE = {
            R.drawable.a1001a, R.drawable.a1002a, R.drawable.a1003a,
            R.drawable.a1004a, R.drawable.a1005a, R.drawable.a1006a,
            R.drawable.a1007a, R.drawable.a1008a, R.drawable.a1009a,
            R.drawable.a1010a, R.drawable.a1011a, R.drawable.a1012a,
            R.drawable.a1013a, R.drawable.a1014a, R.drawable.a1015a,
            R.drawable.a1016a, R.drawable.a1017a,
            R.drawable.common_chat_emoji_delete };

    public void initEmojiView() {

        mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
        // Hidden because only one page is supplied.
        mPageIndicatorNormal.setVisibility(View.GONE);
        mViewPagerNormal = (ViewPager)  mRootView.findViewById(R.id.pagerView);
        setEmoticonTabOne();

    }
    private void setEmoticonTabOne() {
        List<int[]> data = new ArrayList<int[]>();
        data.add(EMOJI_TAB_TWO_PAGE_ONE);
        mViewPagerNormal.setAdapter(getEmojiPagerAdapter(data));
    }

    private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> sourceList) {
        List<View> Viewslist = new ArrayList<View>();
        for (int i = 0; i < sourceList.size(); i++) {
            View v = inflater.inflate(R.layout.emoji_page_layout,
                    null);
            GridView gv = (GridView) v.findViewById(R.id.gv_emoji);
            // The GridView and the adapter get the same column count, so the computed cell widths
            // match the grid's columns.
            gv.setNumColumns(6);
            EmojiGridViewlAdapter ea = new EmojiGridViewlAdapter(
                    context, sourceList.get(i), 6, R.dimen.comment_input_emoji_padding);
            gv.setAdapter(ea);
            gv.setVerticalSpacing(context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_15));
            ea.setOnItemImageViewCheckedListener(this);
            Viewslist.add(v);
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(Viewslist);
        return adapter;
    }



    @Override
    public void OnItemImageViewChecked(String itemResName) {
        commonEmojiViewDelegate.inputBoxAddEmoji(itemResName);

    }
}
