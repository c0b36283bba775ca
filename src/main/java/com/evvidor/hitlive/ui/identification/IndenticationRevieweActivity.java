package com.evvidor.hitlive.ui.identification;

import com.evvidor.hitlive.R;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;

/**
 * Shows the review layout with only a title set; no server state is loaded here.
 */
public class IndenticationRevieweActivity extends TopBarBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_indentication_reviewe;
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.indentication_title);
    }
}
