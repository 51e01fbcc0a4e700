/*
 * Sends NetworkRequest calls to a local test server under Robolectric. Before each test it starts
 * the server, clears the sign and asks for a login code; the login tests then read that code back
 * from the server's store. Every callback writes into one shared AtomicReference: a bean on
 * success, or "code:message" on failure in signIn. Answers.await polls that reference while
 * running the main looper, because the callbacks arrive there from a worker thread.
 */
package com.jalrodex.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.testing.Answers;
import com.jalrodex.common.testing.TestServer;
import com.jalrodex.stubserver.Store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer against stubs/server: the envelope's data parsed into the callback's bean, or its code to onFail. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    /** An address of the apps' own; api.server sends the request to the test server instead. */
    private static final String BASE = "https://api.common.example";
    private static final String PHONE = "13800000001";

    private final NetworkRequest request = new NetworkRequest();
    /**
     * Holds the answer of the latest request; it must be null before each request so that await
     * waits for the new answer.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private Store store;

    @Before
    public void askForACode() throws Exception {
        store = TestServer.start().store();
        HttpConnection.getInstance().setSign("");
        // A raw callback, because the code request's result is not read; only that the request
        // succeeded is recorded.
        request.get(BASE + "/user_user/code", login(""), false, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                answer.set("sent");
            }

            @Override
            protected void onFail(int code, String message) {
                answer.set(code);
            }
        });
        Answers.await(() -> answer.get() != null);
        // getAndSet(null) empties the slot, so signIn's wait cannot end on this earlier answer.
        assertEquals("sent", answer.getAndSet(null));
    }

    private static Map<String, String> login(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", PHONE);
        params.put("code", code);
        return params;
    }

    private void signIn(String code) throws InterruptedException {
        request.get(BASE + "/user_user/login", login(code), false, new NetworkCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                answer.set(result);
            }

            @Override
            public void onFail(int code, String message) {
                // Failures are flattened into one string that errorCodeReachesOnFail splits on ':'
                // into the code and the message.
                answer.set(code + ":" + message);
            }
        });
        Answers.await(() -> answer.get() != null);
    }

    @Test
    public void successIsParsedIntoItsBean() throws Exception {
        // Uses the code the server stored for this phone while askForACode ran.
        signIn(store.codes.get(PHONE));
        LoginBean bean = (LoginBean) answer.get();
        assertEquals(PHONE, bean.getUser().getPhone());
        // The sign in the answer must be a session the server recorded, and recorded for user u1.
        assertEquals("u1", store.sessions.get(bean.getUser().getSign()));
    }

    @Test
    public void errorCodeReachesOnFail() throws Exception {
        signIn("wrong");
        // Any nonzero code passes, so the test does not depend on one particular error number.
        assertNotEquals(0, Integer.parseInt(((String) answer.get()).split(":")[0]));
        assertEquals("验证码错误", ((String) answer.get()).split(":")[1]);
    }
}
