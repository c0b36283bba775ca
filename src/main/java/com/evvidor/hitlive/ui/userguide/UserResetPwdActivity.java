/*
 * Drives the password-reset screen, where the user enters a phone number, an SMS code and a new
 * password. A code request goes to "F00.07" and the reset request goes to "F00.08", both through
 * RequestWrap with a body map of trimmed field values. Text watchers restyle the code and submit
 * buttons as the fields fill. A successful code request starts a 60-second countdown thread that
 * posts button updates through the activity's Handler. isGetCodeSuccess is shared by the code
 * request's callbacks to decide who re-enables the code button, and onDestroy interrupts the
 * countdown and drops pending posts.
 */
package com.evvidor.hitlive.ui.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.register_vo.RegistResultBody;
import com.evvidor.hitlive.vo.register_vo.RegistResultVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;

import java.util.HashMap;

public class UserResetPwdActivity extends TopBarBaseActivity {
	
	
	protected ImageButton back;
	protected TextView next;
	protected TextView title;
	private EditText phoneInputEditText;
	private EditText pwdInputEditText;
	private EditText pwdConfimInputEditText;
	private EditText codeInputEditText;
	private TextView submitRegistInfoBtn;
	private Button getRegistCodeBtn;
	/**
	 * Created with the activity, so its posts run on the thread that built the activity; the
	 * countdown thread uses it to update the button.
	 */
	private Handler handler = new Handler();
	private waitResendThread mWaitResendThread;
	/**
	 * Set true only by a successful code request; requestFinish reads it to choose between
	 * re-enabling the button now or leaving that to the countdown.
	 */
	private boolean isGetCodeSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		initView();
	}
	// 根据输入是否完整切换提交按钮样式
	private void changeTextBg() {
		// Only the look changes here, not whether the button is enabled; a tap still goes through
		// checkInfoIsCompleted. All three of phone, code and password must be non-empty for the
		// highlighted style.
		if (!StringUtil.isEmpty(phoneInputEditText.getText().toString())
				&& !StringUtil.isEmpty(codeInputEditText.getText().toString())
				&& !StringUtil.isEmpty(pwdInputEditText.getText().toString())
				) {
			submitRegistInfoBtn
					.setBackgroundResource(R.drawable.shape_r2_fdc936);
			submitRegistInfoBtn.setTextColor(getResources().getColor(R.color.color_title));
		} else {
			submitRegistInfoBtn
					.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
			submitRegistInfoBtn.setTextColor(getResources().getColor(R.color.color_login_nomal));
		}
	}

	protected void initView() {
		//隐藏性别选择
		LinearLayout selectLayout = (LinearLayout)findViewById(R.id.select_sex_layout);
		selectLayout.setVisibility(View.GONE);
		phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);
		pwdInputEditText = (EditText) findViewById(R.id.login_pwd_input_edit_text);
		codeInputEditText = (EditText) findViewById(R.id.regist_code_input_edit_text);
		getRegistCodeBtn = (Button) findViewById(R.id.get_regist_code_btn);
		submitRegistInfoBtn = (TextView) findViewById(R.id.submit_regist_info_btn);
		// Pre-fills the phone field with the stored registration number when one exists.
		if(!StringUtil.isEmpty(getUserInfoUtil().getRegPhoneNumber())){
			phoneInputEditText.setText(getUserInfoUtil().getRegPhoneNumber());
		}
		phoneInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// setText fires this watcher again with the cleaned text, and the cursor is moved
				// to the end because replacing the text resets it.
				if (StringUtil.isContainEmoji(UserResetPwdActivity.this, phoneInputEditText.getText()
                        .toString())) {
					phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText
                            .getText().toString()));
					phoneInputEditText.setSelection(phoneInputEditText.getText()
                            .toString().length());
                }
				// Style only: the code button stays clickable with an empty phone, and
				// getPwdOperationCode rejects an invalid number with a toast.
				if(!StringUtil.isEmpty(phoneInputEditText.getText().toString())){
					getRegistCodeBtn
					.setBackgroundResource(R.drawable.shape_r2_fdc936);
					getRegistCodeBtn.setTextColor(getResources().getColor(R.color.color_title));
				}else{
					getRegistCodeBtn
					.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
					getRegistCodeBtn.setTextColor(getResources().getColor(R.color.color_login_nomal));
				}
				// The phone field also counts toward the submit style, so it is refreshed here as
				// well.
				changeTextBg();
			}
			
		});
		codeInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeTextBg();
			}
			
		});
		pwdInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeTextBg();
			}
			
		});
		getRegistCodeBtn.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Cleared before each request so a stale success cannot keep the button disabled.
				isGetCodeSuccess = false;
				getPwdOperationCode();
			}
		});
		
		// Looks the submit view up again by id; it is the same view stored in submitRegistInfoBtn.
		findViewById(R.id.submit_regist_info_btn).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (checkInfoIsCompleted()) {
					resetPassword();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_reset_pwd_layout;
	}


	/**
	 * Checks run in order phone, password, code, and only the first failure shows a toast.
	 * Example: a password typed as " 12345 " is trimmed to "12345", length 5 < 6, so the
	 * invalid-password toast is shown and false is returned.
	 */
	private boolean checkInfoIsCompleted() {
		boolean result = false;
		if(!UserMobileUtil.isValidMobile(getUserLoginPhone())){
			ToastTools.showToast(this, R.string.activity_user_regist_invalid_telno);
		}
		else if (StringUtil.isEmpty(getUserLoginPwd()) || getUserLoginPwd().trim().length() < 6) {
			ToastTools.showToast(this, R.string.activity_user_login_invalid_pwd);
		}else if(StringUtil.isEmpty(getUserRegistCode())){
			ToastTools.showToast(this, R.string.activity_user_regist_invalid_code);
		}else {
			result = true;
		}
		return result;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.activity_user_reset_pwd_view_title);
	}

	/**
	 * Interface code passed to RequestWrap for the reset request; getRequestCodeIinterfaceUrl
	 * gives the one for sending the SMS code.
	 */
	public String getRequestInterfaceUrl() {
		return "F00.08";
	}
	
	public String getRequestCodeIinterfaceUrl() {
		return "F00.07";
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	/**
	 * Sends mobile, passwd and code from the trimmed fields, with a progress tip while the request
	 * runs.
	 */
	private void resetPassword() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mobile", getUserLoginPhone());
		bodyMap.put("passwd", getUserLoginPwd());
		bodyMap.put("code",getUserRegistCode());
		RequestWrap commonRequestWrap = new RequestWrap(this,
				getRequestInterfaceUrl(), bodyMap,
				R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// When the body is non-null, the phone and new password are stored as the
						// login credentials and a success toast is shown.
						RegistResultVo registVo = ((RegistResultBody)resultBody).getBody();
						if (registVo != null) {
							getUserInfoUtil().setSpUserLoginMobile(getUserLoginPhone());
							getUserInfoUtil().setSpUserPwd(getUserLoginPwd());
							ToastTools.showToast(UserResetPwdActivity.this, "找回密码成功");
						}
						// Closes the screen on any success callback, even when the body was null.
						finish();
					}
					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(cxt, resultvo,
								resultBody);
					}
					@Override
					public void requestStart(ProgressDialog progressDialog) {
						super.requestStart(progressDialog);
					}
					@Override
					public void requestFinish() {
						super.requestFinish();
					}
				});
		commonRequestWrap.postCommonRequest();
	}
	/**
	 * All three getters trim, so leading or trailing spaces never reach validation or the request.
	 */
	private String getUserLoginPhone() {
		return phoneInputEditText.getText().toString().trim();
	}
	private String getUserLoginPwd() {
		return pwdInputEditText.getText().toString().trim();
	}
	private String getUserRegistCode() {
		return codeInputEditText.getText().toString().trim();
	}
	
	// 验证码重发倒计时（60秒）
	private class waitResendThread extends Thread {
		/**
		 * Seconds left; the thread shows this value, sleeps one second and decrements it.
		 */
		private int waitResendTime = 60;
		@Override
		public void run() {
			// Trace: 60 shows "(60) 重新发送" disabled, then 59 and so on down to 1; after the last
			// sleep the count is 0, the loop ends and the button is enabled with "重新发送".
			if (getRegistCodeBtn != null) {
				while (waitResendTime > 0) {
					try {
						if (waitResendTime > 0) {
							setSendSmsBtnState(false, waitResendTime);
						}
						sleep(1 * 1000);
						waitResendTime -= 1;
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt, sent from onDestroy, re-enables the button with the
						// current count and ends the thread.
						setSendSmsBtnState(true, waitResendTime);
						return;
					}
				}
				setSendSmsBtnState(true, waitResendTime);
			}
		}
	}

	private void enableGetRegistCodeBtn() {
		// Also clears the success flag so the next request starts from a failed state.
		isGetCodeSuccess = false;
		getRegistCodeBtn.setEnabled(true);
	}

	private void disableGetRegistCodeBtn() {
		getRegistCodeBtn.setEnabled(false);
	}

	private void setSendSmsBtnState(final boolean ifEnabled,
			final int waitResendTime) {
		// Posting moves the view update onto the handler's thread; the inner null check covers a
		// button reference that onDestroy has already cleared.
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (getRegistCodeBtn != null) {
						getRegistCodeBtn.setEnabled(ifEnabled);
						if (ifEnabled) {
							getRegistCodeBtn.setText("重新发送");
						} else {
							getRegistCodeBtn.setText("(" + waitResendTime
									+ ") 重新发送");
						}
					}
				}
			});
		}
	}

	/**
	 * An invalid number only shows a toast and leaves the button as it is. A valid one disables
	 * the button before the request to block repeat taps.
	 */
	private void getPwdOperationCode() {
		if (!UserMobileUtil.isValidMobile(getUserLoginPhone())) {
			ToastTools.showToast(getApplicationContext(),
							R.string.activity_user_regist_invalid_telno);
		} else {
			disableGetRegistCodeBtn();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("mobile", getUserLoginPhone());
			RequestWrap commonRequestWrap = new RequestWrap(this,
					getRequestCodeIinterfaceUrl(), bodyMap,
					R.string.progress_dialog_tip_type6,
					new RequestAbstraceCallBack() {
						@Override
						public void requestStart(ProgressDialog progressDialog) {
							super.requestStart(progressDialog);
							isGetCodeSuccess = false;
						}
						@Override
						public void requestSuccess(CommonResultBody resultBody) {
							isGetCodeSuccess = true;
							mWaitResendThread = new waitResendThread();
							mWaitResendThread.start();
							ToastTools.showToast(UserResetPwdActivity.this,
									R.string.activity_user_regist_get_regist_code_tip);
						}
						
						@Override
						public void requestServerResponseFailure(Context cxt,
								ResultHeaderVo resultvo, CommonResultBody resultBody) {
							super.requestServerResponseFailure(cxt, resultvo, resultBody);
						}

						@Override
						public void requestFinish() {
							// When the flag is still false here the button is re-enabled at once;
							// when true it stays disabled and the countdown thread re-enables it.
							if (!isGetCodeSuccess) {
								enableGetRegistCodeBtn();
							}
							super.requestFinish();
						}

						@Override
						public void requestServerFailure(Context cxt) {
							super.requestServerFailure(cxt);
						}

					});
			commonRequestWrap.postCommonRequest();
		}
	}
	@Override
	protected void onDestroy() {
		// The thread is stopped and pending handler posts are removed before the view references
		// are cleared below.
		if (mWaitResendThread != null) {
			mWaitResendThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (back != null) {
			back = null;
		}
		if (next != null) {
			next = null;
		}
		if (title != null) {
			title = null;
		}
		if (phoneInputEditText != null) {
			phoneInputEditText = null;
		}
		if (pwdInputEditText != null) {
			pwdInputEditText = null;
		}
		if (codeInputEditText != null) {
			codeInputEditText = null;
		}
		if (getRegistCodeBtn != null) {
			getRegistCodeBtn = null;
		}
	}
}
