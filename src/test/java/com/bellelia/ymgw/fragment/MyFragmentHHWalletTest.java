/*
 * Robolectric tests for the wallet entries of MyFragmentHH, the 我的 tab. `counselor` logs in a new
 * user and writes real-name and pay-password fields straight onto the backend's User. `openTab`
 * then hosts a fresh fragment through TestBackend.myTab and waits for a readiness condition such
 * as tab.hasPayPassword. `tap` spaces clicks more than a second apart and runs pending main-looper
 * work. `next` pops the started intent and checks its target class, and the following screen is
 * built from that intent. One test swaps HttpUtils' static Retrofit for a client that always fails
 * and puts it back in a finally block.
 */
package com.bellelia.ymgw.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.activity.AddAccountActivity;
import com.bellelia.ymgw.activity.ChangeAndDeleteAccountActivity;
import com.bellelia.ymgw.activity.ChangePayPasswordActivity;
import com.bellelia.ymgw.activity.ConfirmPasswordActivity;
import com.bellelia.ymgw.activity.SelPayPasswordActivity;
import com.bellelia.ymgw.activity.SelectAccountActivity;
import com.bellelia.ymgw.activity.SetPasswordActivity;
import com.bellelia.ymgw.activity.SetPayPasswordActivity;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Store;
import backend.User;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet entries of the 我的 tab: pay password, withdrawal accounts and the 我的钱包 gates. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentHHWalletTest {
    /**
     * The number typed into the pay-password form; `counselor` stores the same value as the user's
     * ID card so the two match.
     */
    private static final String ID_CARD = "11010519491231002X";
    /**
     * Replaced by every openTab call, so checks always see the most recently hosted tab.
     */
    private FragmentActivity host;
    private MyFragmentHH tab;

    /**
     * Fields are set on the logged-in backend User, so the tab's next requests report an accepted
     * real-name check. With payPassword true the hash of "123456" is stored, which the change test
     * types as the old password.
     */
    private User counselor(boolean payPassword) {
        User u = TestBackend.loginNewCounselor();
        u.authStatus = User.AUTH_PASSED;
        u.authSubmitted = true;
        u.realName = "李美";
        u.idCard = ID_CARD;
        if (payPassword) {
            u.payPassword = MD5Utils.MD5Encode("123456", "utf-8");
        }
        return u;
    }

    /** The tab as MainActivity hosts it, once its requests have answered (ready). */
    private void openTab(BooleanSupplier ready) {
        // Assigning `tab` inside the call lets later readiness checks read the flags of the
        // fragment just hosted.
        host = TestBackend.myTab(tab = new MyFragmentHH());
        TestBackend.await(ready);
    }

    /** A user's tap: ActivityUtils.isFastClick refuses taps within a second of the last. */
    private static void tap(View v) {
        try {
            // 1001 ms keeps each tap past the one-second window even at its edge.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        // Idling runs anything the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity a, Class<?> expected) {
        // Pops the intent, so a second call sees the one after. It throws a NullPointerException
        // when nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void payPasswordIsSetWithSmsCodeAndIdNumber() {
        User u = counselor(false);
        // There is no pay-password flag to wait for here, so the tab is used as soon as it is
        // hosted.
        openTab(() -> true);
        tap(host.findViewById(R.id.my_password_ll));
        SetPayPasswordActivity sms = Robolectric.buildActivity(SetPayPasswordActivity.class,
                next(host, SetPayPasswordActivity.class)).setup().get();
        sms.findViewById(R.id.tv_get_code).performClick();
        // The backend records each SMS code it sends, so the test reads the code instead of
        // receiving a message.
        TestBackend.await(() -> TestBackend.get().lastSmsCode(u.phone) != null);
        ((EditText) sms.findViewById(R.id.et_code)).setText(TestBackend.get().lastSmsCode(u.phone));
        ((EditText) sms.findViewById(R.id.id_code)).setText(ID_CARD);
        tap(sms.findViewById(R.id.change_password_tv));
        // The next screen starts only after the server has accepted the code and the ID number.
        TestBackend.await(() -> shadowOf(sms).peekNextStartedActivity() != null);
        // No button is tapped after typing: entering the six digits by itself starts the confirm
        // screen.
        SetPasswordActivity first = Robolectric.buildActivity(SetPasswordActivity.class,
                next(sms, SetPasswordActivity.class)).setup().get();
        ((EditText) first.findViewById(R.id.psd_et)).setText("246810");
        ConfirmPasswordActivity confirm = Robolectric.buildActivity(ConfirmPasswordActivity.class,
                next(first, ConfirmPasswordActivity.class)).setup().get();
        ((EditText) confirm.findViewById(R.id.psd_et)).setText("246810");
        // The confirm screen finishes once the server has saved the password.
        TestBackend.await(confirm::isFinishing);
        assertEquals(MD5Utils.MD5Encode("246810", "utf-8"), u.payPassword);
        // Finishing the flow also closes the SMS and first-entry screens.
        assertTrue(sms.isFinishing() && first.isFinishing());
    }

    @Test
    public void setPayPasswordIsChangedThroughSelPayPassword() {
        User u = counselor(true);
        // Waiting for hasPayPassword makes the tap go to SelPayPasswordActivity rather than the
        // set-password flow.
        openTab(() -> tab.hasPayPassword);
        tap(host.findViewById(R.id.my_password_ll));
        SelPayPasswordActivity sel = Robolectric.buildActivity(SelPayPasswordActivity.class,
                next(host, SelPayPasswordActivity.class)).setup().get();
        assertEquals("修改支付密码", ((TextView) sel.findViewById(R.id.change_password)).getText().toString());
        tap(sel.findViewById(R.id.change_password));
        ChangePayPasswordActivity change = Robolectric.buildActivity(ChangePayPasswordActivity.class,
                next(sel, ChangePayPasswordActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.et_password)).setText("123456");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_password2)).setText("654321");
        tap(change.findViewById(R.id.ok_tv));
        TestBackend.await(change::isFinishing);
        assertEquals(MD5Utils.MD5Encode("654321", "utf-8"), u.payPassword);
    }

    @Test
    public void withdrawalAccountIsAddedEditedAndDeleted() {
        User u = counselor(true);
        openTab(() -> true);
        tap(host.findViewById(R.id.my_account_ll));
        Intent toList = next(host, SelectAccountActivity.class);
        ActivityController<SelectAccountActivity> list = Robolectric.buildActivity(SelectAccountActivity.class, toList).setup();
        tap(list.get().findViewById(R.id.add_tv));
        // Alipay is expected to store withdrawType 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 支付宝
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class,
                next(list.get(), AddAccountActivity.class)).setup().get();
        // Bank-only fields are hidden for this account type; the *2 fields are used instead.
        assertFalse(add.findViewById(R.id.cardCode).isShown() || add.findViewById(R.id.realName).isShown());
        ((EditText) add.findViewById(R.id.cardCode2)).setText("limei@example.com");
        ((EditText) add.findViewById(R.id.realName2)).setText("李美");
        tap(add.findViewById(R.id.ok_tv));
        TestBackend.await(add::isFinishing);
        // The card is found by owner in the backend store. That same object is checked again after
        // editing, so the edit must update it in place.
        Store.BankCard card = TestBackend.get().store().cards.stream().filter(c -> c.userId == u.id).findFirst().get();
        assertEquals("limei@example.com", card.cardCode);
        assertEquals(3, card.withdrawType);

        list.pause().stop().restart().start().resume(); // back from AddAccountActivity: reloads
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        // Waiting for a laid-out child as well as the adapter count makes sure the row exists
        // before it is clicked.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        Intent toEdit = next(list.get(), ChangeAndDeleteAccountActivity.class);
        ChangeAndDeleteAccountActivity edit = Robolectric.buildActivity(ChangeAndDeleteAccountActivity.class, toEdit).setup().get();
        assertFalse(edit.findViewById(R.id.cardCode).isShown() || edit.findViewById(R.id.realName).isShown());
        ((EditText) edit.findViewById(R.id.cardCode2)).setText("13900001111");
        tap(edit.findViewById(R.id.ok_tv));
        TestBackend.await(edit::isFinishing);
        assertEquals("13900001111", card.cardCode);

        // The same edit intent opens a fresh screen, this time to delete the account.
        ChangeAndDeleteAccountActivity del = Robolectric.buildActivity(ChangeAndDeleteAccountActivity.class, toEdit).setup().get();
        tap(del.findViewById(R.id.delete_tv));
        // Deletion needs the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(del::isFinishing);
        assertTrue(TestBackend.get().store().cards.stream().noneMatch(c -> c.userId == u.id));
    }

    @Test
    public void walletEntryAsksForPayPasswordThenAccountThenOpensWithdrawal() {
        User u = counselor(false);
        openTab(() -> true);
        tap(host.findViewById(R.id.my_wallet_cl));
        // Without a pay password, the wallet sends the user to set one, marked with the "tixian"
        // extra.
        assertEquals("tixian", next(host, SetPayPasswordActivity.class).getStringExtra("tixian"));

        // The pay password is set directly in the backend. The tab is rebuilt so it reloads the
        // flag.
        u.payPassword = MD5Utils.MD5Encode("123456", "utf-8");
        openTab(() -> tab.hasPayPassword);
        tap(host.findViewById(R.id.my_wallet_cl));
        Intent toAccounts = next(host, SelectAccountActivity.class);
        // With a pay password but no account, the account list opens with back set to "no".
        assertEquals("no", toAccounts.getStringExtra("back"));

        SelectAccountActivity accounts = Robolectric.buildActivity(SelectAccountActivity.class, toAccounts).setup().get();
        tap(accounts.findViewById(R.id.add_tv));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 银行卡
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class,
                next(accounts, AddAccountActivity.class)).setup().get();
        // For a bank card the Alipay fields are hidden.
        assertFalse(add.findViewById(R.id.cardCode2).isShown() || add.findViewById(R.id.realName2).isShown());
        ((EditText) add.findViewById(R.id.cardCode)).setText("6222020000000000");
        ((EditText) add.findViewById(R.id.bankName)).setText("工商银行");
        ((EditText) add.findViewById(R.id.bankAccount)).setText("北京分行");
        ((EditText) add.findViewById(R.id.realName)).setText("李美");
        tap(add.findViewById(R.id.ok_tv));
        TestBackend.await(add::isFinishing);

        // Only once both flags are true does the wallet open the withdrawal page.
        openTab(() -> tab.hasPayPassword && tab.hasAccount);
        tap(host.findViewById(R.id.my_wallet_cl));
        Intent web = next(host, WebActivity.class);
        assertEquals("提现", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        // The withdrawal URL ends with the current login token.
        assertTrue(web.getStringExtra("url").endsWith("token=" + TestBackend.token()));
    }

    @Test
    public void networkErrorKeepsTheStoredLogin() {
        counselor(false);
        String token = TestBackend.token();
        Retrofit online = HttpUtils.getInstance();
        // A copy of the app's Retrofit whose client throws IOException on every request, so each
        // call of the tab fails as a network error.
        ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online.newBuilder().client(new OkHttpClient.Builder()
                .addInterceptor(chain -> { throw new IOException("timeout"); }).build()).build());
        try {
            // The fragment is added to a bare FragmentActivity instead of through openTab, because
            // the broken client is already in place.
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab = new MyFragmentHH()).commitNow();
            TextView username = host.findViewById(R.id.username);
            // After the failure the tab shows 未登录, the signed-out label.
            TestBackend.await(() -> "未登录".equals(username.getText().toString()));
        } finally {
            // The real Retrofit is restored even if the wait fails, so later tests reach the
            // backend.
            ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online);
        }
        // A network error leaves the stored token unchanged; only the display falls back.
        assertEquals(token, TestBackend.token());
    }

    @Test
    public void unverifiedUserIsSentToRealNameFromWallet() {
        // A plain new counselor has no accepted real-name check.
        TestBackend.loginNewCounselor();
        openTab(() -> true);
        tap(host.findViewById(R.id.my_wallet_cl));
        assertEquals("tixian", next(host, com.bellelia.ymgw.activity.RealNameActivity.class).getStringExtra("tixian"));
    }
}
