/*
 * Shows a refreshable list of video entries under a banner header. The base list fragment supplies
 * the list view, container, inflater and refresh state; this class supplies the request type, the
 * paging body, the row views and the backing list voList. onCreate builds the LiveEnter and the
 * header. addCustomListViewToContainer attaches that header to the list before placing the list,
 * and updateHeadData reloads the banner only during a pull-down refresh. Tapping a cover opens the
 * video through LiveEnter, and tapping an avatar opens that user's home page.
 */
package com.evvidor.hitlive.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoTrasformUtil;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.ui.publicUse.BannerListWrap;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoListBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.ImageViewTopCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 -- 热门Fragment
 */
public class HotFragment extends RefreshingListLazyBaseFragment {

    private static final String TAG = "SubVideosRedsFragment";
    private static final int COLUMN = 2;

    private BannerListWrap bannerListWrap;
    /**
     * Rows behind the list: getViewListData hands this list to the base fragment, and every row
     * binder and click handler reads from it by position.
     */
    private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();

    private View mHeadView;
    /**
     * Opens a tapped video. It is created in onCreate, resumed in onResume, cleared in onDestroy
     * and rebuilt on demand by toWatchVideo.
     */
    private LiveEnter mWatchVideoEnter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWatchVideoEnter = new LiveEnter(getActivity());
        // The header and its banner wrapper are built here, before the list is attached, so
        // addHeadView normally finds mHeadView ready.
        initHeadView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page;
    }

    protected int getHeadLayoutId() {
        return R.layout.item_videos_hot_head;
    }

    @Override
    public void updateHeadData(ResponseBodyBase resultBod) {
        super.updateHeadData(resultBod);

        ((VideoListBody) resultBod).getBody();
        // Any exception from the banner reload is dropped, so the header update still returns
        // normally.
        try {
            //只有下拉时才重新加载 banner 的列表
            if (isListViewRefreshing()) {
                if (bannerListWrap != null) {
                    bannerListWrap.loadListDate();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWatchVideoEnter != null) {
            mWatchVideoEnter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, onResume skips the resume call and toWatchVideo builds a new
        // LiveEnter on the next tap.
        mWatchVideoEnter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clearing first means a repeated call leaves exactly one list in the container, and the
        // header is attached before the list is added.
        containerView.removeAllViews();
        //判断是否添加 head 视图
        addHeadView();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initHeadView() {
        mHeadView = inflater.inflate(getHeadLayoutId(), null);

        //添加 banner 视图
        View ll_videos_head_root = mHeadView.findViewById(R.id.ll_videos_head_root);
        // The banner wrapper is given the header's root view, so the banner is drawn inside the
        // list header.
        bannerListWrap = new BannerListWrap(mActivity, ll_videos_head_root);
    }

    private void addHeadView() {
        if (mHeadView == null) {
            initHeadView();
        }

        //列表头部视图为空时才添加
        if (getListView() != null && getListHeaderView() == null && mHeadView != null) {
            // Tagging lets getListHeaderView find this header later, so the check above stops a
            // second one from being added. Removing it first keeps the same view from being
            // attached twice, and passing false makes the header unselectable.
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            getListView().addHeaderView(mHeadView, null, false);
        }
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView. Its picture height
        // is set to screenWidth, so the cover is as tall as the screen is wide, e.g. 1080 px on a
        // 1080 px wide screen.
        convertView = inflater.inflate(R.layout.item_videos_attention_list, null);

        View item_video_pic = convertView.findViewById(R.id.item_video_pic);
        //警告: 可以优化，直接再 xml 布局文件中设置
        LinearLayout.LayoutParams imgDirectLPVideos = (LinearLayout.LayoutParams) item_video_pic.getLayoutParams();
        imgDirectLPVideos.height = screenWidth;
        item_video_pic.setLayoutParams(imgDirectLPVideos);

        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        //用户头像
        SimpleImageView user_photo = convertView.findViewById(R.id.user_photo);
        //头像
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);
        // position is captured as final, so the handler reads the item at that index at the moment
        // it is tapped.
        user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity, voList.get(position).getUserid());
            }
        });
        //标题
        TextView item_title = convertView.findViewById(R.id.item_title);
        item_title.setText(voList.get(position).getTitle());

        //VIP 标记
        ImageView use_v_or_not = convertView.findViewById(R.id.use_v_or_not);
        PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());

        ImageViewTopCrop video_big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.video_big_photo);
        //封面图片
        video_big_photo.setImageURI(voList.get(position).getUrl(), mActivity);

        //城市
        TextView video_location = convertView.findViewById(R.id.video_location);
        String city = UserInfoTrasformUtil.getTrasformCity(voList.get(position).getCity1(), voList.get(position).getCity2(), mActivity);
        video_location.setText(city);

        //用户昵称
        TextView videos_user_name = convertView.findViewById(R.id.videos_user_name);
        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            videos_user_name.setText(voList.get(position).getNickname());
            // A VIP value of "1" colours the name red and any other value colours it white. An
            // empty nickname leaves the text blank and keeps the colour set in the layout.
            if ("1".equals(voList.get(position).getVip()))
                videos_user_name.setTextColor(mActivity.getResources().getColor(R.color.color_vip_red_name));
            else
                videos_user_name.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            videos_user_name.setText("");
        }
        //人气（观众人数 or 观看人数）
        TextView video_watch_num = convertView.findViewById(R.id.video_watch_num);
        // Shows the count with a suffix, e.g. an opt4 of "120" gives "120人".
        video_watch_num.setText(voList.get(position).getOpt4() + "人");
        //观看视频类型描述： 观看 or 正在看
        TextView video_watch_num_desc = convertView.findViewById(R.id.video_watch_num_desc);

        //视频类型
        TextView videos_type = convertView.findViewById(R.id.videos_type);
        // Type "1" marks a live show and type "2" a replay, each with its own watch wording. Any
        // other value hides the type tag and leaves the wording as set in the layout.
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

        //大图（封面列图）设置点击事件
        video_big_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                toWatchVideo(voList, position);
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        // Request type code that the base fragment sends for this list.
        return "F00.97";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // A refresh sends an empty body to fetch from the start. Loading more sends the last
        // item's id as the paging cursor, e.g. a list ending in id "57" with news "0" sends
        // {id=57}. If the list is empty, or the last item's news flag is "1", the body stays
        // empty.
        if (!isListViewRefreshing()) {
            VideoVo lastone = null;
            if (voList != null && voList.size() > 0) {
                lastone = voList.get(voList.size() - 1);
            }
            if (lastone != null && !"1".equals(lastone.getNews())) {
                bodyMap.put("id", lastone.getId());
            }
        }
        return bodyMap;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    private void toWatchVideo(ArrayList<VideoVo> voList, final int position) {
        // onDestroy may have cleared the LiveEnter, so it is rebuilt here. The delete callback
        // takes no action, so the list is left unchanged.
        if (mWatchVideoEnter == null)
            mWatchVideoEnter = new LiveEnter(getActivity());
        if (mWatchVideoEnter != null) {
            mWatchVideoEnter.enterVideo(voList.get(position), new LiveEnter.DeleteDelegate() {

                @Override
                public void videoDeleted(VideoVo vo) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
