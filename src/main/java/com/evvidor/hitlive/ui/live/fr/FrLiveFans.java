/*
 * Shows a refreshing list of users loaded for the account in the userid argument, one item_person
 * row per UserVo, with a follow button on each row. The base fragment gets voList as the backing
 * list through getViewListData, and the request type and body map for its fetch. updateFocus sets
 * each button's look and tap action from the row's contact code. A follow change goes through
 * FocusPersonWrap, whose callback writes the new code back into the same UserVo and redraws the
 * button. A tap on the row itself hands the user id to a LoadUserCallBack.
 */
package com.evvidor.hitlive.ui.live.fr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.pubUse.focus.FocusPersonWrap;
import com.evvidor.hitlive.pubUse.focus.WrapParams;
import com.evvidor.hitlive.ui.live.wrap.LoadUserInfo;
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrLiveFans extends RefreshingListLazyBaseFragment {
    /**
     * Receives the user id of a tapped row. It stays null until setLoadUserCallBack is called or a
     * tap finds that the activity implements the callback.
     */
    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;

    public void setLoadUserCallBack(LoadUserInfo.LoadUserCallBack loadUserCallBack) {
        mLoadUserCallBack = loadUserCallBack;
    }

    /**
     * userid is the account whose fans are loaded. It is also kept as an argument, so a list that
     * the system re-creates through the no-argument constructor still asks for that account.
     */
    public FrLiveFans(String userid) {
        mUserid = userid;
        Bundle args = new Bundle();
        args.putString("userid", userid);
        setArguments(args);
    }

    /**
     * Set only by the one-argument constructor. The request body reads the userid argument
     * instead.
     */
    String mUserid;
    /**
     * Leaves mUserid null and sets no arguments, so getCustomRequestBodyMap depends on arguments
     * the system supplies when it re-creates the list.
     */
    public FrLiveFans() {
    }

    /**
     * Rows read this list by position, so every position passed to initCustomCovertView must be
     * below its size.
     */
    private ArrayList<UserVo> voList = new ArrayList<>();

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_common_white;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Removing the old children first keeps a single list in the container if this method runs
        // again.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // A fresh item_person view is inflated on every call and the passed convertView is not
        // used, so initCustomCovertView always fills a new row.
        convertView = inflater.inflate(R.layout.item_person, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // Declared final so both click listeners capture this row's UserVo rather than reading
        // voList again.
        final UserVo uservo = voList.get(position);
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A row tap reports the user id only when a callback was set. Otherwise the tap
                // does nothing. A list that the system re-created takes its activity's again.
                if (mLoadUserCallBack == null && getActivity() instanceof LoadUserInfo.LoadUserCallBack) {
                    mLoadUserCallBack = (LoadUserInfo.LoadUserCallBack) getActivity();
                }
                if (mLoadUserCallBack != null) {
                    mLoadUserCallBack.LoadUserInfo(uservo.getUserid());
                }
            }
        });
        SimpleImageView user_operator_photo = convertView.findViewById(R.id.user_operator_photo);
        user_operator_photo.setImageURI(uservo.getPhoto(), 300);
        TextView user_nickname = convertView.findViewById(R.id.user_nickname);
        PublicUtils.setNickName(user_nickname, uservo.getNickname());
        ImageView iv_sex = convertView.findViewById(R.id.iv_sex);
        PublicUtils.setSex(iv_sex, uservo.getSex());

        ImageView use_v_or_not = convertView.findViewById(R.id.use_v_or_not);
        PublicUtils.setVip(use_v_or_not, uservo.getVip());
        TextView user_remark = convertView.findViewById(R.id.user_remark);
        PublicUtils.setNickName(user_remark, uservo.getRemark());
        ImageView iv_level = convertView.findViewById(R.id.iv_level);
        PublicUtils.setLevel(iv_level, uservo.getLevel());
        final TextView add_fouces = convertView.findViewById(R.id.add_fouces);
        updateFocus(add_fouces, uservo);
    }

    /**
     * Runs for each row bind and again after each follow change, so the button always matches the
     * UserVo's current contact code.
     */
    private void updateFocus(final TextView add_fouces, final UserVo uservo) {
        // Hides the button on the signed-in user's own row, so nobody gets a follow action for
        // themselves.
        if (isMyself(uservo.getUserid())) {
            add_fouces.setVisibility(View.GONE);
        } else {
            add_fouces.setVisibility(View.VISIBLE);
        }
        if (add_fouces != null) {
            // Contact "0" shows focus_add with the focus_add color, "1" shows focus_ed and "2"
            // shows focus_each, both in the focused color. Any other value, including null, leaves
            // the layout's own text and colors.
            if ("0".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_add);
                add_fouces.setTextColor(getResources().getColor(R.color.color_focus_add));
                add_fouces.setBackgroundResource(R.drawable.shape_r5_fdca36);
            } else if ("1".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_ed);
                add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
                add_fouces.setBackgroundResource(R.drawable.shape_r5_cdcdcd);
            } else if ("2".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_each);
                add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
                add_fouces.setBackgroundResource(R.drawable.shape_r5_cdcdcd);
            }
        }
        // The listener is replaced on every updateFocus call, so after a redraw a tap reads the
        // updated contact code.
        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // A new wrapper is built on each tap. Its callback stores the returned contact in
                // the same UserVo and redraws the button, so the data and the view agree without
                // reloading the list. A null result changes nothing.
                final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                    @Override
                    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
                        if (focusActionVo != null) {
                            uservo.setContact(focusActionVo.getContact());
                            updateFocus(add_fouces, uservo);
                        }
                    }
                });
                // Codes "1" and "2" need confirmation in a dialog before any request. Every other
                // code sends its request at once.
                if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {
                    // When mActivity is not an Activity or is finishing, no dialog is shown and no
                    // request is sent.
                    if (mActivity instanceof Activity && !mActivity.isFinishing()) {
                        DialogCustom.showAlignCenterDoubleDialog(
                                mActivity,
                                "确定取消对“" + uservo.getNickname() + "”的关注吗？",
                                mActivity.getResources().getString(
                                        R.string.sure),
                                mActivity.getResources().getString(
                                        R.string.cancel),
                                new DialogCustom.CustomDialogDouble() {

                                    @Override
                                    public void rightButtonClicked() {
                                        // The third argument is 0 only on this path, after the
                                        // user confirms.
                                        focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), -1, 0), mActivity);
                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                    }
                                });
                    }
                } else {
                    // Example: contact "0" sends third argument 1. If the reply's contact is "1",
                    // the callback stores it and the row redraws as focus_ed with the focused
                    // color.
                    focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), -1, 1), mActivity);
                }
            }
        });
    }

    protected boolean isMyself(String userid) {
        // The row counts as the user's own only when the stored user id equals the row's id
        // exactly.
        return getUserInfoUtil().getSpUserId().equals(userid);

    }

    @Override
    public String getCustomRequestType() {
        // The request type the base fragment uses when it fetches this list.
        return "F00.26";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // The fuid key carries the userid argument, not mUserid.
        bodyMap.put("fuid", getArguments().getString("userid"));
        return bodyMap;
    }
}
