/*
 * Base for the profile editor: holds the shared views, creates the sex-select dialog in onCreate,
 * and writes the label the dialog reports into tvUserSex. submitUserInfo validates the nickname
 * and maps the label to a sex code. It sends both in an "F00.38" request and, on success, writes
 * them to the local user store before finishing with RESULT_OK.
 */
package com.evvidor.hitlive.ui.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.ui.config.dialog.UserSexSelectDialogWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.HashMap;

public class EditUserInfoBaseActivity extends TopBarBaseActivity{

	/**
	 * Created in onCreate; the getter returns null before that.
	 */
	private UserSexSelectDialogWrap userSexSelectDialogWrap;
	/**
	 * Values sent in the last submit, read back by the success callback.
	 */
	private UserVo submitUserInfo;
	// content
	protected ImageView  image_next_2;
	protected Context context;
	protected Handler handler = new Handler();
	protected boolean hasNotifySex;
	protected EditText userNickName;
	protected TextView tvUserSex;
	protected LinearLayout container;
	protected TextView userSignature;
	protected TextView user_remake_type;
	protected LayoutInflater inflate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThisApplication.getInstance().addActivity(this);
		userSexSelectDialogWrap = new UserSexSelectDialogWrap(this, new UserSexSelectDialogWrapDelegateImpl());
	}
	
	public UserSexSelectDialogWrap getUserSexSelectDialogWrap() {
		return userSexSelectDialogWrap;
	}

	public UserVo getSubmitUserInfo() {
		return submitUserInfo;
	}

	public void setSubmitUserInfo(UserVo submitUserInfo) {
		this.submitUserInfo = submitUserInfo;
	}

	protected String getUserNickName(){
		return userNickName.getText().toString();
	}
	
	/**
	 * The nickname is trimmed and must be non-empty and at most 15 characters, e.g. "  Ann  " is
	 * sent as "Ann"; other input only shows a toast. The sex code is set only when the label
	 * matches woman ("1") or man ("2"). An unmatched label leaves it unset, so the stored sex
	 * stays unchanged on success.
	 */
	protected void submitUserInfo() {
		UserVo OtherUserVo = new UserVo();
		String nickName = getUserNickName();
		nickName = nickName.trim();
		if(!StringUtil.isEmpty(nickName)){
			if(nickName.length()<=15){
				OtherUserVo.setNickname(nickName);
				
				String sexStr = getSexString();
				if(getString(R.string.user_sex_woman_tip).equals(sexStr)){
					OtherUserVo.setSex("1");
				}else if(getString(R.string.user_sex_man_tip).equals(sexStr)){
					OtherUserVo.setSex("2");
				}
				setSubmitUserInfo(OtherUserVo);
				
				// The request body is built from the value object by InterfaceResultParser.
				HashMap<String, String> bodyMap = InterfaceResultParser.getCompleteUserInfoBodyMap(OtherUserVo);
				
				showProgressDialog(R.string.progress_dialog_tip_type2);
				loadData("F00.38", bodyMap, new RequestAbstraceCallBack() {

				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					if(!StringUtil.isEmpty(getSubmitUserInfo().getSex())){
						getUserInfoUtil().setSpUserSex(getSubmitUserInfo().getSex());
					}
					
					if(!StringUtil.isEmpty(getSubmitUserInfo().getNickname())){
						getUserInfoUtil().setSpUserName(getSubmitUserInfo().getNickname());
					}
					
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public void requestFinish() {
					// Hides the progress dialog shown before the request.
					super.requestFinish();
					hideProgressDialog();
				}
				});
			}else{
				ToastTools.showToast(this, R.string.user_basicinfo_complelete_register_edittext_input_over_length);
			}
				
			
		}else{
			ToastTools.showToast(getApplicationContext(), R.string.user_basicinfo_complelete_register_edittext_input_null);
		}

	}
	
	protected String getSexString(){
		return tvUserSex.getText().toString();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.act_edit_user_info;
	}

	@Override
	protected String getViewTitle() {
		return "编辑资料";
	}

	/**
	 * The dialog reports a label, not a code; it is kept only as tvUserSex text, which
	 * getSexString reads back.
	 */
	private class UserSexSelectDialogWrapDelegateImpl implements
			UserSexSelectDialogWrap.UserSexSelectDialogWrapDelegate {

		@Override
		public void showUserSexSelect(String sexString) {
			tvUserSex.setText(sexString);
		}

	}
	
	
}
