/*
 * Registration screen that passes its layout, title, swipe setting and two interface codes (F00.04
 * to register, F00.03 for a verification code) to UserRegistBaseActivity through overrides. It
 * also watches the root view's layout. When the visible window is more than 100 px shorter than
 * the root, which it treats as the soft keyboard, it hides the header views. When that gap shrinks
 * by more than 50 px, it shows them again. onDestroy drops the view references.
 */
package com.evvidor.hitlive.ui.userguide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;

public class UserRegistActivity extends UserRegistBaseActivity {
    private ImageView login_title, guide_qubo_logo;
    private View mRootView, tv_go_login, guide_qubo_msg, user_protocol_text_guide;
    private TextView user_input_invite_id;

    final int INPUT_INVTERID_BACK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the value is in place while the base class's
        // onCreate runs.
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        // The root view must be found before checkKeyboardHeight, which dereferences it, so the
        // layout must contain root_view.
        mRootView = findViewById(R.id.root_view);

        checkKeyboardHeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_regist_layout;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "注册";
    }

    @Override
    public String getRequestInterfaceUrl() {// 注册
        return "F00.04";
    }

    @Override
    public String getRequestCodeIinterfaceUrl() {// 获取验证码
        return "F00.03";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The protocol text is made clickable and enabled again on each resume, but only when the
        // reference is set.
        if (user_protocol_text_guide != null) {
            user_protocol_text_guide.setClickable(true);
            user_protocol_text_guide.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Drawing caches are released and the references are nulled after super.onDestroy has run.
        if (login_title != null) {
            login_title.destroyDrawingCache();
            login_title = null;
        }
        if (guide_qubo_logo != null) {
            guide_qubo_logo.destroyDrawingCache();
            guide_qubo_logo = null;
        }
        if (mRootView != null) {
            mRootView = null;
        }

        if (tv_go_login != null) {
            tv_go_login = null;
        }
        if (guide_qubo_msg != null) {
            guide_qubo_msg = null;
        }
        if (user_input_invite_id != null) {
            user_input_invite_id = null;
        }
    }

    /**
     * Keyboard gap measured on the previous layout pass. It starts at 0, meaning no keyboard.
     */
    int previousHeightDiffrence = 0;

    /**
     * 获取键盘显示状态:
     */
    public void checkKeyboardHeight() {
        mRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
    }

    private class MyOnGlobalLayoutListener implements
            ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = mRootView.getRootView().getHeight();
            // Gap between the root view's height and the bottom of the visible frame. Example: a
            // height of 1920 with a bottom of 1200 gives 720, which is over 100, so the headers
            // hide. When the keyboard closes, the bottom returns to 1920 and the gap to 0. Since
            // 720 - 0 = 720 > 50, the headers show again.
            int heightDifference = screenHeight - r.bottom;
            if (previousHeightDiffrence - heightDifference > 50) {// 键盘消失
                HidenMoveView();
            }
            // The stored gap is updated on every pass, so each drop is measured against the
            // immediately preceding layout only.
            previousHeightDiffrence = heightDifference;
            if (heightDifference > 100) {// 键盘显示
                changeKeyboardHeight(heightDifference);
            }
        }
    }

    private void changeKeyboardHeight(int height) {
        // This repeats the caller's threshold, so the views hide only for gaps above 100 px.
        if (height > 100) {// 键盘高度
            if (tv_go_login != null) {
                tv_go_login.setVisibility(View.GONE);
            }
            if (guide_qubo_msg != null) {
                guide_qubo_msg.setVisibility(View.GONE);
            }
            if (login_title != null) {
                login_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each view is restored only when its reference is non-null, so this is a no-op after
     * onDestroy.
     */
    private void HidenMoveView() {
        if (tv_go_login != null) {
            tv_go_login.setVisibility(View.VISIBLE);
        }

        if (guide_qubo_msg != null) {
            guide_qubo_msg.setVisibility(View.VISIBLE);
        }
        if (login_title != null) {
            login_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
