/*
 * Shows the review layout as its own screen with a title bar: it uses the same
 * act_indentication_reviewe layout that IndenticationActivity inflates into its container, and
 * reveals the top bar after the base setup.
 */
package com.evvidor.hitlive.ui.identification;

import android.os.Bundle;
import android.view.View;

import com.evvidor.hitlive.R;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;

public class IndenticationRevieweActivity extends TopBarBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the layout's top bar is hidden where IndenticationActivity inflates it into its own page
        ((View) title.getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_indentication_reviewe;
    }

    @Override
    protected String getViewTitle() {
        // Uses the same title string as IndenticationActivity.
        return getResources().getString(R.string.indentication_title);
    }
}
