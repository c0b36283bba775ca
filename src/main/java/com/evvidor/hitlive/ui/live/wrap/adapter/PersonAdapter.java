/*
 * Binds a list of users to RecyclerView rows that show a photo and a VIP mark; tapping a photo
 * passes that user's id to the LoadUserCallBack. onCreateViewHolder looks up both child views once
 * and stores them in the holder, so onBindViewHolder only fills them in. The adapter keeps the
 * caller's list, so callers change that list and then call updateView.
 */
package com.evvidor.hitlive.ui.live.wrap.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.ui.live.wrap.LoadUserInfo;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.OnClickLimitListener;

import java.util.ArrayList;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
    private ArrayList<MsgVo> mDatas;
    Activity mActivity;
    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;
    boolean isClickToHomePage = false;

    public PersonAdapter(Activity context, ArrayList<MsgVo> data, LoadUserInfo.LoadUserCallBack mLoadUserCallBack) {
        this.mActivity = context;
        this.mDatas = data;
        this.mLoadUserCallBack = mLoadUserCallBack;
    }

    public void updateView() {
        this.notifyDataSetChanged();
    }

    public void resume() {
        isClickToHomePage = false;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_person_head, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        viewHolder.use_v_or_not = (ImageView) view.findViewById(R.id.use_v_or_not);

        return viewHolder;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (i < 0 && i >= mDatas.size()) {
            return;
        }

        final MsgVo mUservo = mDatas.get(i);
        // The VIP mark is set from the user's vip value through PublicUtils.
        PublicUtils.setVip(viewHolder.use_v_or_not, mUservo.getVip());
        viewHolder.user_photo.setImageURI(mUservo.getPhoto(), 300);
        // Each bind creates a new listener that holds this position's user, so a recycled holder
        // reports the user bound to it most recently.
        viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
            public void onClickLimit(View view) {
                if (mLoadUserCallBack != null) {
                    mLoadUserCallBack.LoadUserInfo(mUservo.getUserid());
                }
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;
        ImageView use_v_or_not;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
