/*
 * Bottom payment sheet for buying one item on behalf of a given user. The base class shows the
 * sheet and records the tapped pay type before calling payAction. payAction then sends an order
 * carrying the friend id, pay type, item id, quantity and money through the shared request
 * wrapper, which reports back to the caller's callback.
 */
package com.evvidor.hitlive.payUtils.dialogs;

import android.app.Activity;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.payUtils.PayConstant;
import com.evvidor.hitlive.payUtils.PayRequestWarp;
import com.evvidor.hitlive.payUtils.PayRsultCallBack;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.vip_privce_vo.VipProviceVo;

import java.util.HashMap;

public class DialogPay extends DialogPayBase implements PayConstant {

    UserVo mUserVo;
    VipProviceVo mVipProviceVo;
    PayRsultCallBack mPayRsultCallBack;
    int mCenterType = 1;

    public DialogPay(Activity activity, UserVo userVo, VipProviceVo vipProviceVo, PayRsultCallBack callback) {
        super(activity);
        mUserVo = userVo;
        mVipProviceVo = vipProviceVo;
        mPayRsultCallBack = callback;
    }


    @Override
    protected int getDialogContentView() {
        return R.layout.dialog_pay;
    }

    @Override
    protected void initSubView() {

    }


    @Override
    protected void payAction() {
        // Field names are the server's request keys. The item id is passed both here and as a
        // separate argument to requestPayItemOrder.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("friend", mUserVo.getUserid());
        bodymap.put("paytype", String.valueOf(mPayType));
        bodymap.put("pid", mVipProviceVo.getPid());
        // The order is always for one unit, so money is the item's own price taken unchanged.
        bodymap.put("nums", "1");
        bodymap.put("money", mVipProviceVo.getMoney());
        // By this point mPayType holds 1 or 2, whichever row the user tapped before the base class
        // called payAction.
        PayRequestWarp.getInstance(mActivity, mPayRsultCallBack).requestPayItemOrder(mVipProviceVo.getPid(), bodymap, mPayType);

    }


}
