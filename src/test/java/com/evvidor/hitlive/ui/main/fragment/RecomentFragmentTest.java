/*
 * Robolectric test of the circles page in the home's videos tab. It checks the list of three
 * circles and its section labels, the links to the recommended lives and to the create info page,
 * and joining a circle from its detail screen. It reuses HotFragmentTest's helpers to open the
 * home, find the fragment and scroll rows into view. The detail screen is launched by hand, and
 * its result is passed back to the home, so the list reload that follows the join can be observed.
 */
package com.evvidor.hitlive.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ui.main.MainActivity;
import com.evvidor.hitlive.ui.recoment_activity.QuanCrateActivity;
import com.evvidor.hitlive.ui.recoment_activity.QuanDetailActivity;
import com.evvidor.hitlive.ui.recoment_activity.RecomentVideoActivity;
import com.evvidor.hitlive.vo.user_vo.UserVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RecomentFragmentTest extends AppTest {

    /**
     * The 推荐 tab lists the circles (F00.44) under 推荐圈儿, its head opens the
     * recommended lives, "创建圈儿" the create info; a circle joined in its detail comes back first,
     * under 我的圈儿.
     */
    @Test
    public void circlesListOpensDetailAndReloadsAfterJoin() throws Exception {
        loginPhoneUser("13800001901");
        MainActivity main = HotFragmentTest.openMain();
        ((ViewGroup) main.findViewById(R.id.videos_tabs)).getChildAt(0).performClick();
        final RecomentFragment circles = HotFragmentTest.page(main, RecomentFragment.class);
        // Waits for exactly three circles and for the refresh to end, so the rows read below are
        // from the finished load.
        assertTrue(waitFor(() -> circles.getViewListData().size() == 3 && !circles.isListViewRefreshing()));
        View first = HotFragmentTest.row(circles, 0);
        assertEquals("推荐圈儿", ((TextView) first.findViewById(R.id.is_join)).getText().toString());
        assertEquals("音乐圈", ((TextView) first.findViewById(R.id.quan_title)).getText().toString());
        // Drains the starts queued while loading, so the next nextStarted() belongs to the click
        // below.
        while (nextStarted() != null) {
        }

        main.findViewById(R.id.tv_vieo_live_reconment).performClick();
        assertEquals(RecomentVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        first.findViewById(R.id.quan_create).performClick();
        // Launches the started intent as a real activity; clicking igetit must then finish it.
        Activity create = launch(nextStarted());
        assertTrue(create instanceof QuanCrateActivity);
        create.findViewById(R.id.igetit).performClick();
        assertTrue(create.isFinishing());

        // The second circle, joined in its detail screen.
        HotFragmentTest.row(circles, 1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The circle detail is opened for result with request code 10002, and its extra carries
        // the circle as a UserVo.
        assertEquals(10002, opened.requestCode);
        assertEquals("舞蹈圈", ((UserVo) opened.intent.getSerializableExtra(QuanDetailActivity.QUAN_DATA)).getName());
        final QuanDetailActivity detail = launch(opened.intent);
        // Waits until the member count has loaded before joining.
        assertTrue(waitFor(() -> detail.findViewById(R.id.quan_menmebr_num) != null
                && ((TextView) detail.findViewById(R.id.quan_menmebr_num)).length() > 0));
        detail.findViewById(R.id.join_quan).performClick();
        assertTrue(waitFor(() -> "成功加入圈子".equals(ShadowToast.getTextOfLatestToast())));
        // Finishes the detail and hands its result code and data to the home, as the framework
        // would when returning.
        detail.finish();
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        // After the reload, the joined circle comes first with join set to "1".
        assertTrue(waitFor(() -> "1".equals(((UserVo) circles.getViewListData().get(0)).getJoin())));
        first = HotFragmentTest.row(circles, 0);
        assertEquals("我的圈儿", ((TextView) first.findViewById(R.id.is_join)).getText().toString());
        assertEquals("舞蹈圈", ((TextView) first.findViewById(R.id.quan_title)).getText().toString());
        View second = HotFragmentTest.row(circles, 1);
        // The second row shows its section header again, labelled as a recommended circle, because
        // the list switches sections there.
        assertEquals(View.VISIBLE, second.findViewById(R.id.quan_title_layout).getVisibility());
        assertEquals("推荐圈儿", ((TextView) second.findViewById(R.id.is_join)).getText().toString());
    }
}
