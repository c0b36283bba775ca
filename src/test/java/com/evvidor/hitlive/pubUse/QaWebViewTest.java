/*
 * These tests drive the question-and-answer web screen under Robolectric. The first launches it
 * with a URL from the shared server and a title, then calls the screen's WebViewClient callbacks
 * by hand to play out a load and a refused connection. The second launches it with no extras and
 * advances the main looper's clock around its delayed close.
 */
package com.evvidor.hitlive.pubUse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QaWebViewTest extends AppTest {

    /** The page named by web_url opens under its title; the wait dialog goes when it has loaded, a refused connection shows the error. */
    @Test
    public void showsThePageUnderItsTitle() throws Exception {
        String url = server.getBaseUrl() + "/files/news.html";
        Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), QaWebViewActivity.class)
                .putExtra(QaWebViewActivity.WEB_URL, url).putExtra(QaWebViewActivity.WEB_TITLE, "新手指南"));
        assertEquals("新手指南", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.video_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling onPageFinished directly simulates the page finishing its load, and that must
        // dismiss the wait dialog shown at launch.
        client.onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The error is reported before the finish that follows it. After both, the WebView is
        // hidden and the error text is shown.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_load_error).getVisibility());
    }

    /** Without a URL it warns, keeps the default title, and closes 3 s later. */
    @Test
    public void emptyUrlWarnsAndCloses() throws Exception {
        Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), QaWebViewActivity.class));
        assertEquals("数据出错了，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Advancing 2900 ms stays just short of the 3 s delay, and the next 200 ms passes it, so
        // the close is pinned between 2.9 s and 3.1 s.
        idleFor(2900);
        assertFalse(page.isFinishing());
        idleFor(200);
        assertTrue(page.isFinishing());
    }
}
