/*
 * Static helpers shared by many screens. They gate the start of a live broadcast on network,
 * profile photo, login and camera checks. They bind user fields such as level, sex, VIP flag,
 * counts and text to views, with fixed rules for empty values, and they open other screens by
 * Intent. Login state is read through UserInfoPreUtil, where a stored "1" for the device mobile
 * flag counts as logged in; users who are not logged in are sent to UserLoginActivity. Private
 * chat goes through RongIM, and postShare reports a share to the server through RequestWrap.
 */
package com.evvidor.hitlive.pubUse;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.database.UserDataManager;
import com.evvidor.hitlive.global.Global;
import com.evvidor.hitlive.ui.active.ActiveWebViewActivity;
import com.evvidor.hitlive.ui.live.LivePublishActivity;
import com.evvidor.hitlive.ui.live.UploadPublishImageActivity;
import com.evvidor.hitlive.ui.userHome.MengRankActivity;
import com.evvidor.hitlive.ui.userHome.OtherUserHomePageActivity;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;
import com.evvidor.hitlive.vo.banner.BannerVo;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class PublicUtils {
    /**
     * Request code that goLoginActivity uses, so callers can recognise the login result in
     * onActivityResult. It is public and not final, so changing it changes it for every caller.
     */
    public static int RQUEST_FOR_LOGIN = 234;
    /**
     * Level badge drawables in order: index i holds level i + 1, so the 50 entries cover levels 1
     * to 50. getResourceLevel and setLevel clamp higher levels to the last entry.
     */
    static int[] LevelIDs = {
            R.drawable.lv_1, R.drawable.lv_2, R.drawable.lv_3, R.drawable.lv_4, R.drawable.lv_5, R.drawable.lv_6, R.drawable.lv_7,
            R.drawable.lv_8, R.drawable.lv_9, R.drawable.lv_10, R.drawable.lv_11, R.drawable.lv_12, R.drawable.lv_13, R.drawable.lv_14, R.drawable.lv_15,
            R.drawable.lv_16, R.drawable.lv_17, R.drawable.lv_18, R.drawable.lv_19, R.drawable.lv_20, R.drawable.lv_21, R.drawable.lv_22, R.drawable.lv_23,
            R.drawable.lv_24, R.drawable.lv_25, R.drawable.lv_26, R.drawable.lv_27, R.drawable.lv_28, R.drawable.lv_29, R.drawable.lv_30, R.drawable.lv_31,
            R.drawable.lv_32, R.drawable.lv_33, R.drawable.lv_34, R.drawable.lv_35, R.drawable.lv_36, R.drawable.lv_37, R.drawable.lv_38, R.drawable.lv_39,
            R.drawable.lv_40, R.drawable.lv_41, R.drawable.lv_42, R.drawable.lv_43, R.drawable.lv_44, R.drawable.lv_45, R.drawable.lv_46, R.drawable.lv_47,
            R.drawable.lv_48, R.drawable.lv_49, R.drawable.lv_50};

    /**
     * Without network only a toast is shown. Users whose stored photo flag is not "1" go to
     * UploadPublishImageActivity first. Otherwise the net type from DeviceInfoUtil picks the path:
     * 1 shows a single-button warning and stops, 2 and 3 ask for confirmation and publish only on
     * the right button, 4 publishes at once, and any other value does nothing.
     */
    public static void startPublishLogic(final Activity mActivity, final UserInfoPreUtil userInfoUtil) {
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            if (!"1".equals(userInfoUtil.getSpUserHasPhoto())) {
                Intent intent = new Intent();
                intent.setClass(mActivity, UploadPublishImageActivity.class);
                mActivity.startActivity(intent);
            } else {
                int type = DeviceInfoUtil.getNetType(mActivity);
                switch (type) {
                    case 1:
                        // Dialogs are shown only while the activity is not finishing, because
                        // attaching a dialog to a finishing activity's window fails.
                        if (!mActivity.isFinishing()) {
                            DialogCustom.showAlignCenterSingleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_2G_warmming),
                                    "确定", null);
                        }
                        break;
                    case 2:
                    case 3:
                        if (!mActivity.isFinishing()) {
                            DialogCustom.showAlignCenterDoubleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), mActivity.getResources().getString(R.string.sure), mActivity.getResources().getString(R.string.cancel),
                                    new DialogCustom.CustomDialogDouble() {

                                        @Override
                                        public void rightButtonClicked() {
                                            enterPublish(mActivity, userInfoUtil);
                                        }

                                        // The left button only closes the dialog, so the user
                                        // stays on the current screen.
                                        @SuppressWarnings("unused")
                                        @Override
                                        public void leftButtonClicked() {
                                            ;
                                        }
                                    });
                        }
                        break;
                    case 4:
                        enterPublish(mActivity, userInfoUtil);
                        break;
                    default:
                        break;
                }
            }

        } else {
            ToastTools.showToast(mActivity, mActivity.getResources().getString(R.string.network_failure));
        }
    }

    /**
     * The context is cast to Activity for the finishing check, so callers must pass an Activity. A
     * user not logged in with a phone goes to UserLoginActivity with ENTERTYPE 1, started without
     * a request code. A logged-in user reaches LivePublishActivity only when ToolUtils reports the
     * camera usable; otherwise a dialog says it can't be used.
     */
    private static void enterPublish(Context context, UserInfoPreUtil userInfoUtil) {
        if ("1".equals(userInfoUtil.getSpUserDeviceMobile())) {
            if (!ToolUtils.isCameraCanUse()) {
                if (!((Activity) context).isFinishing()) {
                    DialogCustom.showAlignCenterSingleDialog(context, context.getResources().getString(R.string.direct_broadcast_cant_user_carmera),
                            "确定", null);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(context, LivePublishActivity.class);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("ENTERTYPE", 1);
            intent.putExtra("ENTERTYPE", 1);
            intent.setClass(context, UserLoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Maps a level string to its drawable. A parsed 0 falls back to level 1 and values above 50
     * clamp to 50, so "0" gives lv_1, "7" gives lv_7 and "80" gives lv_50.
     */
    public static int getResourceLevel(String levels) {
        int level = StringUtil.string2int(levels);
        if (level == 0)
            level = 1;
        if (level > LevelIDs.length)
            level = LevelIDs.length;
        return LevelIDs[level - 1];
    }

    /**
     * Unlike getResourceLevel, an empty string leaves the view untouched, and a level of 0 or less
     * hides the view instead of showing lv_1. Higher levels clamp the same way, so "120" shows
     * lv_50.
     */
    public static void setLevel(ImageView view, String levels) {
        if (view == null || TextUtils.isEmpty(levels))
            return;
        int level = StringUtil.string2int(levels);
        if (level <= 0) {
            view.setVisibility(View.GONE);
        } else {
            if (level > LevelIDs.length)
                level = LevelIDs.length;
            view.setVisibility(View.VISIBLE);
            view.setImageResource(LevelIDs[level - 1]);
        }
    }

    /**
     * Counts of 0 or less hide the badge, counts of 100 and above show "99+", and 1 to 99 show the
     * number; for example 7 shows "7" and 250 shows "99+".
     */
    public static void setUnReadNumber(TextView view, int numbs) {
        if (view != null) {
            if (numbs <= 0) {
                view.setVisibility(View.GONE);
            } else if (numbs >= 100) {
                view.setText("99+");
                view.setVisibility(View.VISIBLE);
            } else {
                view.setText(String.valueOf(numbs));
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A time of 0 or less makes the view INVISIBLE, which keeps its layout space. Positive values
     * are formatted by DateUtil.GetStringFormat.
     */
    public static void setTime1(TextView view, long numbs) {
        if (view != null) {
            if (numbs <= 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(DateUtil.GetStringFormat(numbs));
            }
        }
    }

    /**
     * An empty or null sex hides the icon. "1" shows the female icon and any other non-empty value
     * shows the male icon.
     */
    public static void setSex(ImageView view, String sex) {
        if (view != null) {
            if (TextUtils.isEmpty(sex))
                view.setVisibility(View.GONE);
            else {
                view.setVisibility(View.VISIBLE);
                if ("1".equals(sex))
                    view.setImageResource(R.drawable.sex_female);
                else
                    view.setImageResource(R.drawable.sex_male);
            }
        }
    }

    /**
     * The badge shows only for the exact value "1"; null, empty or any other value hides it.
     */
    public static void setVip(ImageView view, String vip) {
        if (view != null) {
            if ("1".equals(vip)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                view.setImageResource(R.drawable.user_v);
            }
        }
    }

    /**
     * An empty or null remark makes the view INVISIBLE, so the row keeps the space the text would
     * take.
     */
    public static void setRemark(TextView view, String remark) {
        if (view != null) {
            if (TextUtils.isEmpty(remark))
                view.setVisibility(View.INVISIBLE);
            else {
                view.setVisibility(View.VISIBLE);
                view.setText(remark);
            }
        }
    }

    public static void setNickName(TextView view, String name) {
        if (view != null) {
            if (TextUtils.isEmpty(name)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(name);
            }
        }
    }

    /**
     * Same as setNickName, except that empty text removes the view from the layout with GONE
     * instead of leaving a blank gap.
     */
    public static void setTextWithEmptyGone(TextView view, String name) {
        if (view != null) {
            if (TextUtils.isEmpty(name)) {
                view.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(name);
            }
        }
    }

    /**
     * A null or empty balance shows "0" rather than blank text; visibility is never changed here.
     */
    public static void setUserBlances(TextView view, String bl) {
        if (view != null) {
            if (TextUtils.isEmpty(bl))
                view.setText("0");
            else
                view.setText(bl);
        }
    }

    /**
     * Same fallback to "0" as setUserBlances, for any count field.
     */
    public static void setNumberDefault0(TextView view, String number) {
        if (view != null) {
            if (TextUtils.isEmpty(number))
                view.setText("0");
            else
                view.setText(number);
        }
    }

    /**
     * Builds, but does not start, an animation of the view's y between top - 25 and top + 25, 1000
     * ms each way, reversing forever. The caller must start it and must cancel it, or it never
     * ends. For top 300 the view moves between 275 and 325.
     */
    public static ValueAnimator setValuenimator(View v, int top) {
        ValueAnimator animator = ObjectAnimator.ofFloat(v, "y", new float[]{top - 25, top + 25});
        animator.setRepeatCount(ValueAnimator.INFINITE);//无限次播放
        animator.setRepeatMode(ValueAnimator.REVERSE);//往返执行
        animator.setDuration(1000);
        return animator;
    }

    /**
     * Opens another user's home page for a result with request code 111. Nothing happens when fuid
     * is empty or equals the logged-in user's own id, so this never opens the user's own page.
     */
    public static void goUserHome(Activity context, String fuid) {
        UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(context);
        if (!StringUtil.isEmpty(fuid) && !fuid.equals(userInfoUtil.getSpUserId())) {
            Intent intent = new Intent(context, OtherUserHomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userid", fuid);
            context.startActivityForResult(intent, 111);
        }
    }

    /**
     * Context overload with the same check, started without a result. Java picks the Activity
     * overload whenever the argument's static type is Activity.
     */
    public static void goUserHome(Context context, String fuid) {
        UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(context);
        if (!StringUtil.isEmpty(fuid) && !fuid.equals(userInfoUtil.getSpUserId())) {
            Intent intent = new Intent(context, OtherUserHomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userid", fuid);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the RongIM conversation list for a user logged in with a phone; anyone else gets the
     * login screen with RQUEST_FOR_LOGIN.
     */
    public static void goConversationActivity(final Activity context) {
        if (isLoginWithPhone(context)) {
            RongIM.getInstance().startConversationList(context);
        } else {
            goLoginActivity(context);
        }
    }

    /**
     * Returns false only when mUsero is the logged-in user, after a toast. Otherwise the user
     * record is first saved through UserDataManager, and true is returned even when the user was
     * sent to log in instead of to the chat.
     */
    public static boolean goConversation(final Activity context, final UserVo mUsero) {
        boolean result = false;
        UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(context);
        if (userInfoUtil.getSpUserId().equals(mUsero.getUserid())) {
            ToastTools.showToast(context, "去私信别人吧！");
            result = false;
        } else {
            UserDataManager userDataManager = UserDataManager.getInstance(context);
            userDataManager.insertOrReplaceUserInfos(mUsero);
            if (isLoginWithPhone(context)) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, mUsero.getUserid(), mUsero.getNickname());
            } else {
                goLoginActivity(context);
            }
            result = true;
        }
        return result;
    }


    /**
     * Opens MengRankActivity for userId. The four-argument overload also passes IS_ALLOW_CLICK,
     * which this one leaves unset.
     */
    public static void goMengRangPage(final Activity mActivity, String userId, boolean fromOtherpage) {
        Intent mIntent = new Intent(mActivity, MengRankActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra(MengRankActivity.IS_FROM_OTHER_USER, fromOtherpage);
        mIntent.putExtra("user_id", userId);
        mActivity.startActivity(mIntent);
    }

    public static void goMengRangPage(final Activity mActivity, String userId, boolean fromOtherpage, boolean isOnclick) {
        Intent mIntent = new Intent(mActivity, MengRankActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra(MengRankActivity.IS_FROM_OTHER_USER, fromOtherpage);
        mIntent.putExtra(MengRankActivity.IS_ALLOW_CLICK, isOnclick);
        mIntent.putExtra("user_id", userId);
        mActivity.startActivity(mIntent);
    }


    /**
     * Pulses the view between 80% and 100% of its size around its centre, 2000 ms each way. It
     * reverses for 1000 repeats after a 100 ms start delay, and setFillAfter keeps the last frame
     * once it ends.
     */
    public static void ScaleOutAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);// 设置动画持续时间
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1000);
        animation.setFillAfter(true);
        animation.setStartOffset(100);
        view.startAnimation(animation);
    }

    /**
     * Started for a result with RQUEST_FOR_LOGIN so the calling activity can react in
     * onActivityResult. ENTERTYPE 1 is the same extra that enterPublish sends.
     */
    public static void goLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("ENTERTYPE", 1);
        activity.startActivityForResult(intent, RQUEST_FOR_LOGIN);
    }

    /**
     * Logged in means the stored device mobile flag is exactly "1"; null or any other value counts
     * as not logged in.
     */
    public static boolean isLoginWithPhone(Activity activity) {
        UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(activity);
        return "1".equals(userInfoUtil.getSpUserDeviceMobile());
    }


    /**
     * Returns false for an empty curString; otherwise true only when equalString equals it. For
     * example, isEuqle("a", "a") is true and isEuqle("", "") is false. equalString must not be
     * null once curString is non-empty.
     */
    public static boolean isEuqle(String curString, String equalString) {
        return StringUtil.isEmpty(curString) ? false : equalString.equals(curString) ? true : false;

    }


    /**
     * Passes url and title under QaWebViewActivity's WEB_URL and WEB_TITLE keys, which its
     * onCreate reads. An empty url makes that screen close itself after a toast.
     */
    public static void goWebViewPage(Activity mAct, String url, String title) {
        Intent intent = new Intent(mAct, QaWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(QaWebViewActivity.WEB_URL, url);
        intent.putExtra(QaWebViewActivity.WEB_TITLE, title);
        mAct.startActivity(intent);
    }

    /**
     * The banner travels whole as an Intent extra under Global.ACTIVE_BANNER_VO.
     */
    public static void goActivitePage(Activity mAct, BannerVo vo) {
        Intent intent = new Intent(mAct, ActiveWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Global.ACTIVE_BANNER_VO, vo);
        mAct.startActivity(intent);
    }

    /**
     * Hides the soft keyboard by the EditText's window token, so the EditText needs to be attached
     * to a window for this to take effect.
     */
    public static void closeKeyboard(Activity mActivity,EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /*
    *分享成功数据上报
    * */
    public static void postShare(Activity mActivity) {
        // Sends the current user id as fuid with request code "F00.10". The success callback is
        // empty, so the reply is not used.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        UserInfoPreUtil mInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
        bodymap.put("fuid", mInfoPreUtil.getSpUserId());
        RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.10", bodymap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {

            }
        }
        );
        commonRequestWrap.postCommonRequest();
    }
}
