/*
 * These tests check the JSON envelope the app posts and the way it parses answers. One test
 * captures real posts with a local JDK HTTP server and compares their headers and bodies. One
 * inspects the entity built for a paged request without sending it. One feeds fixed answer strings
 * to the parser. The capture test points the hitlive.server property at its own server and
 * restores the shared server's URL in a finally block, so requests in later tests go back to the
 * shared server.
 */
package com.evvidor.hitlive.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvidor.hitlive.AppTest;
import com.evvidor.hitlive.base.jsonparser.InterfaceResultParser;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestPostJsonWrap;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The request envelope of API.md §1.2 and the parsing of §2, through the app's own request classes. */
public class EnvelopeTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestWrapSendsHeaderKeysAndNoTokenForPhoneLogin() throws Exception {
        // This list is thread-safe because the handler adds to it on the HTTP server's threads
        // while waitFor reads it on the test thread.
        final List<JsonObject> seen = new CopyOnWriteArrayList<JsonObject>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The loop reads the whole body until read returns 0 or -1, and the body is then
            // parsed as a single JSON object.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            seen.add(JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject());
            // Every request gets the same minimal success answer, so the app's callbacks have a
            // header to parse.
            byte[] answer = "{\"header\":{\"result\":\"1\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        capture.start();
        // The app builds its request URL from this property, so both posts below reach the capture
        // server instead of the shared one.
        System.setProperty("hitlive.server", "http://127.0.0.1:" + capture.getAddress().getPort());
        try {
            // A saved token lets the test see which requests send it: the F00.06 login must leave
            // it out, while F00.11 must carry it.
            UserInfoPreUtil.getInstance(app).setSpUserToken("saved-token");
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("mobile", "13800000001");
            RequestAbstraceCallBack ignore = new RequestAbstraceCallBack() {
                public void requestSuccess(CommonResultBody resultBody) {
                }
            };
            new RequestWrap(app, "F00.06", body, ignore).postCommonRequest();
            new RequestWrap(app, "F00.11", null, ignore).postCommonRequest();
            // The two posts run on the HTTP client's thread pool and can arrive in either order,
            // so below they are told apart by their reqtype rather than by position.
            assertTrue(waitFor(() -> seen.size() == 2));
        } finally {
            capture.stop(0);
            System.setProperty("hitlive.server", server.getBaseUrl());
        }
        JsonObject login = seen.get(0).get("header").getAsJsonObject().get("reqtype").getAsString().equals("F00.06")
                ? seen.get(0) : seen.get(1);
        JsonObject other = login == seen.get(0) ? seen.get(1) : seen.get(0);
        JsonObject header = login.getAsJsonObject("header");
        for (String key : new String[]{"reqtype", "src", "mac", "version", "imei"}) {
            assertTrue(key, header.has(key));
        }
        // The header keys differ by request: the login carries the device keys but no token. For
        // the other request, passing a null body map means no body key at all.
        assertFalse(header.has("token"));
        assertEquals("13800000001", login.getAsJsonObject("body").get("mobile").getAsString());
        assertEquals("saved-token", other.getAsJsonObject("header").get("token").getAsString());
        assertFalse("no body map, no body", other.has("body"));
    }

    @Test
    public void pagerGoesInsideBodyAsStrings() throws Exception {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("fuid", "10001");
        // The entity is built directly, with no network. The empty string is the token, and the
        // numbers 2 and 57 come back as currentPage and totalRows.
        JsonObject post = JsonParser.parseString(EntityUtils.toString(
                RequestPostJsonWrap.generateCommonPostEntity(app, "F00.19", "", 2, 10, 57, body))).getAsJsonObject();
        assertFalse(post.getAsJsonObject("header").has("token"));
        // Paging fields are nested inside body, not at the top level, and every value is written
        // as a JSON string.
        assertNull(post.get("pager"));
        JsonObject pager = post.getAsJsonObject("body").getAsJsonObject("pager");
        assertEquals("2", pager.get("currentPage").getAsString());
        assertTrue(pager.get("pagesize").getAsJsonPrimitive().isString());
        assertEquals("57", pager.get("totalRows").getAsString());
        assertEquals("10001", post.getAsJsonObject("body").get("fuid").getAsString());
    }

    @Test
    public void parserGivesTypedBodiesOrNull() {
        // The answer mixes a string currentPage with numeric pagesize and totalRows, and both
        // forms must come out as ints. The detail array becomes a list of two entries, even though
        // the second has no nickname.
        UserListBody list = (UserListBody) InterfaceResultParser.getResponseBodyFromJson(app, "F00.26",
                "{\"header\":{\"result\":\"1\",\"info\":\"\"},\"body\":{\"pager\":{\"currentPage\":\"2\",\"pagesize\":12,"
                        + "\"totalRows\":14},\"detail\":[{\"userid\":\"7\",\"nickname\":\"甲\"},{\"userid\":\"8\"}]}}");
        assertEquals("1", list.getHeader().getResult());
        assertEquals(2, list.getPager().getCurrentPage());
        assertEquals(14, list.getPager().getTotalRows());
        assertEquals(2, list.getList().size());

        // A failing result code still yields a typed object with both header and body parsed.
        // Reading the result code is left to the caller.
        UserBody user = (UserBody) InterfaceResultParser.getResultBodyFromJson(app, "F00.11",
                "{\"header\":{\"result\":\"-10\",\"info\":\"密码错误\"},\"body\":{\"userid\":\"9\",\"nickname\":\"乙\"}}");
        assertNotNull(user);
        assertEquals("-10", user.getHeader().getResult());
        assertEquals("乙", user.getBody().getNickname());

        // An unknown request type and malformed JSON both yield null rather than an exception.
        assertNull(InterfaceResultParser.getResponseBodyFromJson(app, "F99.99", "{\"header\":{\"result\":\"1\"}}"));
        assertNull(InterfaceResultParser.getResponseBodyFromJson(app, "F00.26", "{not json"));
    }
}
