/*
 * Binds one page of GiftVo items to grid cells, keeping single-selection state on the GiftVo
 * objects themselves. Tapping an icon toggles that item, clears the rest of the page and reports
 * the selected item, or null, through OnGiftItemCallBack. The badge image depends on the gift
 * type. The list is the page list held by GiftDateUtil, so selection flags live on those shared
 * objects.
 */
package com.evvidor.hitlive.ui.live.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;
import com.facebook.drawee.ImageLoader;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.utils.AnimiUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GiftVo> data;
	OnGiftItemCallBack mOnGiftItemCallBack;

	public GiftAdapter(Context context, List<GiftVo> list,
			OnGiftItemCallBack mOnGridItemClickListener) {
		inflater = LayoutInflater.from(context);
		this.data = list;
		mOnGiftItemCallBack = mOnGridItemClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GiftVo giftvo = data.get(position);
		ViewHolder holder;
		// Views are recycled through a ViewHolder stored in the tag; only new views are inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift, null);
			holder.ivPopStar = (SimpleImageView) convertView
					.findViewById(R.id.iv_pop_star);
			holder.tvPopStarDes = (TextView) convertView
					.findViewById(R.id.tv_pop_star_des);
			holder.tvPopStarMoney = (TextView) convertView
					.findViewById(R.id.tv_pop_star_money);
			holder.live_gift_state = (ImageView) convertView
					.findViewById(R.id.live_gift_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set on every bind so the captured position matches the row now shown.
		holder.ivPopStar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimiUtils.playAnimatorScaleout(v, 0.9f, 1.0f);
				updateSelect(position);
			}
		});
		// Type "1" always shows a yes/no badge; type "2" shows its badge only while selected.
		if("1".equals(giftvo.getType())){
			holder.live_gift_state.setVisibility(View.VISIBLE);
			if(giftvo.isSelect()){
				holder.live_gift_state.setImageResource(R.drawable.live_gift_yes);
			}else{
				holder.live_gift_state.setImageResource(R.drawable.live_gift_no);
			}
		}else if("2".equals(giftvo.getType())){
			if(giftvo.isSelect()){
				holder.live_gift_state.setVisibility(View.VISIBLE);
				holder.live_gift_state.setImageResource(R.drawable.live_gift_se);
			}else{
				holder.live_gift_state.setVisibility(View.INVISIBLE);
			}
		}
		
		ImageLoader.LoadImageWithPng(holder.ivPopStar, giftvo.getUrl());
		holder.ivPopStar.setImageURI(giftvo.getUrl());
		
		holder.tvPopStarDes.setText(giftvo.getName());
		holder.tvPopStarMoney.setText(giftvo.getPrice() + "钻石");

		return convertView;
	}
	/**
	 * Index must be within the list, since data.get(index) runs after the loop. Example with A, B,
	 * C and B selected: updateSelect(1) flips B to false, and the callback gets null.
	 * updateSelect(2) selects C, clears B, and the callback gets C.
	 */
	public void  updateSelect(int index){
		if(data!=null){
			for(int i=0;i<data.size();i++){
				if(i==index){
					data.get(i).setSelect(!data.get(i).isSelect());;
				}else{
					data.get(i).setSelect(false);;
				}
			}
			// The grid is redrawn before the listener learns the new selection.
			notifyDataSetChanged();
			if(data.get(index).isSelect()){
				if(mOnGiftItemCallBack!=null){
					mOnGiftItemCallBack.OnGiftItemUpdate(data.get(index));
				}
			}else{
				if(mOnGiftItemCallBack!=null){
					mOnGiftItemCallBack.OnGiftItemUpdate(null);
				}
			}
		}
	}
	/**
	 * Reports null, so the listener's current selection is reset as well as the flags.
	 */
	public void  clearSelect(){
		if(data!=null){
			for(int i=0;i<data.size();i++){
					data.get(i).setSelect(false);;
			}
			notifyDataSetChanged();
			if(mOnGiftItemCallBack!=null){
				mOnGiftItemCallBack.OnGiftItemUpdate(null);
			}
		}
	}

	static class ViewHolder {
		SimpleImageView ivPopStar;
		TextView tvPopStarDes;
		TextView tvPopStarMoney;
		ImageView live_gift_state;
	}
	/**
	 * Receives the newly selected gift, or null when nothing on the page is selected.
	 */
	public interface OnGiftItemCallBack{
		public void OnGiftItemUpdate(GiftVo vo);
	}
}
