/*
 * Shows a refreshing list of users loaded for the account in the userid argument, with a follow
 * button on each item_person row. The base fragment gets voList as the backing list through
 * getViewListData, and the request type and body map for its fetch. updateFocus derives each
 * button's look and tap action from the row's contact code. FocusPersonWrap performs the change
 * and its callback writes the new code into the same UserVo before the button is redrawn. Rows
 * themselves have no tap action.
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
import com.evvidor.hitlive.vo.focus.FocusActionVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrLiveFocus extends RefreshingListLazyBaseFragment {
    /**
     * Sets no arguments, so getCustomRequestBodyMap relies on arguments the system supplies when
     * it re-creates the list.
     */
    public FrLiveFocus() {
    }

    /**
     * userid is the account whose follow list is loaded. It is also kept as an argument, so a
     * list that the system re-creates through the no-argument constructor still asks for it.
     */
    public FrLiveFocus(String userid) {
        mUserid = userid;
        Bundle args = new Bundle();
        args.putString("userid", userid);
        setArguments(args);
    }

    /**
     * Backing list for the rows, read by position in initCustomCovertView.
     */
    ArrayList<UserVo> voList = new ArrayList<>();
    /**
     * Set only by the one-argument constructor. The request body reads the argument instead.
     */
    String mUserid;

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
        // Clearing first keeps a single list view in the container across repeated calls.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and the passed convertView is ignored.
        convertView = inflater.inflate(R.layout.item_person, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        // Final so the follow listener keeps this row's UserVo.
        final UserVo uservo = voList.get(position);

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
     * Runs on every bind and after every follow change, so the button tracks the UserVo's current
     * contact code.
     */
    private void updateFocus(final TextView add_fouces, final UserVo uservo) {
        // The signed-in user's own row gets no follow button.
        if (isMyself(uservo.getUserid())) {
            add_fouces.setVisibility(View.GONE);
        } else {
            add_fouces.setVisibility(View.VISIBLE);
        }
        if (add_fouces != null) {
            // Contact "0" shows focus_add, "1" focus_ed and "2" focus_each. Any other value,
            // including null, keeps the layout's text and colors.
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
        // Replaced on every call, so a tap after a redraw sees the new contact code.
        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // On a non-null result the callback saves the new contact into uservo and reruns
                // updateFocus. A null result leaves the row as it was.
                final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                    @Override
                    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
                        if (focusActionVo != null) {
                            uservo.setContact(focusActionVo.getContact());
                            updateFocus(add_fouces, uservo);
                        }
                    }
                });
                // Codes "1" and "2" ask for confirmation first. Any other code sends at once.
                if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {
                    // When mActivity is not an Activity or is finishing, the tap shows no dialog
                    // and sends nothing.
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
                                        // Third argument 0 goes out only after confirmation.
                                        focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), -1, 0), mActivity);
                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                    }
                                });
                    }
                } else {
                    // Example: contact "0" sends third argument 1. A reply with contact "2"
                    // redraws the button as focus_each.
                    focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), -1, 1), mActivity);
                }
            }
        });
    }

    protected boolean isMyself(String userid) {
        // Exact string match between the stored user id and the row's id.
        return getUserInfoUtil().getSpUserId().equals(userid);

    }

    @Override
    public String getCustomRequestType() {
        // The request type the base fragment uses to fetch this list.
        return "F00.25";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // fuid carries the userid argument.
        bodyMap.put("fuid", getArguments().getString("userid"));
        return bodyMap;
    }
}
