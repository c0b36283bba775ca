/*
 * Shows recommended videos as square thumbnails, each with the uploader's nickname below it. Cells
 * are sized so that four of them plus padding span the screen width. A tap passes the item's
 * VideoVo to the optional ActiveItemClicked listener. Screen width and padding are read once in
 * the constructor and used for every cell.
 */
package com.evvidor.hitlive.ui.publicUse.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

import java.util.List;

public class VideoRecomentAdapter extends RecyclerView.Adapter<VideoRecomentAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<VideoVo> mDatas;
    private Activity mActivity;
    private int width;
    /**
     * Optional; while it is null, taps on thumbnails do nothing.
     */
    ActiveItemClicked mActiveItemClicked;
    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }
    private int discover_rank_head_item_padding;
    public interface ActiveItemClicked {
        void OnItemClicked(VideoVo vo);
    }




    public VideoRecomentAdapter(LayoutInflater mInflater, List<VideoVo> datats, Activity mActivity) {
        this.mInflater = mInflater;
        this.mDatas = datats;
        this.mActivity = mActivity;
        width = DeviceInfoUtil.getScreenWidth(mActivity);
        // The dp_12 dimension in whole pixels, used as one cell's share of the horizontal padding.
        discover_rank_head_item_padding=mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_video_recomnet_head, viewGroup, false);
        // (width - 4*padding)/4 gives the side of each square cell; for example, a 1080 px screen
        // with 36 px padding gives (1080 - 144)/4 = 234 px.
        int itemViewWidth=(width - discover_rank_head_item_padding * 4) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemViewWidth, itemViewWidth);
        final ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.user_photo = (SimpleImageView) v.findViewById(R.id.user_photo);
        viewHolder.user_photo.setLayoutParams(params);

        viewHolder.tv_user_rank_num = (TextView) v.findViewById(R.id.tv_user_rank_num);
        // Keeps the nickname from growing wider than its thumbnail.
        viewHolder.tv_user_rank_num.setMaxWidth(itemViewWidth);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.user_photo.setImageURI(mDatas.get(i).getUrl());

        // A missing nickname is set to an empty string, so a reused holder does not keep the
        // previous item's name.
        if (!StringUtil.isEmpty(mDatas.get(i).getNickname())) {
            viewHolder.tv_user_rank_num.setText(mDatas.get(i).getNickname());
        } else {
            viewHolder.tv_user_rank_num.setText("");
        }
        // A new listener is made on each bind; it captures position i and looks up the video only
        // when tapped.
        viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (mActiveItemClicked!=null)
                    mActiveItemClicked.OnItemClicked(mDatas.get(i));
            }
        });
    }


    public static class  ViewHolder extends RecyclerView.ViewHolder{
        SimpleImageView user_photo;
        TextView tv_user_rank_num;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
