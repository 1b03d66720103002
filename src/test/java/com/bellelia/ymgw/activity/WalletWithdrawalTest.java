/*
 * Robolectric tests of the counselor's money screens, which drive real requests through HttpUtils'
 * client to the test backend. Most tests first set up state directly in the backend's in-memory
 * store through MoneyApi and OrderApi. counselor() yields a verified counselor with a pay password
 * and a balance of 500. Screens are chained by taking the Intent each one started (next) and
 * building the following activity from it. tap waits out the app's one-second fast-click guard.
 * answered waits on OkHttp's dispatcher so a check that nothing happened is not made before the
 * response arrives. Tests that change shared backend settings (feeRate, minimum) put them back in
 * finally.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.MoneyApi;
import backend.OrderApi;
import backend.User;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawals, wallet records, achievements, the payment link and refunds, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawalTest {

    /**
     * Returns the live money state of the shared store, so field changes made through it stay in
     * effect for the backend until restored.
     */
    private static MoneyApi.State money() {
        return MoneyApi.state(TestBackend.get().store());
    }

    /** A verified counselor with pay password 123456 and 500 earned from a customer 小红. */
    private static User counselor() {
        User u = TestBackend.loginNewCounselor();
        u.authStatus = User.AUTH_PASSED;
        // The password is stored as its MD5 hex; the wrong-password test compares against the same
        // digest to show it is unchanged.
        u.payPassword = MD5Utils.MD5Encode("123456", "utf-8");
        User customer = TestBackend.get().store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        customer.nickname = "小红";
        // Records 500 earned from 小红, which sets the starting balance of 500 the tests count down
        // from.
        money().income(u, 1, 500, customer, "ORD" + u.id, "水光针");
        return u;
    }

    /** A request as the app sends it, answered synchronously: the envelope's data. */
    private static JSONObject call(Call<BaseRespone> c) throws Exception {
        // Executes on the test thread; a nonzero code fails with the backend's msg as the message.
        // optJSONObject returns null when data is absent or not an object.
        JSONObject o = new JSONObject(c.execute().body().getData());
        assertEquals(o.getString("msg"), 0, o.getInt("code"));
        return o.optJSONObject("data");
    }

    private static String addAlipay() throws Exception {
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        return call(api.addUserBankCard("", "", "limei@example.com", "李美", 3, TestBackend.token())).getString("id");
    }

    private static void tap(View v) {
        try {
            // Over one second, so the click is not dropped by the app's fast-click guard.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            // Wrapped so callers need no throws clause.
            throw new AssertionError(e);
        }
        v.performClick();
        // Runs whatever the click queued on the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // More items than count because the adapter also holds the footer.
        TestBackend.await(() -> rv.getChildCount() >= count && rv.getAdapter().getItemCount() > count);
        return rv;
    }

    /** MyWalletActivity's 提现 → CashWithdrawalNewActivity, the account picked in SelectAccountActivity. */
    private CashWithdrawalNewActivity openWithdrawal() throws Exception {
        addAlipay();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.cash_withdrawal));
        CashWithdrawalNewActivity w = Robolectric.buildActivity(CashWithdrawalNewActivity.class,
                next(wallet, CashWithdrawalNewActivity.class)).setup().get();
        // Waits until the screen has loaded the user, learned that a pay password exists and taken
        // the backend's current fee rate.
        TestBackend.await(() -> w.myInfo != null && w.hasPayPassword && w.feeRate == money().feeRate);
        tap(w.findViewById(R.id.account_ll));
        Intent pick = next(w, SelectAccountActivity.class);
        // The picker has to be opened with back set to yes.
        assertEquals("yes", pick.getStringExtra("back"));
        SelectAccountActivity select = Robolectric.buildActivity(SelectAccountActivity.class, pick).setup().get();
        // Exactly one row: the account addAlipay just added.
        TestBackend.await(() -> ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildCount() == 1);
        ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Separately built activities do not pass results to each other under Robolectric, so the
        // picker's result intent is handed to w by hand.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("limei@example.com", ((TextView) w.findViewById(R.id.account_tv)).getText().toString());
        return w;
    }

    /**
     * Runs the action, then waits until the request it sent (verifyPayPassword), and any the answer
     * leads to, have been answered and their callbacks run. OkHttp's idle callback runs only when a
     * call has finished, so a request never sent times out here.
     */
    private static void answered(Runnable action) {
        Dispatcher d = ((OkHttpClient) HttpUtils.getInstance().callFactory()).dispatcher();
        // Idle means no call is running or waiting in the dispatcher.
        BooleanSupplier idle = () -> d.runningCallsCount() + d.queuedCallsCount() == 0;
        // Earlier calls must drain first, or their finishing would set the flag below for the
        // wrong request.
        TestBackend.await(idle);
        AtomicBoolean finished = new AtomicBoolean();
        // The dispatcher runs this callback each time its last call finishes.
        d.setIdleCallback(() -> finished.set(true));
        action.run();
        // After the calls finish, the looper runs their callbacks, which may send further
        // requests. The loop repeats until none are in flight after the looper has run.
        do {
            TestBackend.await(() -> finished.get() && idle.getAsBoolean());
            shadowOf(Looper.getMainLooper()).idle();
        } while (!idle.getAsBoolean());
        // The client is the shared HttpUtils instance, so the callback is removed before other
        // code uses it.
        d.setIdleCallback(null);
    }

    private static Dialog submit(CashWithdrawalNewActivity w, String amount) {
        ((EditText) w.findViewById(R.id.price_et)).setText(amount);
        tap(w.findViewById(R.id.ok_tv));
        // Null when the screen refused the amount and opened no dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withdrawalWithPayPasswordTakesAmountFromBalance() throws Exception {
        User u = counselor();
        double rate = money().feeRate;
        // With the rate at 0.05, withdrawing 200 costs a fee of 200 × 0.05 = 10, shown as ¥10.00
        // and stored on the withdrawal.
        money().feeRate = 0.05;
        try {
            CashWithdrawalNewActivity w = openWithdrawal();
            Dialog d = submit(w, "200");
            assertEquals("手续费：¥10.00", ((TextView) d.findViewById(R.id.dialog_util_pay_fee)).getText().toString());
            ((EditText) d.findViewById(R.id.dialog_util_pay_pwd)).setText("123456");
            TestBackend.await(() -> shadowOf(w).peekNextStartedActivity() != null);
            Intent result = next(w, CashWithdrawalResultActivity.class);
            assertEquals("200", result.getStringExtra("price"));
            // Balance falls by the amount only, 500 − 200 = 300, while the fee of 10 is kept on
            // the withdrawal record.
            assertEquals(300.0, u.balance, 0.001);
            // The most recently added withdrawal is the one just made.
            MoneyApi.Withdrawal made = money().withdrawals.get(money().withdrawals.size() - 1);
            assertEquals(u.id, made.userId);
            assertEquals(10.0, made.fee, 0.001);
        } finally {
            money().feeRate = rate;
        }
    }

    @Test
    public void wrongPayPasswordMakesNoWithdrawal() throws Exception {
        User u = counselor();
        CashWithdrawalNewActivity w = openWithdrawal();
        int before = money().withdrawals.size();
        EditText pwd = submit(w, "200").findViewById(R.id.dialog_util_pay_pwd);
        // Waits for the verifyPayPassword answer and its callbacks, so the checks below cannot
        // pass merely because the answer had not yet come.
        answered(() -> pwd.setText("654321"));
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals(before, money().withdrawals.size());
        assertEquals(500.0, u.balance, 0.001);
        assertEquals(MD5Utils.MD5Encode("123456", "utf-8"), u.payPassword);
    }

    @Test
    public void amountBelowMinimumIsRefused() throws Exception {
        counselor();
        CashWithdrawalNewActivity w = openWithdrawal();
        // 99.99 is below the minimum of 100, so no dialog opens and only a toast is shown.
        assertNull(submit(w, "99.99"));
        assertEquals("最低提现金额100元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldFormAddsTheAccountThenWithdraws() {
        User u = counselor();
        // The older form takes the account and name as typed and asks for no pay password.
        CashWithdrawalActivity form = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.price_et)).setText("150");
        ((EditText) form.findViewById(R.id.cardcode_et)).setText("limei@example.com");
        ((EditText) form.findViewById(R.id.realname_et)).setText("李美");
        form.findViewById(R.id.ok_tv).performClick();
        TestBackend.await(form::isFinishing);
        assertEquals("150", next(form, CashWithdrawalResultActivity.class).getStringExtra("price"));
        // 500 − 150 = 350, and an account of type 3 is stored for the user from the typed details.
        assertEquals(350.0, u.balance, 0.001);
        assertTrue(TestBackend.get().store().cards.stream().anyMatch(c -> c.userId == u.id && c.withdrawType == 3));
    }

    @Test
    public void walletShowsSumsAndWithdrawalRecords() throws Exception {
        User u = counselor();
        // Another 20 that the wallet is expected to show as 邀请收入.
        money().income(u, 5, 20, null, null, null);
        // A pending withdrawal of 150 to a new account.
        call(HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney("150", addAlipay(), TestBackend.token()));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView yaoqing = wallet.findViewById(R.id.yaoqing_price_tv);
        TestBackend.await(() -> yaoqing.getText().length() > 0);
        // 500 + 20 − 150 = 370.0, with the 150 also shown as awaiting payout.
        TestBackend.await(() -> ((TextView) wallet.findViewById(R.id.price_tv)).getText().toString().equals("370.0"));
        assertEquals("等待到账：150.00元", ((TextView) wallet.findViewById(R.id.dengdai_price_tv)).getText().toString());
        assertEquals("邀请收入：20.00元", yaoqing.getText().toString());

        // Hosts the tab fragment in an activity so its 提现记录 entry can be tapped.
        FragmentActivity tab = TestBackend.myTab(new MyFragmentHH());
        tap(tab.findViewById(R.id.my_tixian_ll)); // 提现记录
        CashWithdrawalListActivity list = Robolectric.buildActivity(CashWithdrawalListActivity.class,
                next(tab, CashWithdrawalListActivity.class)).setup().get();
        // The single record is the 150 withdrawal.
        rows(list, 1).getChildAt(0).findViewById(R.id.onlick_ll).performClick();
        CashWithdrawalDetailActivity detail = Robolectric.buildActivity(CashWithdrawalDetailActivity.class,
                next(list, CashWithdrawalDetailActivity.class)).setup().get();
        TextView account = detail.findViewById(R.id.account);
        TestBackend.await(() -> account.getText().toString().equals("支付宝(limei@example.com)"));
        assertEquals("待审核", ((TextView) detail.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void withdrawalRecordsPageThatFailsIsAskedForAgain() throws Exception {
        counselor();
        String card = addAlipay();
        double minimum = money().minimum;
        // A minimum of 1 lets 21 withdrawals of 1 pass against the balance of 500; finally
        // restores it even if a call fails.
        money().minimum = 1;
        try {
            for (int i = 0; i < 21; i++) { // a full page of 20 and one more
                call(HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney("1", card, TestBackend.token()));
            }
        } finally {
            money().minimum = minimum;
        }
        FragmentActivity tab = TestBackend.myTab(new MyFragmentHH());
        tap(tab.findViewById(R.id.my_tixian_ll)); // 提现记录
        CashWithdrawalListActivity list = Robolectric.buildActivity(CashWithdrawalListActivity.class,
                next(tab, CashWithdrawalListActivity.class)).setup().get();
        RecyclerView rv = rows(list, 1);
        loadMoreFailsThenScrollAgain(list, rv);
        // 22 counts only when the refused page was asked for again and added its one row.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 22); // 21 rows and the footer
    }

    /** Scrolls to the end while the stored token is refused, then again with it restored. */
    private static void loadMoreFailsThenScrollAgain(Activity list, RecyclerView rv) {
        String token = TestBackend.token();
        // With a refused token, the next-page request fails and shows the expired-login toast.
        SPUtils.put(list, "PERSONAL_TOKEN", "bad");
        rv.scrollBy(0, 100000);
        TestBackend.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(list, "PERSONAL_TOKEN", token);
        // The list is already at its end, so it first moves up a little; the next scroll down is a
        // fresh arrival at the end that asks again.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
    }

    @Test
    public void walletDepositTabListsAnOrderAwaitingItsBalance() {
        User u = counselor();
        User buyer = TestBackend.get().store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        OrderApi.Orders orders = TestBackend.get().store().area(OrderApi.Orders.class, OrderApi.Orders::new);
        // One order with a deposit of 2000 and status deposit-paid, one fully paid with no
        // deposit; the deposit tab is expected to list only the first.
        orders.add(u, buyer, "隆鼻", new BigDecimal("12000"), new BigDecimal("2000"), "", System.currentTimeMillis()).status = OrderApi.ORDER_DEPOSIT_PAID;
        orders.add(u, buyer, "热玛吉", new BigDecimal("800"), BigDecimal.ZERO, "", System.currentTimeMillis()).status = OrderApi.ORDER_PAID;
        // the system remakes the wallet (a rotation, or a return after its process ended), its tabs from their saved state
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup().recreate();
        // A FragmentPagerAdapter tags each page's fragment "android:switcher:" + pager id + ":" +
        // position, so this finds page 0 after recreation.
        RecyclerView rv = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.recyclerView); // 预付金
        TestBackend.await(() -> {
            // Forces a layout pass on every poll, so children appear once the data has arrived.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 5000);
            return rv.getChildCount() > 1;
        });
        // Only the deposit order is listed; the fully paid one is not.
        assertEquals(2, rv.getAdapter().getItemCount()); // the row and the footer
        View row = rv.getChildAt(0);
        assertEquals("隆鼻", ((TextView) row.findViewById(R.id.order_name)).getText().toString());
        assertEquals("待尾款", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("¥2000", ((TextView) row.findViewById(R.id.prepayment)).getText().toString());
    }

    @Test
    public void walletDetailsListIncomeAndWithdrawalByMonth() throws Exception {
        counselor();
        call(HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney("150", addAlipay(), TestBackend.token()));
        WalletDetailedListActivity list = Robolectric.buildActivity(WalletDetailedListActivity.class, new Intent()).setup().get();
        // The first row is the withdrawal entry with the month's totals; the second is the income
        // row.
        RecyclerView rv = rows(list, 2);
        assertEquals("申请提现", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.content_tv)).getText().toString()
                .equals("收入: 500.00元 | 支出: 150.00元"));
        // Opens the income record, whose detail names the payer and shows +500.00.
        rv.getChildAt(1).findViewById(R.id.onlick_ll).performClick();
        WalletDetailedActivity detail = Robolectric.buildActivity(WalletDetailedActivity.class,
                next(list, WalletDetailedActivity.class)).setup().get();
        TextView name = detail.findViewById(R.id.name_tv);
        TestBackend.await(() -> name.getText().toString().equals("来自小红的付款"));
        assertEquals("+500.00", ((TextView) detail.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void walletDetailsPageThatFailedIsAskedForAgain() {
        User u = counselor();
        // Twenty more records of 10 make 21, so the oldest, 500 from 小红, falls on the second page.
        for (int i = 0; i < 20; i++) {
            money().income(u, 2, 10, null, null, null);
        }
        WalletDetailedListActivity list = Robolectric.buildActivity(WalletDetailedListActivity.class, new Intent()).setup().get();
        RecyclerView rv = rows(list, 2);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 21); // a page of 20 and the footer
        loadMoreFailsThenScrollAgain(list, rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 22); // the first income, 500 from 小红
    }

    @Test
    public void achievementRanksCounselorsByIncome() {
        User u = counselor();
        // 500 + 99500 = 100000.00; the other counselor's 200000 ranks above, putting this one
        // second.
        money().income(u, 2, 99500, null, null, null);
        User other = TestBackend.get().store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), "");
        money().income(other, 2, 200000, null, null, null);
        MyAchievementActivity a = Robolectric.buildActivity(MyAchievementActivity.class, new Intent()).setup().get();
        TestBackend.await(() -> a.rankTv.getText().length() > 0); // rows hold views of the same ids
        assertEquals("2", a.rankTv.getText().toString());
        assertEquals("100000.00", a.priceTv.getText().toString());
    }

    @Test
    public void paymentLinkCarriesAmountAndInviteCode() {
        User u = counselor();
        // ShouKuanActivity puts the stored invite code into the link.
        SPUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "INVITECODE", u.inviteCode);
        ShouKuanActivity a = Robolectric.buildActivity(ShouKuanActivity.class, new Intent()).setup().get();
        EditText price = a.findViewById(R.id.price_et);
        shadowOf(a).setCurrentFocus(price); // the user typed there
        price.setText("200");
        tap(a.findViewById(R.id.go_tv));
        // The started activity is a chooser; the share intent it offers sits in EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("project=5&bg_money=200&code=" + u.inviteCode));
    }

    /** A paid order of the counselor whose buyer then asks for a refund (in the buyer's app). */
    private static OrderApi.Order refundAsked(User u, String project, String price, String cause) {
        // Buyer and order are made directly in the store; the order is marked paid and then given
        // a refund request with cause.
        OrderApi.Orders orders = TestBackend.get().store().area(OrderApi.Orders.class, OrderApi.Orders::new);
        User buyer = TestBackend.get().store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        OrderApi.Order o = orders.add(u, buyer, project, new BigDecimal(price), BigDecimal.ZERO, "", System.currentTimeMillis());
        o.status = OrderApi.ORDER_PAID;
        orders.askRefund(o, cause);
        return o;
    }

    @Test
    public void refundRequestsAreAgreedOrRefusedWithCause() throws Exception {
        User u = counselor();
        OrderApi.Order first = refundAsked(u, "水光针", "300", "不想做了");
        Thread.sleep(2); // the list is newest first
        OrderApi.Order second = refundAsked(u, "热玛吉", "800", "时间冲突");
        RefundListActivity a = Robolectric.buildActivity(RefundListActivity.class, new Intent()).setup().get();
        tap(rows(a, 2).getChildAt(0).findViewById(R.id.img_more)); // newest first: second
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 同意退款
        // After agreeing, the second order is refunded and the list shows two children: the
        // remaining row and the footer.
        TestBackend.await(() -> second.status == OrderApi.ORDER_REFUNDED && ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() == 2);
        tap(((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.img_more));
        // The second item of the menu refuses, which opens a dialog for the cause.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拒绝退款
        Dialog cause = ShadowDialog.getLatestDialog();
        ((EditText) cause.findViewById(R.id.dialog_util_input)).setText("疗程已开始");
        cause.findViewById(R.id.dialog_util_ok).performClick();
        // A refused refund puts the order back to paid with the typed cause kept on it.
        TestBackend.await(() -> first.status == OrderApi.ORDER_PAID);
        assertEquals("疗程已开始", first.refuseCause);
    }

    @Test
    public void twoRefundsAgreedBeforeEitherAnswerLeaveNoRow() throws Exception {
        User u = counselor();
        OrderApi.Order first = refundAsked(u, "水光针", "300", "不想做了");
        Thread.sleep(2); // the list is newest first
        OrderApi.Order second = refundAsked(u, "热玛吉", "800", "时间冲突");
        RefundListActivity a = Robolectric.buildActivity(RefundListActivity.class, new Intent()).setup().get();
        RecyclerView rv = rows(a, 2);
        // Taken before any answer, so this click reaches the first order's row even though the
        // list changes once the first agreement returns.
        View lower = rv.getChildAt(1).findViewById(R.id.img_more);
        tap(rv.getChildAt(0).findViewById(R.id.img_more));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 同意退款
        Thread.sleep(1001); // the second tap comes before the first answer is shown
        lower.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Both refunds went through, and the list is left with only its footer.
        TestBackend.await(() -> first.status == OrderApi.ORDER_REFUNDED && second.status == OrderApi.ORDER_REFUNDED
                && rv.getAdapter().getItemCount() == 1);
    }
}
