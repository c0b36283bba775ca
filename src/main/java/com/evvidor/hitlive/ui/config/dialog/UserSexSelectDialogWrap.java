/*
 * Shows a bottom popup that offers two sex choices and a cancel button. Picking a choice closes
 * the popup and then passes that choice's localized label string to the delegate given to the
 * constructor. Cancel only closes it. Every dismissal is also forwarded to an optional listener
 * registered through setOnBottomPopupWindowDismiss.
 */
package com.evvidor.hitlive.ui.config.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.popupwindow.BottomPopupWindow;

/**
 * Registers itself as the popup's dismiss listener, so onDismiss below runs however the popup
 * closes.
 */
public class UserSexSelectDialogWrap implements PopupWindow.OnDismissListener {

	private TextView cancel;
	private TextView manSexSet;

	private TextView femaleSexSet;

	/**
	 * Receives the label text of the chosen option, not a code, so callers get whatever the
	 * current locale's string resource holds.
	 */
	private UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate;

	/**
	 * Null until showSelectDialog runs. dialogDismiss checks for that.
	 */
	private BottomPopupWindow dialog;
	private Activity context;

	public UserSexSelectDialogWrap(Activity context,
			UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate) {
		super();
		this.context = context;
		this.userSexSelectDialogWrapDelegate = userSexSelectDialogWrapDelegate;
	}

	public interface UserSexSelectDialogWrapDelegate {
		public void showUserSexSelect(String userSex);
	}

	/**
	 * Each call inflates a new view and builds a new popup, replacing the reference to any earlier
	 * one. The popup is anchored to the bottom of the activity's decor view with zero offsets.
	 */
	public void showSelectDialog() {
		View view = View.inflate(context, R.layout.dialog_choose_sex, null);
		manSexSet = (TextView) view.findViewById(R.id.user_set_sex_man);
		femaleSexSet = (TextView) view.findViewById(R.id.user_set_sex_female);

		cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		manSexSet.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The popup is closed before the delegate is called, so the delegate's work starts
				// with the popup already gone.
				dialogDismiss();
				userSexSelectDialogWrapDelegate.showUserSexSelect(context
						.getString(R.string.user_sex_man_tip));
			}
		});
		femaleSexSet.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				userSexSelectDialogWrapDelegate.showUserSexSelect(context
						.getString(R.string.user_sex_woman_tip));
			}
		});

		dialog = new BottomPopupWindow(context, view);

		dialog.setAnimationStyle(R.style.bottomPopupAnimation);
		dialog.showAtLocation(context.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		// Set after showing. It fires on every dismissal, including those from dialogDismiss after
		// a choice or cancel.
		dialog.setOnDismissListener(this);
		dialog.update();
	}

	private OnBottomPopupWindowDismiss dismiss;

	public interface OnBottomPopupWindowDismiss {
		public void onDismiss();
	}

	public void setOnBottomPopupWindowDismiss(
			OnBottomPopupWindowDismiss dismiss) {
		this.dismiss = dismiss;
	}

	/**
	 * Does nothing when no popup has been built yet or it is already closed.
	 */
	private void dialogDismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Does nothing when no listener was registered.
	 */
	@Override
	public void onDismiss() {
		if (dismiss != null) {
			dismiss.onDismiss();
		}
	}
}
