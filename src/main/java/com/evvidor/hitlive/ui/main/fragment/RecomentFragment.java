/*
 * Lists circles (UserVo items) in a refreshable list with a header that links to recommended live
 * videos and to past events. Rows are grouped under a "my circles" or "recommended circles" title
 * by comparing each row's join flag with the previous row's. Tapping a row opens the circle detail
 * screen with request code 10002. When that screen returns result -1 with a joined circle, the
 * paging is reset and the list reloads from the top. Loading more pages uses the last circle's id
 * as the cursor.
 */
package com.evvidor.hitlive.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.live.wrap.LiveEnter;
import com.evvidor.hitlive.ui.publicUse.adapter.VideoRecomentAdapter;
import com.evvidor.hitlive.ui.recoment_activity.HistoryRecommentActivity;
import com.evvidor.hitlive.ui.recoment_activity.QuanCrateActivity;
import com.evvidor.hitlive.ui.recoment_activity.QuanDetailActivity;
import com.evvidor.hitlive.ui.recoment_activity.RecomentVideoActivity;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.obnovan.base.widgets.ImageViewTopCrop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐 -- 精彩推荐
 */
public class RecomentFragment extends RefreshingListLazyBaseFragment {

    private static final String TAG = "SubRecomentFragment";

    /**
     * Circle rows behind the list. Row binding, paging and the detail launch all index into this
     * list.
     */
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();
    private List<VideoVo> headData;
    private RecyclerView video_recoment;
    private VideoRecomentAdapter mVideoRecomentAdapter;
    TextView tv_subscribe;
    private int currentPage = 1;
    private int totalCount = 0;
    private int pageSize = 3;

    /**
     * This field is static, so one value is shared by every instance. onResume resumes it only
     * when it is set, and onDestroy in any instance clears it for all of them.
     */
    private static LiveEnter mWatchVideoEnter;

    private ForbidSlideViewPager mParentViewPager;

    /**
     * Android recreates fragments through this no-argument constructor, and in that case
     * mParentViewPager stays null.
     */
    public RecomentFragment() {
    }

    /**
     * Keeps the parent pager passed in by the code that creates this fragment.
     */
    public RecomentFragment(ForbidSlideViewPager viewpager) {
        mParentViewPager = viewpager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page;
    }

    protected int getHeadLayoutId() {
        return R.layout.item_recoment_active_head;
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
        mWatchVideoEnter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        // The head (getHeadLayoutId) leads to the recommended lives and the past events.
        if (getListView().getHeaderViewsCount() == 0) {
            View head = inflater.inflate(getHeadLayoutId(), null);
            head.findViewById(R.id.tv_vieo_live_reconment).setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    startActivity(new Intent(mActivity, RecomentVideoActivity.class));
                }
            });
            head.findViewById(R.id.tv_history_active).setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    startActivity(new Intent(mActivity, HistoryRecommentActivity.class));
                }
            });
            getListView().addHeaderView(head, null, false);
        }
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean isUserListCache() {
        return true;
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_recoment_active_list, null);
        View item_video_pic = convertView.findViewById(R.id.item_video_pic);
        //警告: 可以优化，直接再 xml 布局文件中设置
        LinearLayout.LayoutParams imgDirectLPVideos = (LinearLayout.LayoutParams) item_video_pic.getLayoutParams();
        // Sets the picture height to a fixed fraction of screenWidth, truncated to an int, e.g. a
        // 1080 px wide screen gives 664 px.
        imgDirectLPVideos.height = (int) (screenWidth * 0.61538464f);
        item_video_pic.setLayoutParams(imgDirectLPVideos);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // Tapping a row passes the circle to the detail screen as a Serializable extra. Request
        // code 10002 is the same code that onActivityResult checks.
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, QuanDetailActivity.class);
                intent.putExtra("quan_data", (Serializable) voList.get(position));
                mActivity.startActivityForResult(intent, 10002);
            }
        });
        //加入/推荐
        View item_line = convertView.findViewById(R.id.item_line);
        TextView is_join = convertView.findViewById(R.id.is_join);
        TextView quan_create = convertView.findViewById(R.id.quan_create);
        View quan_title_layout = convertView.findViewById(R.id.quan_title_layout);
        // Hidden by default; only a row that starts a group shows the title.
        quan_title_layout.setVisibility(View.GONE);

        // The first row always starts a group. A join flag of "1" labels it as my circles and any
        // other value as recommended. Only this row shows the create button, which opens the
        // circle creation screen.
        if (position == 0) {
            quan_title_layout.setVisibility(View.VISIBLE);
            if (PublicUtils.isEuqle(voList.get(position).getJoin(), "1"))
                is_join.setText("我的圈儿");
            else
                is_join.setText("推荐圈儿");
            quan_create.setVisibility(View.VISIBLE);
            quan_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, QuanCrateActivity.class);
                    startActivity(intent);
                }
            });
            item_line.setVisibility(View.VISIBLE);
        } else {
            quan_create.setVisibility(View.GONE);
            // Later rows show a title only where their join flag differs from the previous row's,
            // and that title is always the recommended label, so joined circles are expected to
            // come first. For example, flags "1", "1", "0" put titles on rows 0 and 2. getJoin
            // must not return null here, because equals is called on it.
            if (!voList.get(position).getJoin().equals(voList.get(position - 1).getJoin())) {
                quan_title_layout.setVisibility(View.VISIBLE);
                is_join.setText("推荐圈儿");
            } else {
                quan_title_layout.setVisibility(View.GONE);
            }
        }

        ImageViewTopCrop quan_big_photo = convertView.findViewById(R.id.quan_big_photo);
        // The circle's url feeds both the big cover and the small logo below.
        quan_big_photo.setImageURI(voList.get(position).getUrl());

        SimpleImageView user_photo = convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(voList.get(position).getPhoto());
        //VIP 标记
        ImageView use_v_or_not = convertView.findViewById(R.id.use_v_or_not);
        PublicUtils.setVip(use_v_or_not, voList.get(position).getVip());

        TextView quan_admin_nickname = convertView.findViewById(R.id.quan_admin_nickname);
        quan_admin_nickname.setText(voList.get(position).getNickname());
        SimpleImageView quan_logo_small = convertView.findViewById(R.id.quan_logo_small);
        quan_logo_small.setImageURI(voList.get(position).getUrl());
        TextView quan_title = convertView.findViewById(R.id.quan_title);
        quan_title.setText(voList.get(position).getName());
        //简介
        TextView quan_desc = convertView.findViewById(R.id.quan_desc);
        quan_desc.setText(voList.get(position).getContent());
        //会员数
        TextView quan_member_num = convertView.findViewById(R.id.quan_member_num);
        // Empty member counts and Hi-vote counts show as "0" instead of blank.
        if (StringUtil.isEmpty(voList.get(position).getMembers())) {
            quan_member_num.setText("0");
        } else {
            quan_member_num.setText(voList.get(position).getMembers());
        }
        //Hi票数
        TextView quan_hi_piao_num = convertView.findViewById(R.id.quan_hi_piao_num);
        if (StringUtil.isEmpty(voList.get(position).getStars())) {
            quan_hi_piao_num.setText("0");
        } else {
            quan_hi_piao_num.setText(voList.get(position).getStars());
        }
    }


    @Override
    public String getCustomRequestType() {
        return "F00.44";
    }

    @Override
    public List getViewListData() {
        return voList;
    }


    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // A refresh sends an empty body. Loading more sends the last circle's id only when the
        // list holds more than one item: with three circles the third one's id is sent, and with
        // one circle none is sent.
        if (!isListViewRefreshing()) {
            if (voList.size() > 1) {
                bodyMap.put("id", voList.get(voList.size() - 1).getId());
            }
        }
        return bodyMap;
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code -1 (Activity.RESULT_OK) from the detail screen, and only when
        // the returned circle is joined. In that case it resets the paging state, reloads the list
        // and scrolls back to the top, in that order.
        if (requestCode == 10002) {
            if (resultCode == -1) {
                UserVo detail = (UserVo) data.getSerializableExtra("quan_data");
                if (detail != null && "1".equals(detail.getJoin())) {
                    resetPageVo();
                    loadListData();
                    moveToTop();
                }
            }
        }
    }

}
