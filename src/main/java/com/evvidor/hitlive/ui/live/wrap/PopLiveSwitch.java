/*
 * Shows a small popup above an anchor view with flash, camera and beauty icons, and forwards each
 * tap to PopuLiveSwitchCallBack. The layout is inflated once in the constructor. The PopupWindow
 * is created on the first showWindow and reused after that. Each tap dismisses the popup before
 * invoking the callback, and a null callback makes the tap only close the popup.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvidor.hitlive.R;
import com.obnovan.base.utils.OnClickLimitListener;

public class PopLiveSwitch {
	private Context context;

	public PopupWindow mPopWindow;
	public View vPopupWindowView;

	/**
	 * context must be an Activity, because showWindow casts it to read the window attributes.
	 */
	public PopLiveSwitch(Context context,PopuLiveSwitchCallBack mPopuLiveSwitchCallBack) {
		  this.context = context;
		  this.mPopuLiveSwitchCallBack = mPopuLiveSwitchCallBack;
		  initLayout();
	}
	PopuLiveSwitchCallBack mPopuLiveSwitchCallBack;
	private void initLayout() {	
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_live_switch, null, false);
		View live_flash_icon = vPopupWindowView.findViewById(R.id.live_flash_icon);
		live_flash_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if(mPopuLiveSwitchCallBack!=null){
					mPopuLiveSwitchCallBack.SwitchFlash();
				}
			}
		});
		View live_camera_icon = vPopupWindowView.findViewById(R.id.live_camera_icon);
		live_camera_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if(mPopuLiveSwitchCallBack!=null){
					mPopuLiveSwitchCallBack.ChangeCamera(v);
				}
			}
		});
		View live_beauty_icon = vPopupWindowView.findViewById(R.id.live_beauty_icon);
		live_beauty_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if(mPopuLiveSwitchCallBack!=null){
					mPopuLiveSwitchCallBack.SwitchBeauty();
				}
			}
		});
	  
	}

	public void showWindow(View parent) {
		if(mPopWindow == null) {
			mPopWindow = new PopupWindow(vPopupWindowView,	LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable is set alongside focusable mode, which older PopupWindow versions
		// need to dismiss on an outside touch or the back key.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopWindow.setFocusable(true);
		mPopWindow.update();
		// Measuring with zero (UNSPECIFIED) specs gives the content's natural size before it has
		// been laid out.
		vPopupWindowView.measure(0, 0);
		int popupWidth = vPopupWindowView.getMeasuredWidth();
		int popupHeight = vPopupWindowView.getMeasuredHeight();
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Centers horizontally over the anchor and places the bottom edge at the anchor's top.
		// Example: an anchor at x=100 and 80 wide with a popup 60 wide gives x = 100+40-30 = 110.
		mPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				+ parent.getWidth() / 2 - popupWidth / 2,
				location[1] - popupHeight);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		 ((Activity) context).getWindow().setAttributes(lp);
	}
	
	public  interface PopuLiveSwitchCallBack{
		void SwitchFlash();
		void ChangeCamera(View v);
		void SwitchBeauty();
	}

	/**
	 * Does nothing if the popup was never shown.
	 */
	public void hideWindow() {
		if (mPopWindow != null) {
			mPopWindow.dismiss();
		}
	}

}
