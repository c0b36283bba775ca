/*
 * Phone-and-password login screen that also offers QQ, WeChat and Weibo sign-in. Typed credentials
 * are stripped of emoji and validated, then handed to loginWithPhone. For a third-party login, a
 * helper object calls bindUser once the user authorizes; bindUser posts the openid and token to
 * the server and passes the response to loginSuccess. A global layout listener infers the soft
 * keyboard from the visible window frame and hides several decorative views while the keyboard is
 * open. onActivityResult forwards results to whichever login helpers exist, so their callbacks can
 * fire.
 */
package com.evvidor.hitlive.ui.userguide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.ui.config.UserAgreementActivity;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.UserMobileUtil;
import com.telmeNo.QQLoginUtil;
import com.telmeNo.SinaLoginUtil;
import com.telmeNo.WechatLoginUtil;

import java.util.HashMap;

public class UserLoginActivity extends UserLoginBaseActivity {
    private ImageButton btnBack;
    private TextView mobleLoginBtn;
    private EditText phoneInputEditText;
    private String phoneNumber;
    private EditText pwdInputEditText;
    private String pwd;
    private TextView forgetPwdTextBtn;
    private View registTextBtn;
    private TextView title;
    ImageView guide_qubo_logo ;
    ImageView login_title;
    private View guide_qubo_msg;
	private View bottom_layout;
	private LinearLayout head_icon_layout;
    private View activityRootView;
    /**
     * Keyboard height measured on the previous layout pass; a drop of more than 50 pixels from it
     * is taken as the keyboard closing.
     */
    int previousHeightDiffrence = 0;
	private SinaLoginUtil sinaLoginUtil;
	private QQLoginUtil qqLoginUtil;
	private WechatLoginUtil wechatLoginUtil;
	private boolean isBind=false;
    /**
     * Blocks a second launch of the reset-password screen from quick taps; onResume clears it when
     * the user comes back.
     */
    boolean isClickToResetPwd = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRootView = findViewById(R.id.root_view);
        // The listener needs activityRootView, so that view is looked up first; the views the
        // listener toggles are assigned later in initView, and the null checks cover layout passes
        // before that.
        checkKeyboardHeight();
        initTopBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        isClickToResetPwd = false;
    }

    public void checkKeyboardHeight() {
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = activityRootView.getRootView().getHeight();
                // The difference is the root height minus the bottom of the visible frame, which
                // is the space the keyboard covers. Example: a root of 1920 with a visible bottom
                // of 1120 gives 800, which is above 100, so the views are hidden; when it returns
                // to 0, 800 - 0 > 50, so they are shown again.
                int heightDifference = screenHeight - (r.bottom);
                // Compared before previousHeightDiffrence is overwritten; updating it first would
                // make this difference zero on every pass.
                if (previousHeightDiffrence -heightDifference>50) {//软键盘隐藏
                    HidenMoveView();
                }
                previousHeightDiffrence = heightDifference;
                if (heightDifference > 100) {//软键盘弹出
                    changeKeyboardHeight(heightDifference);
                }
            }
        });
    }

    private void changeKeyboardHeight(int height) {
        // Repeats the caller's 100-pixel threshold; each view is null-checked, so any view that is
        // not set is skipped.
        if (height > 100) {
            // 键盘弹出的操作
        	if (registTextBtn!=null) {
        		registTextBtn.setVisibility(View.GONE);
			}
        	if (guide_qubo_msg!=null) {
        		guide_qubo_msg.setVisibility(View.GONE);
			}
        	if (login_title!=null) {
        		login_title.setVisibility(View.GONE);
			}
        	if (head_icon_layout!=null) {
        		head_icon_layout.setVisibility(View.GONE);
			}
        	if (bottom_layout!=null) {
        		bottom_layout.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * Reverses changeKeyboardHeight, making the same views visible again.
     */
    private void HidenMoveView() {
    	if (registTextBtn!=null) {
    		registTextBtn.setVisibility(View.VISIBLE);
		}
    	if (guide_qubo_msg!=null) {
    		guide_qubo_msg.setVisibility(View.VISIBLE);
		}
    	if (login_title!=null) {
    		login_title.setVisibility(View.VISIBLE);
		}
    	if (head_icon_layout!=null) {
    		head_icon_layout.setVisibility(View.VISIBLE);
    	}
    	if (bottom_layout!=null) {
    		bottom_layout.setVisibility(View.VISIBLE);
    	}
    }
    private void initTopBar() {

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // enterType comes from the base class; a value of 0 hides the button with INVISIBLE, so it
        // keeps its space in the layout.
        if (enterType == 0) {
            btnBack.setVisibility(View.INVISIBLE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
        }
        btnBack.setOnClickListener(new OnClickLimitListener(){

            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText("手机号登录");
    }

    private void initView() {
    	head_icon_layout= (LinearLayout) findViewById(R.id.head_icon_layout);
    	bottom_layout=findViewById(R.id.bottom_layout);
        mobleLoginBtn = (TextView) findViewById(R.id.tv_login);
        phoneInputEditText = (EditText) findViewById(R.id.login_phone_input_edit_text);
        pwdInputEditText = (EditText) findViewById(R.id.et_pwd);
        // Prefills the saved mobile number and password when they are present.
        if (!StringUtil.isEmpty(getUserInfoUtil().getSpUserLoginMobile())) {
        	phoneInputEditText.setText(getUserInfoUtil().getSpUserLoginMobile());
		}
        if (!StringUtil.isEmpty(getUserInfoUtil().getSpUserPwd())) {
        	pwdInputEditText.setText(getUserInfoUtil().getSpUserPwd());
		}
        
        phoneInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Emoji are stripped on every change. setText re-enters this watcher, but the
            	// cleaned text has no emoji, so the second pass only runs changeTextBg. The cursor
            	// is moved to the end because setText would otherwise leave it at the start.
            	if (StringUtil.isContainEmoji(UserLoginActivity.this, phoneInputEditText.getText().toString())) {
            		phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
            		//重新设定光标位置
            		phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
            	}
            	changeTextBg();
            }
        });

        pwdInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Same emoji filtering as the phone field, so both inputs keep the button style in
            	// step.
            	if (StringUtil.isContainEmoji(UserLoginActivity.this, pwdInputEditText.getText().toString())) {
            		pwdInputEditText.setText(StringUtil.replaceEmoji(pwdInputEditText.getText().toString()));
            		//重新设定光标位置
            		pwdInputEditText.setSelection(pwdInputEditText.getText().toString().length());
            		
            	}
            	changeTextBg();
            }
        });

        forgetPwdTextBtn = (TextView) findViewById(R.id.tv_forget);
        
        registTextBtn = findViewById(R.id.tv_regist);

        // These writes run the watchers added above, so changeTextBg styles the login button for
        // the prefilled values.
        phoneInputEditText.setText(getUserInfoUtil().getSpUserLoginMobile());
        pwdInputEditText.setText(getUserInfoUtil().getSpUserPwd());

        forgetPwdTextBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // Set before starting the activity, so later taps are ignored until onResume
                // clears the flag.
                if (!isClickToResetPwd) {
                    isClickToResetPwd = true;
                    Intent intent = new Intent(UserLoginActivity.this, UserResetPwdActivity.class);
                    startActivity(intent);
                }

            }
        });
        registTextBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(UserLoginActivity.this, UserRegistActivity.class);
                // Passes the base class's mRegType to the registration screen under the ENTERTYPE
                // extra.
                intent.putExtra("ENTERTYPE", mRegType);
                startActivity(intent);
            }
        });
        mobleLoginBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // Validation stops at the first failure: mobile format, then a non-empty password,
                // then at least 6 characters after trimming. Example: "  12345 " trims to 5
                // characters and is rejected, while a password that passes is sent untrimmed.
                phoneNumber = phoneInputEditText.getText().toString();
                if (!UserMobileUtil.isValidMobile(phoneNumber)) {
                    ToastTools.showToast(UserLoginActivity.this, R.string.activity_user_login_invalid_telno);
                    return;
                }

                pwd = pwdInputEditText.getText().toString();
                if (StringUtil.isEmpty(pwd)) {
                    ToastTools.showToast(getApplicationContext(), R.string.activity_user_login_invalid_pwd);
                    return;
                }
                if (pwd.trim().length() < 6) {
                    ToastTools.showToast(getApplicationContext(), R.string.activity_user_login_invalid_pwd);
                    return;
                }

                loginWithPhone(new PhoneLoginParamsWrap(phoneNumber, pwd));
            }

        });
        
        // 跳转到第三方登录
      		ImageView qq_login = (ImageView) findViewById(R.id.qq_login);
      		ImageView weixin_login = (ImageView) findViewById(R.id.weixin_login);
      		ImageView weibo_login = (ImageView) findViewById(R.id.weibo_login);
      		// 设置监听
      		qq_login.setOnClickListener(new OnClickLimitListener() {

      			@Override
      			public void onClickLimit(View v) {

      				// A new helper is built on each tap and kept in the field so that
      				// onActivityResult can forward to it; its callback supplies the openid and
      				// access token.
      				qqLoginUtil = new QQLoginUtil(mActivity, new QQLoginUtil.QQLoginCallBack() {

      					@Override
      					public void loginWithQQInfo(String openid, String access_token) {
      						// Provider codes passed to bindUser: "1" for QQ, "2" for WeChat, "3"
      						// for Weibo.
      						bindUser(openid, access_token, "1");
      					}

      				});
      				qqLoginUtil.QQLogin();
      			}
      		});

      		weixin_login.setOnClickListener(new OnClickLimitListener() {

      			@Override
      			public void onClickLimit(View v) {

      				wechatLoginUtil = new WechatLoginUtil(mActivity,
      						new WechatLoginUtil.WechatLoginCallBack() {

      							@Override
      							public void loginWithWechatInfo(String openid,
      									String access_token) {

      								bindUser(openid, access_token,
     										"2");

      							}

      						});
      				wechatLoginUtil.WechatLogin();
      			}
      		});

      		weibo_login.setOnClickListener(new OnClickLimitListener() {

      			@Override
      			public void onClickLimit(View v) {
      				sinaLoginUtil = new SinaLoginUtil(mActivity, new SinaLoginUtil.sinaLoginCallBack() {
      					@Override
      					public void loginWithsinaInfo(String openid, String access_token) {
      						bindUser(openid, access_token, "3");
      					}
      				});
      				sinaLoginUtil.sinaLogin();
      			}
      		});
      		
      		LinearLayout user_agreement_layout = (LinearLayout) this.findViewById(R.id.user_agreement_layout);
      		
      		user_agreement_layout.setOnClickListener(new OnClickLimitListener() {
      			
      			@Override
      			public void onClickLimit(View v) {
      				jumpEnvent(mActivity, UserAgreementActivity.class);
      			}
      		});
    }

    /**
	 * 第三方登录
	 * 
	 * @param openid
	 * @param access_token
	 */
	private void bindUser(String openid, String access_token, String type) {
		// The server receives the access token as token, the openid as uid and the provider code
		// as app. A progress dialog with the type1 tip shows while the request runs, and every
		// provider's success goes to the same loginSuccess.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("token", access_token);
		bodyMap.put("uid", openid);
		bodyMap.put("app", type);
		loadData("F00.37", bodyMap,
				R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						loginSuccess(resultBody);

					}

				});

	}

    private void changeTextBg(){
        // The button gets the highlighted background and the title colour only when both fields
        // are non-empty; the real validation still happens on click.
        if (StringUtil.isEmpty(phoneInputEditText.getText().toString()) || StringUtil.isEmpty(pwdInputEditText.getText().toString())) {
            mobleLoginBtn.setBackgroundResource(R.drawable.shape_r2_e2dcbf);
            mobleLoginBtn.setTextColor(getResources().getColor(R.color.color_login_nomal));

        } else {
            mobleLoginBtn.setBackgroundResource(R.drawable.shape_r2_fdc936);
            mobleLoginBtn.setTextColor(getResources().getColor(R.color.color_title));
        }
    }
	    

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_login_layout;
	}

	@Override
	protected String getViewTitle() {
		// Empty because initTopBar sets the title text directly on the title view.
		return "";
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clears the view references after super.onDestroy; destroyDrawingCache releases any
		// cached drawing of the two image views.
		if (login_title!=null) {
			login_title.destroyDrawingCache();
			login_title=null;
		}
		if (guide_qubo_logo!=null) {
			guide_qubo_logo.destroyDrawingCache();
			guide_qubo_logo=null;
		}
		if (btnBack!=null) {
			btnBack=null;
		}
		if (btnBack!=null) {
			btnBack=null;
		}
		if (phoneInputEditText!=null) {
			phoneInputEditText=null;
		}
		if (pwdInputEditText!=null) {
			pwdInputEditText=null;
		}
		if (forgetPwdTextBtn!=null) {
			forgetPwdTextBtn=null;
		}
		if (title!=null) {
			title=null;
		}
		if (activityRootView!=null) {
			activityRootView=null;
		}
		if (guide_qubo_msg!=null) {
			guide_qubo_msg=null;
		}
		if (registTextBtn!=null) {
			registTextBtn=null;
		}
		
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each helper exists only once its button has been tapped, so a provider that was never
		// used is skipped.
		if (sinaLoginUtil != null) {
			sinaLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
		if (qqLoginUtil != null) {
			qqLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
		if (wechatLoginUtil != null) {
			wechatLoginUtil.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
