/*
 * Turns an array of drawable resource IDs into grid cells for a fashion emoji page. The
 * constructor computes each cell's size from the screen width, column count and padding. Binding
 * treats one entry differently: the delete drawable's slot becomes a buy or renew button that
 * opens ExpressionActivity. Every other slot shows its drawable and, when clicked, stores its ID
 * and passes its resource entry name to the registered listener.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.ui.userHome.ExpressionActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;

public class EmojiFashionViewlAdapter extends BaseAdapter {

	private ViewHolder holder = null;

	private Activity mActivity;
	private LayoutInflater mInflater;
	private int[] mSourceData;
	private int mItemResId;

	int mNumColumns = 4;
	int mPaddingDp = 10;
	int singleWH = 100;

	/** 监听事件 */
	private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;

	/**
	 * For Emoji
	 *
	 * @param context
	 * @param srcData
	 * @param mNC
	 */
	public EmojiFashionViewlAdapter(Activity context, int[] srcData, int mNC,
									int paddingdp) {
		this.mActivity = context;
		this.mNumColumns = mNC;
		// From here on the field holds a pixel size read from the dimension resource whose ID was
		// passed as paddingdp, not the ID itself.
		this.mPaddingDp = context.getResources().getDimensionPixelSize(
				paddingdp);
		// Each column loses padding on both sides. For example, a 1080-pixel screen with 4 columns
		// and 10-pixel padding gives (1080 - 4*10*2) / 4 = 250 pixels per cell.
		this.singleWH = (DeviceInfoUtil.getScreenWidth(context) - mNumColumns
				* mPaddingDp * 2)
				/ mNumColumns;
		this.mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSourceData = srcData;
	}

	@Override
	public int getCount() {
		return mSourceData.length;
	}

	@Override
	public Object getItem(int position) {
		return mSourceData[position];

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getClickedItemResId() {
		return mItemResId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.emoji_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
			holder.iv_buy_fasion = (ImageView) convertView
					.findViewById(R.id.iv_buy_fasion);
			// Height keeps a 130:140 ratio to width, so a 250-pixel cell is 250*130/140 = 232
			// pixels tall after integer division.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					singleWH, (singleWH * 130 / 140));
			holder.icon.setLayoutParams(params);
			holder.icon.setPadding(mPaddingDp, mPaddingDp, mPaddingDp,
					mPaddingDp);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		bindView(position, holder);
		return convertView;
	}

	UserInfoPreUtil getUserInfoPreUtil(){
		return  UserInfoPreUtil.getInstance(mActivity);
	}

	/** 数据填充 */
	private void bindView(final int position, ViewHolder holder) {
		// Only the delete drawable's slot turns into the purchase entry. The emoji icon is set
		// INVISIBLE, so it still takes its layout space.
		if (mSourceData[position] == R.drawable.common_chat_emoji_delete) {
			holder.icon.setVisibility(View.INVISIBLE);
			// An empty stored expiration string selects the buy image; any other value selects the
			// renew image.
			if (TextUtils.isEmpty(this.getUserInfoPreUtil().getSpUserExpirationt())){
				holder.iv_buy_fasion.setImageResource(R.drawable.live_fashin_buy);
			}else {
				holder.iv_buy_fasion.setImageResource(R.drawable.live_fashin_renew);
			}
			holder.iv_buy_fasion.setVisibility(View.VISIBLE);
			holder.iv_buy_fasion.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					//点击边去购买时装
					Intent intent = new Intent(mActivity,
							ExpressionActivity.class);
					mActivity.startActivity(intent);
				}
			});
		} else {
			// Both visibilities are reset here because a recycled cell may last have been bound as
			// the purchase slot.
			holder.icon.setVisibility(View.VISIBLE);
			holder.iv_buy_fasion.setVisibility(View.INVISIBLE);
			holder.icon.setImageResource(mSourceData[position]);
			holder.icon.setTag(mSourceData[position]);

			holder.icon.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Stored so getClickedItemResId returns the latest clicked drawable. The
					// listener must be set before any click, or the call throws. getResourceName
					// gives package:type/entry, so index 1 of the split is the entry name.
					mItemResId = mSourceData[position];
					mOnItemImageViewCheckedListener
							.OnItemImageViewChecked(mActivity.getResources()
									.getResourceName(mItemResId).split("/")[1]);
				}
			});
		}

	}

	/** 监听事件 */
	public void setOnItemImageViewCheckedListener(
			OnItemImageViewCheckedListener mOnItemImageViewCheckedListener) {
		this.mOnItemImageViewCheckedListener = mOnItemImageViewCheckedListener;
	}

	static class ViewHolder {
		ImageView icon;
		ImageView iv_buy_fasion;
	}
}
