/*
 * Controls a chat input bar: a text field, a send button, and an emoji button that switches
 * between the system keyboard and an emoji panel shown in a PopupWindow at the bottom of the root
 * view. The constructor creates the EmojiRootView and a touch listener, but initChatInputBar must
 * run before most other methods because it looks up the views and creates the popup. A footer view
 * in the layout is shown while the panel is open without the keyboard, reserving keyboardHeight
 * pixels so the bar sits above the panel. checkKeyboardHeight, if registered, tracks keyboard
 * visibility from layout changes. Typed text and sticker emoji are converted through EmojiUtil and
 * handed to CommonInputBarDelegate.
 */
package com.evvidor.hitlive.pubUse.keyboard;

import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

/**
 * 聊天输入框控制类
 */
public class CommonInputBar implements InterfaceEmojiViewDelegate {
	private FragmentActivity mFActivity;
	private EditText msgContentEdit;
	private LinearLayout chatInputBar;
	/**
	 * Reflects only calls to showChatInputBar and hideChatInputBar, not the view's actual
	 * visibility.
	 */
	protected boolean isBarVisable = false;
	private View msgSendBtn;// 发送按钮
	private EmojiRootView commonEmojiView;
	private PopupWindow popupWindow;
	private ImageView buttonEmoji;
	private LinearLayout footerForEmojiPopupView;
	/**
	 * Starts from the keyboard_height dimension and is replaced by a measured gap above 100 px
	 * once checkKeyboardHeight's listener sees the keyboard.
	 */
	private int keyboardHeight;
	private View activityRootView; // 整个view
	/**
	 * Written only by the global layout listener in checkKeyboardHeight; if that is never called
	 * this stays false and isKeyboardShowing always reports false.
	 */
	private boolean isKeyBoardVisible;
	private CommonInputBarDelegate commonInputBarDelegate;

	public void initChatInputBar() {
		chatInputBar = (LinearLayout) activityRootView.findViewById(R.id.chat_input_bar);
		footerForEmojiPopupView = (LinearLayout) activityRootView.findViewById(R.id.footer_for_emoticons);
		keyboardHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.keyboard_height);
		msgContentEdit = (EditText) activityRootView.findViewById(R.id.msg_content_edit);
		msgContentEdit.setSoundEffectsEnabled(false);// 禁止输入框的按钮声
		msgContentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 这段逻辑主要用去判断是否加表情如果添加了那么就去进行相关操作
				if (StringUtil.isContainEmoji(mFActivity, msgContentEdit.getText().toString())) {
					String orginStr = EmojiUtil.getInstance(mFActivity).getSendMsgStr(Html.toHtml(msgContentEdit.getText())).toString();
					String replacedIcon = StringUtil.replaceEmoji(orginStr);
					msgContentEdit.setText(EmojiUtil.getInstance(mFActivity).getReceivedStr(replacedIcon));
					msgContentEdit.setSelection(msgContentEdit.getText().toString().length());
				}
			}
		});
		// Must follow the msgContentEdit lookup, because it attaches a listener to that field.
		enableMsgContentEditClick();
		msgSendBtn = activityRootView.findViewById(R.id.msg_send_btn);
		msgSendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		// Runs after keyboardHeight is read, so the popup is created with the initial height.
		createEmojiPopUpView();
	}

	public CommonInputBar(FragmentActivity mAct, View activityRootView,CommonInputBarDelegate commonInputBarDelegate) {
		this.mFActivity = mAct;
		this.activityRootView = activityRootView;
		this.commonInputBarDelegate=commonInputBarDelegate;
		// Passing this as InterfaceEmojiViewDelegate routes taps in the emoji panel back to
		// inputBoxAddEmoji and sendFashionEmoji here.
		commonEmojiView = new EmojiRootView(mAct, this);
		// Touching the root view closes the input.
		setSoftInputListener(this.activityRootView);
	}

	public void HideKeyboradAndemojin() {
		dismissPopupWindow(); // 隐藏表情键盘
		coloseSoftInputForce(); // 隐藏系统键盘
	}

	public void hideChatInputBar() {
		isBarVisable = false;
		if (chatInputBar != null) {
			chatInputBar.setVisibility(View.GONE);
		}
		// Hiding the bar also hides both the emoji panel and the system keyboard.
		HideKeyboradAndemojin();
	}

	public void showChatInputBar() {
		isBarVisable = true;
		// Needs initChatInputBar to have run; chatInputBar and msgContentEdit are used without
		// null checks here.
		chatInputBar.setVisibility(View.VISIBLE);
		if(activityRootView!=null){
			activityRootView.setVisibility(View.VISIBLE);
		}
		msgContentEdit.setClickable(true);
		msgContentEdit.setFocusable(true);
		msgContentEdit.setFocusableInTouchMode(true);
		msgContentEdit.requestFocus();
		openSoftKeyboard();
	}

	public void enableMsgContentEditClick() {
		msgContentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the text field restores the emoji icon and closes the panel and its
				// footer, leaving the system keyboard to take over.
				setSendBtnEmojiIndicator();
				if (isPopupWindowShowing()) {
					dismissPopupWindow();
					setFooterForEmojiPopupViewGone();
				}
			}
		});
	}

	public boolean isBarVisable() {
		return isBarVisable;
	}

	public int getChatInputBarStatus() {
		return chatInputBar.getVisibility();
	}

	public EditText getMsgContentEdit() {
		return msgContentEdit;
	}

	private void setSoftInputListener(final View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					closeSoftInput();
				}
				// Returning false lets the touch continue to the view's normal handling.
				return false;
			}
		});
	}

	public void closeSoftInput() {
		// A null window token means the field is not attached to a window; then only the icon is
		// reset.
		if (msgContentEdit.getWindowToken() != null) {
			dismissPopupWindow();
			setFooterForEmojiPopupViewGone();
			// The system keyboard is closed only when the tracked flag says it is showing.
			if (isKeyboardShowing()) {
				SoftInputUtils.closeInput(mFActivity, msgContentEdit);
			}
		}
		setSendBtnEmojiIndicator();
	}

	/**
	 * Unlike closeSoftInput, this closes the keyboard regardless of the flag and notifies the
	 * delegate with softInputClose.
	 */
	public void coloseSoftInputForce() {
		dismissPopupWindow();
		setFooterForEmojiPopupViewGone();
		SoftInputUtils.closeInput(mFActivity, msgContentEdit);
		if (commonInputBarDelegate != null) {
			commonInputBarDelegate.softInputClose();
		}
		setSendBtnEmojiIndicator();
	}

	public boolean isSoftkeyBoardShowing() {
		// Either the system keyboard or the emoji panel counts as a keyboard being shown.
		return isKeyboardShowing() || isPopupWindowShowing();
	}

	// /////表情相关逻辑
	private void createEmojiPopUpView() {
		initEmojiLayout();
		// The popup is not focusable, so the text field keeps focus and input while the panel is
		// open.
		popupWindow = new PopupWindow(commonEmojiView.getEmojiView(), LayoutParams.MATCH_PARENT, keyboardHeight, false);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any dismissal, from any path, also removes the footer's reserved space.
				setFooterForEmojiPopupViewGone();
			}
		});
	}

	private void initEmojiLayout() {
		commonEmojiView.initEmojiView();
		buttonEmoji = (ImageView) activityRootView.findViewById(R.id.msg_emoji_btn);
		enableButtonEmoji();
	}

	public void enableButtonEmoji() {
		buttonEmoji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Panel closed: focus the field. If the system keyboard is up, it already occupies
				// the space, so the footer stays gone; otherwise the footer pushes the bar up.
				// Then the icon switches to keyboard and the popup is shown with the latest
				// keyboardHeight.
				if (!isPopupWindowShowing()) {
					inputBoxRequestFocus();
					if (isKeyboardShowing()) {// 系统软键盘显示
						setFooterForEmojiPopupViewGone();
					} else {// 系统软键盘没有显示，直接打开表情键盘
						setFooterForEmojiPopupViewVisible();
					}
					setSendBtnKeyboardIndicator();
					popupWindow.setHeight(keyboardHeight);
					popupWindow.showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
				} else {// popwin显示着
					// Panel open: revert the icon, close the panel and reopen the system keyboard
					// if it is not already up.
					setSendBtnEmojiIndicator();
					dismissPopupWindow();
					if (!isKeyboardShowing()) {
						inputBoxRequestFocus();
						openSoftKeyboard();
					}
				}
			}
		});
	}

	public ImageView getButtonEmoji() {
		return buttonEmoji;
	}

	/**
	 * Gap measured on the previous layout pass; 0 before the first pass.
	 */
	int previousHeightDiffrence = 0;

	public void checkKeyboardHeight() {
		// Each call adds another listener, so this should be registered once per bar.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = activityRootView.getRootView().getHeight();
				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int heightDifference = screenHeight - (r.bottom);
				// A shrink of more than 50 px since the last pass is treated as the keyboard
				// closing, and the whole bar is hidden; for example, 720 to 0 gives 720 > 50.
				if (previousHeightDiffrence - heightDifference > 50) {
					hideChatInputBar();
					isKeyBoardVisible = false;
				}
				previousHeightDiffrence = heightDifference;
				// A gap above 100 px counts as the keyboard being open, and that gap becomes the
				// panel height; smaller gaps count as closed.
				if (heightDifference > 100) {
					isKeyBoardVisible = true;
					changeKeyboardHeight(previousHeightDiffrence);
				} else {
					isKeyBoardVisible = false;
				}
			}
		});
	}

	private void changeKeyboardHeight(int height) {
		// The footer height is set to the measured keyboard height so the panel and the keyboard
		// take the same space.
		if (height > 100) {
			if (footerForEmojiPopupView != null) {
				keyboardHeight = height;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
				footerForEmojiPopupView.setLayoutParams(params);
			}
		}
	}

	private void inputBoxRequestFocus() {
		msgContentEdit.requestFocus();
	}

	private void openSoftKeyboard() {
		// Opens the keyboard forcibly, then notifies the delegate with softInputOpen.
		SoftInputUtils.openInputForced(mFActivity, msgContentEdit);
		if (commonInputBarDelegate != null) {
			commonInputBarDelegate.softInputOpen();
		}
	}

	@SuppressWarnings("unused")
	private void closeSoftKeyboard() {
		SoftInputUtils.closeInput(mFActivity, msgContentEdit);
	}

	private boolean isKeyboardShowing() {
		return isKeyBoardVisible;
	}

	private boolean isPopupWindowShowing() {
		// The popup is null until createEmojiPopUpView runs.
		if (popupWindow != null) {
			return popupWindow.isShowing();
		} else {
			return false;
		}
	}

	private void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void setFooterForEmojiPopupViewVisible() {
		footerForEmojiPopupView.setVisibility(View.VISIBLE);
	}

	private void setFooterForEmojiPopupViewGone() {
		footerForEmojiPopupView.setVisibility(View.GONE);
	}

	private void setSendBtnEmojiIndicator() {
		if (buttonEmoji != null) {
			buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_emoji_icon);
		}
	}

	private void setSendBtnKeyboardIndicator() {
		if (buttonEmoji != null) {
			buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_keyboard_icon);
		}
	}

	@Override
	public void inputBoxAddEmoji(String emojiName) {
		if (msgContentEdit != null) {
			// The delete entry removes one character before the caret. With the caret at 0 the
			// range would be -1..0, and the catch absorbs the resulting exception.
			if ("common_chat_emoji_delete".equals(emojiName)) {
				if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
					try {
						msgContentEdit.getText().delete(msgContentEdit.getSelectionStart() - 1, msgContentEdit.getSelectionStart());
					} catch (Exception e) {
					}
				}
			} else {
				// Any other name becomes an img span drawn by EmojiUtil's image getter and
				// inserted at the caret.
				CharSequence cs = Html.fromHtml("<img src='" + emojiName + "'/>", EmojiUtil.getInstance(mFActivity).getImageGetterStr(), null);
				msgContentEdit.getText().insert(msgContentEdit.getSelectionStart(), cs);
			}
		}
	}

	@Override
	public void sendFashionEmoji(String emojiName) {
		// Sticker emoji are allowed only when the stored user expression value is "1". They are
		// sent at once, not placed in the text field; otherwise a toast is shown.
		if("1".equals(UserInfoPreUtil.getInstance(mFActivity).getSpUserExpression())){
			setSendBtnEmojiIndicator();
			dismissPopupWindow();
			Spanned cs;
			cs = Html.fromHtml("<img src='" + emojiName + "'/>", EmojiUtil.getInstance(mFActivity).getImageGetterStr(), null);
			Spanned bigstr = EmojiUtil.getInstance(mFActivity).getSendMsgStr(Html.toHtml(cs));
			// commonInputBarDelegate is used here without a null check.
			commonInputBarDelegate.sendFashionMessage(bigstr.toString());
		}else{
			ToastTools.showToast(mFActivity, R.string.pay_expression_frist);
		}
	}

	private void sendMessage() {
		// Text that is empty or only whitespace is rejected with a toast: "comment content cannot
		// be empty".
		if (StringUtil.isEmpty(msgContentEdit.getText().toString().trim())) {
			ToastTools.showToast(mFActivity, "评论内容不能为空");
			return;
		}
		// The bar is hidden before the text is read; the text field is not cleared here.
		hideChatInputBar();
		String orginStr = Html.toHtml(msgContentEdit.getText());
		commonInputBarDelegate.sendMessage(EmojiUtil.getInstance(mFActivity).getSendMsgStr(orginStr).toString());
	}

	public interface CommonInputBarDelegate {
		public void sendMessage(String message);

		public void sendFashionMessage(String message);

		public void softInputOpen();   //软键盘打开事件

		public void softInputClose();  //软件盘隐藏事件
	}
}
