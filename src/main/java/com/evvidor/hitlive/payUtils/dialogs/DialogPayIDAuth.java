/*
 * Payment sheet for an ID-verification item. initSubView shows the nickname area only when a user
 * was passed in, titles the sheet with the item name or a default string, and shows the price
 * converted from cents. payAction sends only the item id and pay type through the request wrapper,
 * which reports to the caller's callback.
 */
package com.evvidor.hitlive.payUtils.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.payUtils.PayRequestWarp;
import com.evvidor.hitlive.payUtils.PayRsultCallBack;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.vip_privce_vo.VipProviceVo;
import com.obnovan.base.utils.ArithUtil;

import java.util.HashMap;

public class DialogPayIDAuth extends DialogPayBase {

    UserVo mUserVo;
    VipProviceVo mVipProviceVo;
    PayRsultCallBack mPayRsultCallBack;
    protected TextView mTvDialogName;
    protected TextView mTvPrice;

    public DialogPayIDAuth(Activity activity, UserVo userVo, VipProviceVo vipProviceVo, String payPoint, PayRsultCallBack callback) {
        super(activity);
        mUserVo = userVo;
        mVipProviceVo = vipProviceVo;
        mPayRsultCallBack = callback;
    }


    @Override
    protected int getDialogContentView() {
        return R.layout.dialog_pay_id_auth;
    }

    @Override
    protected void initSubView() {
        // A null user hides the nickname area instead of showing an empty one.
        View nickname_view = dialogView.findViewById(R.id.nickname_view);
        if (mUserVo != null) {
            nickname_view.setVisibility(View.VISIBLE);
        } else {
            nickname_view.setVisibility(View.GONE);
        }
        mTvDialogName = (TextView) dialogView.findViewById(R.id.tv_dialog_name);
        // A null or empty item name falls back to the default title resource.
        if (TextUtils.isEmpty(mVipProviceVo.getName())) {
            mTvDialogName.setText(R.string.dialog_pay_idauto_title);

        } else {
            mTvDialogName.setText(mVipProviceVo.getName());
        }

        mTvPrice = (TextView) dialogView.findViewById(R.id.tv_dialog_price);
        // The price view is optional in the layout, and a missing one simply skips the price. A
        // real price of 1990 is divided by 100.0 and shows as 19.9.
        if (mTvPrice != null) {
            // price is given in cents
            mTvPrice.setText(String.valueOf(ArithUtil.div(mVipProviceVo.getRealPriceDouble(), 100.0, 2)));
        }

    }


    @Override
    protected void payAction() {
        // Unlike the general sheet, this order carries no friend, quantity or money fields.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("pid", mVipProviceVo.getPid());
        bodymap.put("paytype", String.valueOf(mPayType));
        PayRequestWarp.getInstance(mActivity, mPayRsultCallBack).requestPayItemOrder(mVipProviceVo.getPid(), bodymap, mPayType);

    }


}
