/*
 * Tests the account endpoints end to end through the app's ApiService, HttpUtils' Retrofit and
 * RequestCallBack against the in-process backend. `run` enqueues a call and waits for whichever
 * callback fires, turning both outcomes into one string. `register` chains the code request, reads
 * the code back from the backend and registers with the root user's invite code. The login tests
 * then use the token from the answer's "msg" to read the user back.
 */
package com.bellelia.ymgw.http;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account endpoints through the app's ApiService, HttpUtils and RequestCallBack. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    private BackendServer backend;
    private ApiService api;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        api = HttpUtils.getInstance().create(ApiService.class);
    }

    /** Enqueues the call; returns the envelope's text on success, or "failure: msg". */
    private String run(Call<BaseRespone> call) {
        // The callback may run on another thread. The reference stays null until an answer
        // arrives.
        AtomicReference<String> result = new AtomicReference<>();
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The `"" +` turns a null data value into the text "null", so the wait still ends.
                result.set("" + response.body().getData());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                result.set("failure: " + t.getMessage());
            }
        });
        TestBackend.await(() -> result.get() != null);
        return result.get();
    }

    private String register(String phone, String password) throws Exception {
        run(api.getCode(phone));
        String code = backend.lastSmsCode(phone);
        // The root user's invite code is used so registration has a valid inviter.
        String answer = run(api.register(phone, backend.store().root.inviteCode, MD5Utils.MD5Encode(password, "utf-8"), code));
        // A code of 0 in the answer marks success.
        assertEquals(0, new JSONObject(answer).getInt("code"));
        return phone;
    }

    @Test
    public void registerThenLoginByPasswordThenReadUser() throws Exception {
        String phone = register(TestBackend.newPhone(), "abc123");
        String login = run(api.login("device", phone, "android", MD5Utils.MD5Encode("abc123", "utf-8"), "1", ""));
        // The login answer carries the token in its "msg" field.
        String token = new JSONObject(login).getString("msg");
        JSONObject user = new JSONObject(run(api.getUserInfoByToken(token))).getJSONObject("data");
        assertEquals(phone, user.getString("phone"));
    }

    @Test
    public void wrongPasswordReachesOnFailureWithServerMsg() throws Exception {
        String phone = register(TestBackend.newPhone(), "abc123");
        String login = run(api.login("device", phone, "android", MD5Utils.MD5Encode("wrong", "utf-8"), "1", ""));
        assertEquals("failure: 账号或密码错误", login);
    }

    @Test
    public void loginBySmsCode() throws Exception {
        String phone = register(TestBackend.newPhone(), "abc123");
        run(api.getSignSmsCode(phone, MD5Utils.MD5Encode(phone, "utf-8")));
        String code = backend.lastSmsCode(phone);
        // Login type "2" takes an empty password and uses the SMS code instead.
        String login = run(api.login("device", phone, "android", "", "2", code));
        String token = new JSONObject(login).getString("msg");
        assertEquals(phone, new JSONObject(run(api.getUserInfoByToken(token))).getJSONObject("data").getString("phone"));
        // the code is used up
        assertTrue(run(api.login("device", phone, "android", "", "2", code)).startsWith("failure: "));
    }
}
