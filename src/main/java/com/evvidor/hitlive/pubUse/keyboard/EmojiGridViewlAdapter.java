/*
 * Turns an array of drawable resource IDs into emoji grid cells. Each cell's width is a share of
 * the screen width, computed once in the constructor. Every cell shows its drawable and, on click,
 * stores the ID and hands the drawable's resource entry name to the listener.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvidor.hitlive.R;
import com.obnovan.base.utils.DeviceInfoUtil;

/**
 * 表情页面适配器
 * 
 */
public class EmojiGridViewlAdapter extends BaseAdapter {

	private ViewHolder holder = null;

	private Context mContext;
	private LayoutInflater mInflater;
	private int[] mSourceData;
	private int mItemResId;

	int mNumColumns = 4;
	int mPaddingDp = 5;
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
	public EmojiGridViewlAdapter(Context context, int[] srcData, int mNC,
			int paddingdp) {
		this.mContext = context;
		this.mNumColumns = mNC;
		this.mPaddingDp = context.getResources().getDimensionPixelSize(
				paddingdp);
		// For example, 6 columns with 5-pixel padding on a 1080-pixel screen give (1080 - 6*5*2) /
		// 6 = 170 pixels per cell.
		this.singleWH = (DeviceInfoUtil.getScreenWidth(context) - mNumColumns
				* mPaddingDp * 2)
				/ mNumColumns;
		this.mInflater = (LayoutInflater) mContext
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

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.emoji_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);

			// The cast needs iv_emoji to sit in a RelativeLayout. Only the width is changed in
			// place, so the height stays as the layout file sets it.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
					.getLayoutParams();
			params.width = singleWH;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	/** 数据填充 */
	private void bindView(final int position, ViewHolder holder) {
		// Image, tag and listener are set on every bind because a recycled cell still carries the
		// previous position's values.
		holder.icon.setImageResource(mSourceData[position]);
		holder.icon.setTag(mSourceData[position]);

		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be registered before any click. The name passed on is the part
				// after the slash in package:type/entry.
				mItemResId = mSourceData[position];
				mOnItemImageViewCheckedListener
						.OnItemImageViewChecked(mContext.getResources()
								.getResourceName(mItemResId).split("/")[1]);
			}
		});

	}

	/** 监听事件 */
	public void setOnItemImageViewCheckedListener(
			OnItemImageViewCheckedListener mOnItemImageViewCheckedListener) {
		this.mOnItemImageViewCheckedListener = mOnItemImageViewCheckedListener;
	}

	static class ViewHolder {
		ImageView icon;
	}
}
