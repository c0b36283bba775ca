/*
 * Lets the user switch push notifications on or off as a whole and per contact, then sends the
 * choice to the server. On create it builds the views, starts the base class list load (request
 * "F00.25" with the current user id) and asks for the global setting with "F00.24". The header
 * switch flips isOpen, and each row switch writes a "1"/"0" flag into userPushMap. submitNotifySet
 * joins those entries into comma-separated "userid" and "userpush" fields and posts them with
 * "F00.23". Leaving via back submits only when isOpen differs from the locally stored preference.
 */
package com.evvidor.hitlive.ui.config;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.msg_vo.MsgNotificationSetBody;
import com.evvidor.hitlive.vo.msg_vo.MsgNotificationSetVo;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.facebook.drawee.SimpleImageView;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 推送设置
 *
 */
public class NoticeCotrolActivity extends RefreshingListBaseActivity
{


    View mHeadView;
    /**
     * Starts true until the "F00.24" reply arrives; it drives the header image and decides whether
     * row switches can be changed.
     */
    boolean isOpen = true;
    /**
     * Keyed by user id with value "1" or "0"; it holds only the contacts toggled since the screen
     * opened, one entry per user.
     */
    private Map<String,String> userPushMap = new HashMap<>(); //设置推送的联系人
    /**
     * Handed to the base list through getViewListData and indexed by row position in
     * initCustomCovertView.
     */
    private ArrayList<UserVo> voList = new ArrayList<UserVo>(); //联系人列表
    /**
     * Both strings are cleared and rebuilt on every submit, so nothing from an earlier attempt is
     * carried over.
     */
    private String userid ="";
    private String userpush ="";

    private ImageView follow_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The header must exist before the list load ends, because notifyLoadListEnd and the query
        // callback both use follow_switch.
        initHeadVeiew();

        loadListData();

        queryNotifySet();
    }

    @Override
    protected boolean getSwipeAble()
    {
        return true;
    }


    private void queryNotifySet() {
        loadData("F00.24", new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                MsgNotificationSetVo mnsv = ((MsgNotificationSetBody) resultBody).getBody();
                if (mnsv != null) {
                    String pushopen = mnsv.getPush();
                    // Any value other than "0", including null, counts as open.
                    if ("0".equals(pushopen)) {
                        isOpen = false;
                    } else {
                        isOpen = true;
                    }

                    updatFollow_switch();
                    // Caches the server value so that closeLogic can tell whether the user changed
                    // it.
                    getUserInfoUtil().setSpChatNotificationOpen(isOpen);
                    updateListView();
                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
    }


    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        // Reattaches the header after every list load, then syncs its switch image.
        addHeadView();
    }

    private void initView() {
        containerView = (ViewGroup) findViewById(R.id.container_view);
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                closeLogic();
            }
        });

        TextView btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setText("保存");
        btn_next.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                submitNotifySet();
            }
        });

    }

    public void closeLogic()
    {

        // Example: the server said open (stored true) and the user turned it off, so false != true
        // and a submit is sent. Changes to contacts alone do not trigger a submit here.
        if(isOpen==getUserInfoUtil().isSpChatNotificationOpen()){
            //无需处理
        }else{
                //数据整理后调用F0023接口
                submitNotifySet();
        }
        // Runs right after the request is started, without waiting for its reply.
        finish();

    }

    private void submitNotifySet() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        String push = "1";
        if(isOpen==false){
            push = "0";
        }
        userid ="";
        userpush ="";
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("push", push);
        // When notifications are off, only "push" = "0" is sent and the per-contact edits are left
        // out of the body.
        if(isOpen==true) {
            if (userPushMap != null && userPushMap.size() > 0) {
                // Both strings are built in the same loop, so their positions pair up. Example:
                // {"12":"0","34":"1"} gives userid "12,34" and userpush "0,1", in whatever order
                // the HashMap iterates.
                for (String key : userPushMap.keySet()) {
                    if (StringUtil.isEmpty(userid)) {
                        userid = key;
                    } else {
                        userid = userid + "," + key;
                    }
                    if (StringUtil.isEmpty(userpush)) {
                        userpush = userPushMap.get(key);
                    } else {
                        userpush = userpush + "," + userPushMap.get(key);
                    }
                }
            }
            if (!StringUtil.isEmpty(userid))
                bodyMap.put("userid", userid);
            if (!StringUtil.isEmpty(userpush))
                bodyMap.put("userpush", userpush);
        }

        loadData("F00.23",bodyMap,new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The local preference is updated only once the server accepts the change.
                getUserInfoUtil().setSpChatNotificationOpen(isOpen);
                finish();
            }

            @Override
            public void requestFinish() {
                // Hides the dialog that submitNotifySet opened, whether the request succeeded or
                // not.
                hideProgressDialog();
            }
        });

    }



    private void updatFollow_switch() {
        if(isOpen){
            follow_switch.setImageResource(R.drawable.switch_open);
        }else{
            follow_switch.setImageResource(R.drawable.switch_close);
        }

    }

    /**
     * Used by the rows: only the string "1" shows the open image; anything else, null included,
     * shows closed.
     */
    private void updatFollow_switch(ImageView view,String isOpen) {
        if("1".equals(isOpen)){
            view.setImageResource(R.drawable.switch_open);
        }else{
            view.setImageResource(R.drawable.switch_close);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "推送管理";
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container so that only the list view fills it.
        containerView.removeAllViews();

        containerView.addView(listView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initHeadVeiew()
    {
        // Inflated once; later calls reuse the same header view.
        if(mHeadView==null){
            mHeadView = inflater.inflate(R.layout.act_notice_cotrol_layout, null);
        }
        follow_switch = (ImageView)mHeadView.findViewById(R.id.follow_switch);

        follow_switch.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Changes only local state; nothing is sent until Save or back.
                isOpen = !isOpen;
                updatFollow_switch();

                // Redraws the rows so their switches follow the new global state.
                updateListView();
            }
        });

    }

    private void addHeadView()
    {
        if (getListView() != null) {
            // Removing before adding keeps a single copy of mHeadView; passing false to
            // addHeaderView makes the header not selectable.
            if (getListHeaderView() == null && mHeadView != null) {
                mHeadView.setTag(getListHeaderViewTag());
                getListView().removeHeaderView(mHeadView);
                getListView().addHeaderView(mHeadView,null,false);
            }
        }
        updatFollow_switch();
    }



    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.item_msg_control, null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Tapping the row opens that contact's home page.
                PublicUtils.goUserHome(mActivity,
                        voList.get(position).getUserid());
            }
        });
        SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);
        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
        user_name.setText("");
        if (!StringUtil.isEmpty(voList.get(position)
                .getNickname())) {
            user_name.setText(voList.get(position)
                    .getNickname());
            // A VIP flag of "1" shows the name in red; otherwise it is black.
            if ("1".equals(voList.get(position)
                    .getVip())) {
                user_name.setTextColor(getResources().getColor(
                        R.color.color_vip_red_name));
            } else {
                user_name.setTextColor(getResources().getColor(
                        R.color.black));
            }
        } else {
            user_name.setText("");
        }

        ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
        if (!StringUtil.isEmpty(voList.get(position)
                .getVip())
                && "1".equals(voList.get(position)
                .getVip())) {
            use_v_or_not.setVisibility(View.VISIBLE);
        } else {
            use_v_or_not.setVisibility(View.GONE);
        }
        ImageView follow_switch = (ImageView) convertView.findViewById(R.id.follow_switch);
        // With the global switch off, every row shows closed but keeps its own flag, so turning it
        // back on restores each row's state.
        if(isOpen){
            updatFollow_switch(follow_switch,voList.get(position).getPush());}
        else{
            updatFollow_switch(follow_switch,"0");
        }

        follow_switch.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Row switches are locked while the global switch is off; a toast points the user
                // to the header switch.
                if(isOpen==false){
                 ToastTools.showToast(mActivity,"请打开上面的通知");
                }else{
                    if ("1".equals(voList.get(position).getPush())) {
                        voList.get(position).setPush("0");
                        updateListView();
                    } else {
                        voList.get(position).setPush("1");
                        updateListView();
                    }
                    // The map keeps the latest flag per user. Example: toggling twice from "1"
                    // stores "1" again rather than removing the entry, so that user is still sent.
                    if(userPushMap.containsKey(voList.get(position).getUserid())) {
                        userPushMap.remove(voList.get(position).getUserid());
                    }
                    userPushMap.put(voList.get(position).getUserid(),voList.get(position).getPush());
                }
            }
        });

    }



    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {

        HashMap<String, String> bodymap = new HashMap<String, String>();
        // The list request sends the signed-in user's id as "fuid".
        bodymap.put("fuid", getUserInfoUtil().getSpUserId());
        return bodymap;
    }

    @Override
    public String getCustomRequestType() {
        return "F00.25";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

}
