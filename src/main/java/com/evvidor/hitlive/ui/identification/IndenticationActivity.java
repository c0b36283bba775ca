/*
 * Shows the user's identification status by fetching a record and replacing the contents of a
 * single container with one of several pages. getdata sends the request, and its callbacks pick a
 * page from the record's audit and type fields. Every failure path falls back to the chooser page
 * built by addDefaultView. Each page builder clears the container first, so only one page is shown
 * at a time. The chooser opens a submission screen for a result, and a RESULT_OK result runs
 * getdata again.
 */
package com.evvidor.hitlive.ui.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.pubUse.PublicUtils;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.indetication_vo.IndeticationVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;

public class IndenticationActivity extends TopBarBaseActivity {
    /**
     * Holds whichever status page is current; every builder empties it and then refills it.
     */
    private LinearLayout container_view;
    /**
     * Used by both submission screens started from the chooser; onActivityResult does not tell
     * them apart, so either one returning RESULT_OK reloads the record.
     */
    protected static final int REQUEST_CODE_POST_INFO = 111;
    /**
     * Holds the last record returned by the request; the info pages read their fields from it, so
     * they can only be built after requestSuccess has stored a non-null value.
     */
    private IndeticationVo vo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container_view = (LinearLayout) findViewById(R.id.container_view);
        // Called after container_view is assigned, because every callback path ends in a builder
        // that writes into it.
        getdata();
    }
    private void getdata(){
        // Passes a request identifier and a progress-dialog message to loadData; the callbacks
        // below decide which page replaces the container.
        loadData("F00.55",R.string.progress_dialog_tip_type6,new RequestAbstraceCallBack(){

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                vo = (IndeticationVo)resultBody.getBody();
                // A successful response with no body adds no page and leaves the container as it
                // is.
                if(vo==null){
                    return;
                }
                // Audit is checked before type, and type only matters when audit is non-empty and
                // neither "1" nor "-1". For example, audit "0" with type "2" falls through to the
                // company page, while audit "1" shows the review page whatever the type.
                if(StringUtil.isEmpty(vo.getAudit())){
                    addDefaultView();
                } else if(PublicUtils.isEuqle(vo.getAudit(),"1")){
                    addInReview();
                } else if(PublicUtils.isEuqle(vo.getAudit(),"-1")){
                    addReviewError();
                } else if("1".equals(vo.getType())){
                    addPersonalInfoView();
                } else if("2".equals(vo.getType())){
                    addCompanyInfoView();
                }
            }

            @Override
            public void requestServerFailure(Context cxt) {
               // Network and server failures both fall back to the chooser, so the user can still
               // start a submission.
               addDefaultView();
            }

            @Override
            public void requestServerResponseFailure(Context cxt,
                                                     ResultHeaderVo resultvo,
                                                     CommonResultBody resultBody) {
                addDefaultView();
            }
        });
    }
    @Override
    protected boolean getSwipeAble() {
        return true;
    }
    protected void addCompanyInfoView(){
        // Clearing first stops repeated loads, such as the one after onActivityResult, from
        // stacking pages in the container.
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated with no parent, so the root's own layout attributes are not applied; the
        // explicit params passed to addView supply width and height instead.
        View defalutView = inflater.inflate(R.layout.act_company_indecation_done, null);
        TextView id_card_input_edit_text = (TextView)defalutView.findViewById(R.id.id_card_input_edit_text);
        TextView nickname_text = (TextView)defalutView.findViewById(R.id.nickname_text);
        TextView phone_text = (TextView)defalutView.findViewById(R.id.phone_text);
        TextView company_name_text = (TextView)defalutView.findViewById(R.id.company_name_text);
        TextView company_url_text = (TextView)defalutView.findViewById(R.id.company_url_text);
        TextView indnticion_compangy_id_text = (TextView)defalutView.findViewById(R.id.indnticion_compangy_id_text);
        TextView post_indentication = (TextView)defalutView.findViewById(R.id.post_indentication);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This field shows the stored user id from getUserInfoUtil, not a field of vo; the other
        // fields come from the fetched record.
        id_card_input_edit_text.setText(getUserInfoUtil().getSpUserId());
        nickname_text.setText(vo.getName());
        phone_text.setText(vo.getMobile());
        company_name_text.setText(vo.getCname());
        company_url_text.setText(vo.getUrl());
        indnticion_compangy_id_text.setText(vo.getNumber());
        // Tapping the submit control replaces this page with the chooser, so the user can submit
        // again.
        post_indentication.setOnClickListener(new OnClickLimitListener(){
            @Override
            public void onClickLimit(View v) {
                addDefaultView();
            }
        });
        container_view.addView(defalutView, params);
    }
    protected void addPersonalInfoView(){
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        View defalutView = inflater.inflate(R.layout.act_personal_indecation_done, null);
        TextView id_card_input_edit_text = (TextView)defalutView.findViewById(R.id.id_card_input_edit_text);
        TextView nickname_text = (TextView)defalutView.findViewById(R.id.nickname_text);
        TextView phone_text = (TextView)defalutView.findViewById(R.id.phone_text);
        TextView indnticion_id_text = (TextView)defalutView.findViewById(R.id.indnticion_id_text);
        TextView post_indentication = (TextView)defalutView.findViewById(R.id.post_indentication);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView message_input_edit_text = (TextView)defalutView.findViewById(R.id.message_input_edit_text);
        // vo.getNumber() fills both this field and indnticion_id_text.
        id_card_input_edit_text.setText(vo.getNumber());
        nickname_text.setText(vo.getName());
        phone_text.setText(vo.getMobile());
        indnticion_id_text.setText(vo.getNumber());
        message_input_edit_text.setText(vo.getContent());
        post_indentication.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                addDefaultView();
            }
        });
        container_view.addView(defalutView, params);
    }
    protected void addReviewError(){
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Uses the same layout as addInReview; the two differ only in icon, texts, and which
        // submit control is shown and wired.
        View defalutView = inflater.inflate(R.layout.act_indentication_reviewe, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView review_icon = (ImageView)defalutView.findViewById(R.id.review_icon);
        review_icon.setImageResource(R.drawable.review_error);
        TextView review_result_text = (TextView)defalutView.findViewById(R.id.review_result_text);
        review_result_text.setText(getResources().getString(R.string.review_error));
        TextView review_result_reson_text = (TextView)defalutView.findViewById(R.id.review_result_reson_text);
        review_result_reson_text.setText(getResources().getString(R.string.review_error_reson));
        TextView post_indentication= (TextView)defalutView.findViewById(R.id.post_indentication);
        // Shows the plain submit text and hides its alternative layout, the reverse of
        // addInReview; the listener goes on the visible control.
        post_indentication.setVisibility(View.VISIBLE);
        LinearLayout post_indentication_layout = (LinearLayout)defalutView.findViewById(R.id.post_indentication_layout);
        post_indentication_layout.setVisibility(View.GONE);
        post_indentication.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                addDefaultView();
            }
        });
        container_view.addView(defalutView, params);
    }
    protected void addInReview(){
        container_view.removeAllViews();
        container_view.setGravity(Gravity.CENTER_HORIZONTAL);
        View defalutView = inflater.inflate(R.layout.act_indentication_reviewe, null);
        ImageView review_icon = (ImageView)defalutView.findViewById(R.id.review_icon);
        review_icon.setImageResource(R.drawable.review_success);
        TextView review_result_text = (TextView)defalutView.findViewById(R.id.review_result_text);
        review_result_text.setText(getResources().getString(R.string.review_success));
        TextView review_result_reson_text = (TextView)defalutView.findViewById(R.id.review_result_reson_text);
        review_result_reson_text.setText(getResources().getString(R.string.review_success_reson));
        TextView post_indentication= (TextView)defalutView.findViewById(R.id.post_indentication);
        LinearLayout post_indentication_layout = (LinearLayout)defalutView.findViewById(R.id.post_indentication_layout);
        // Here the plain text is hidden and the click handler is set on post_indentication_layout
        // instead, so the visible layout is what opens the chooser.
        post_indentication.setVisibility(View.GONE);
        post_indentication_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                addDefaultView();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container_view.addView(defalutView, params);
    }
     /**个人还是机构的页面*/
    protected void addDefaultView(){
        // The page is added below without explicit params, so the container's default layout
        // params apply to it.
        container_view.removeAllViews();
        View defalutView = inflater.inflate(R.layout.act_indentication_page, null);
        TextView personal_indenticiation = (TextView)defalutView.findViewById(R.id.personal_indenticiation);
        TextView company_indenticiation = (TextView)defalutView.findViewById(R.id.company_indenticiation);
        personal_indenticiation.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent  = new Intent(mActivity,PersonalIndeticationActivity.class);
                // Started for a result so that onActivityResult can reload the status once the
                // submission screen finishes.
                startActivityForResult(intent, REQUEST_CODE_POST_INFO);
            }
        });
        company_indenticiation.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent  = new Intent(mActivity,CompanyIndeticationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_POST_INFO);
            }
        });
        container_view.addView(defalutView);
    }
    @Override
    protected int getLayoutId() {
        // Supplies the common top-bar page that contains container_view.
        return R.layout.common_page_with_top_bar;
    }
    @Override
    protected String getViewTitle() {
        return  mActivity.getResources().getString(R.string.indentication_title);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled submission, leaves the current page in place.
        if(requestCode == REQUEST_CODE_POST_INFO && resultCode==RESULT_OK){
            getdata();
        }
    }
}
