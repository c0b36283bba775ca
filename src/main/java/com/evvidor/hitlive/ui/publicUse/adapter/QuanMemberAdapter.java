/*
 * Shows a RecyclerView row of user avatars, each with a VIP mark set through PublicUtils.setVip.
 * Tapping an avatar opens that user's home page through PublicUtils.goUserHome. The adapter holds
 * the caller's list by reference and reads its size and items on every call.
 */
package com.evvidor.hitlive.ui.publicUse.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;

import java.util.List;

public class QuanMemberAdapter extends RecyclerView.Adapter<QuanMemberAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * The caller's list, kept as the same reference, so later changes to it show up after the
     * adapter is notified.
     */
    private List<UserVo> mDatas;
    private Activity mActivity;
    private int width;
    ActiveItemClicked mActiveItemClicked;
    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }
    private int discover_rank_head_item_padding;
    public interface ActiveItemClicked {
        void OnItemClicked(VideoVo vo);
    }




    public QuanMemberAdapter(LayoutInflater mInflater, List<UserVo> datats, Activity mActivity) {
        this.mInflater = mInflater;
        this.mDatas = datats;
        this.mActivity = mActivity;
        width = DeviceInfoUtil.getScreenWidth(mActivity);
        // The dp_12 dimension, converted to whole pixels.
        discover_rank_head_item_padding=mActivity.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_quan_detail_head_member_list, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        // Each child view is looked up once per holder and cached in its fields, so binding never
        // searches the view tree again.
        viewHolder.user_photo = (SimpleImageView) v.findViewById(R.id.user_photo);
        viewHolder.use_v_or_not=(ImageView) v.findViewById(R.id.use_v_or_not);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Photo and VIP mark are set on every bind, so a reused holder always shows the current
        // user.
        viewHolder.user_photo.setImageURI(mDatas.get(i).getPhoto());
        PublicUtils.setVip(viewHolder.use_v_or_not,mDatas.get(i).getVip());
        // A new listener is made on each bind. It captures position i and looks up the user when
        // the tap happens, so the tap opens whoever is at that index then.
        viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity,mDatas.get(i).getUserid());
            }
        });
    }


    public static class  ViewHolder extends RecyclerView.ViewHolder{
        SimpleImageView user_photo;
        ImageView use_v_or_not;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
