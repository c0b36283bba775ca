/*
 * Shows a full-width, bottom-animated, undimmed gift panel in an AlertDialog built from the
 * activity, and hands the inflated layout to a GiftUtil that fills the gift pager and balance.
 * Send events from GiftUtil come back through OnSendGift, which closes the dialog for type "2"
 * gifts and then forwards every event to the caller's callback. updateAccount only has an effect
 * after showDialog, because mGiftUtil is created there.
 */
package com.evvidor.hitlive.ui.live.gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.gift_vo.GiftVo;

/**
 * Acts as GiftUtil's send callback so it can close itself before passing the event on.
 */
public class DialogGift implements GiftUtil.OnSendGiftCallBack {
	private Activity mActivity;
	private AlertDialog dialog;
	GiftUtil mGiftUtil;
	GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack;

	public DialogGift(Activity context) {
		mActivity = context;
	}

	public void showDialog(GiftUtil.OnSendGiftCallBack mOnGridItemClickListener) {
		mOnSendGiftCallBack = mOnGridItemClickListener;
		dialog = generateLoginDialog();
		// The layout and content view are applied after show(), to the window of the dialog
		// already on screen.
		dialog.show();

		setDialoglayout();

		setDialogContentView();

	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		return builder.create();
	}

	private void setDialoglayout() {
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// Clearing this flag keeps the content behind the panel undimmed.
		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);//动画风格
	}

	private void setDialogContentView() {
		View view = View.inflate(mActivity, R.layout.dialog_gift, null);
		view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		// An empty listener makes the panel clickable, so taps on it are consumed there instead of
		// reaching views behind it.
		view.findViewById(R.id.rl_gifts).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// GiftUtil needs the inflated view to find its pager, balance and send controls.
		mGiftUtil=new GiftUtil(mActivity, view, this);
		mGiftUtil.updateGiftViewPager();
		mGiftUtil.updateAccount();
		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Nulling the dialog makes isShowing return false and lets the next showDialog build a
			// fresh one.
			dialog = null;
		}
	}
	
	public void updateAccount(){
		if(mGiftUtil!=null){
			mGiftUtil.updateAccount();
		}
	}
	public boolean isShowing(){
		return dialog==null?false:dialog.isShowing();
	}

	@Override
	public void OnSendGift(GiftVo vo) {
		// Type "2" gifts close the panel after a send; type "1" gifts leave it open for the combo
		// button.
		if("2".equals(vo.getType())){
			dialogDismiss();
		}
		if(mOnSendGiftCallBack!=null){
			mOnSendGiftCallBack.OnSendGift(vo);
		}
	}
}
