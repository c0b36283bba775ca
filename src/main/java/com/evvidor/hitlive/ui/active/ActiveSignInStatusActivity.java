/*
 * Shows a three-stage sign-up progress screen (submitted, reviewed, contact confirmed) from an
 * ActiveVo passed in the "signin_vo" intent extra. The first three characters of its status string
 * each drive one stage's images, titles and descriptions. A missing object or a status shorter
 * than three characters shows a toast and closes the screen. When review was refused or is still
 * pending, a re-upload control appears. Tapping it reopens ActiveSignInStep1 with the same object
 * and closes this screen.
 */
package com.evvidor.hitlive.ui.active;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.active_vo.ActiveVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;

public class ActiveSignInStatusActivity extends TopBarBaseActivity {
    private final static String TAG = ActiveSignInStatusActivity.class.getSimpleName();

    ActiveVo mActiveVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same key is read back by ActiveSignInStep1, which the re-upload click opens with
        // this object.
        mActiveVo = (ActiveVo) getIntent().getSerializableExtra("signin_vo");
        // Three characters are required because charAt(0), charAt(1) and charAt(2) are read below;
        // for example "10" is rejected here instead of throwing StringIndexOutOfBoundsException.
        if (mActiveVo == null || TextUtils.isEmpty(mActiveVo.getStatus()) || mActiveVo.getStatus().length() < 3){
            ToastTools.showToast(this, "数据出错了，请重试");
            finish();
            return;
        }
        // Each flag is compared against literal characters, so anything unrecognised, such as '0'
        // or 'x', takes the else branch; for example "120" means submitted, refused, not
        // contacted.
        char isSubmit = mActiveVo.getStatus().charAt(0);
        char isVerify = mActiveVo.getStatus().charAt(1);
        char isContact = mActiveVo.getStatus().charAt(2);

        ImageView active_point_1 = (ImageView) findViewById(R.id.active_point_1);
        ImageView active_point_2 = (ImageView) findViewById(R.id.active_point_2);
        View reupload_big = findViewById(R.id.reupload_big);
        TextView reupload_small = (TextView)findViewById(R.id.reupload_small);
        //提交资料
        ImageView status_image_submit = (ImageView) findViewById(R.id.status_image_submit);
        TextView status_title_submit = (TextView) findViewById(R.id.status_title_submit);
        TextView status_des_submit = (TextView)findViewById(R.id.status_des_submit);
        // Only '1' counts as submitted; it also sets the first progress dot.
        if ('1' == isSubmit){
            active_point_1.setImageResource(R.drawable.active_point_yes);
            status_image_submit.setImageResource(R.drawable.active_status_1);
            status_title_submit.setText(R.string.active_title_submit_yes);
        }else{
            active_point_1.setImageResource(R.drawable.active_point_no);
            status_image_submit.setImageResource(R.drawable.active_status_0);
            status_title_submit.setText(R.string.active_title_submit_no);
        }
        //审核
        ImageView status_image_verify = (ImageView) findViewById(R.id.status_image_verify);
        TextView status_title_verify = (TextView) findViewById(R.id.status_title_verify);
        TextView status_des_verify = (TextView) findViewById(R.id.status_des_verify);
        // The review stage has three outcomes: '1' passed, '2' refused, anything else pending. The
        // submit description is hidden once review is decided and left visible while pending.
        if ('1' == isVerify){
            active_point_2.setImageResource(R.drawable.active_point_yes);
            status_image_verify.setImageResource(R.drawable.active_status_1);
            status_title_verify.setText(R.string.active_title_verify_pass);
            status_des_verify.setText(R.string.active_des_verify_pass);
            status_title_verify.setTextColor(0xFF242424);
            status_des_submit.setVisibility(View.GONE);
        }else if ('2'==isVerify){
            active_point_2.setImageResource(R.drawable.active_point_no);
            status_image_verify.setImageResource(R.drawable.active_status_2);
            status_title_verify.setText(R.string.active_title_verify_refuse);
            status_title_verify.setTextColor(0xFFFF0000);
            status_des_verify.setText(R.string.active_des_verify_refuse);
            status_des_submit.setVisibility(View.GONE);
            // A refusal shows the large re-upload control, while the pending branch shows the
            // small underlined link instead.
            reupload_big.setVisibility(View.VISIBLE);
        }else {
            active_point_2.setImageResource(R.drawable.active_point_no);
            status_image_verify.setImageResource(R.drawable.active_status_0);
            status_title_verify.setText(R.string.active_title_verify_no);
            status_title_verify.setTextColor(0xFF242424);
            status_des_verify.setText(R.string.active_des_verify_no);
            reupload_small.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
            // is switched back on in the next line.
            reupload_small.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
            reupload_small.getPaint().setAntiAlias(true);
        }
        //联系确认
        ImageView status_image_contact = (ImageView) findViewById(R.id.status_image_contact);
        TextView status_title_contact = (TextView) findViewById(R.id.status_title_contact);
        TextView status_des_contact = (TextView) findViewById(R.id.status_des_contact);
        // Only '1' marks contact as confirmed; this stage has no progress dot.
        if ('1' == isContact){
            status_image_contact.setImageResource(R.drawable.active_status_1);
            status_title_contact.setText(R.string.active_title_contact_yes);
            status_des_contact.setText(R.string.active_des_contact_yes);
        }else {
            status_image_contact.setImageResource(R.drawable.active_status_0);
            status_title_contact.setText(R.string.active_title_contact_no);
            status_des_contact.setText(R.string.active_des_contact_no);
        }

        // Both re-upload views share this listener. It forwards mActiveVo to step 1 and finishes,
        // so this status screen does not stay behind it in the back stack.
        OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ActiveSignInStep1.class);
                intent.putExtra("signin_vo",mActiveVo);
                startActivity(intent);
                finish();
            }
        };
        reupload_small.setOnClickListener(mOnClickLimitListener);
        reupload_big.setOnClickListener(mOnClickLimitListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_active_status_signin;
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.singin_progress);
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }
}
