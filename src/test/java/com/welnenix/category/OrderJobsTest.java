/*
 * Robolectric tests of booking, ordering and paying from an activity detail reached from the main
 * page, and of the personal centre's order list, with DetailJobsTest supplying the screens, the
 * backend and the HTTP calls. Each test keeps a user through login, which wraps the user info as a
 * sign-in reply for app.keep, then walks screens with opened, which taps a view, waits until an
 * activity start is queued and starts it through app.start. Outcomes are checked both on screen
 * and by asking the backend directly through balance and myOrder, so a payment must change the
 * server's order state and not only the screen.
 */
package com.welnenix.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welnenix.ThridSnsConstant;
import com.welnenix.app.wxapi.WXPayEntryActivity;
import com.welnenix.category.ui.activity.ActivityCouponActivity;
import com.welnenix.category.ui.activity.ActivityDetailsActivity;
import com.welnenix.category.ui.activity.CreateOrderActivity;
import com.welnenix.category.widget.dialog.CourseSeparatePaymentDialog;
import com.welnenix.component.utils.EncryptUtils;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.HostCenterActivity;
import com.welnenix.mine.ui.activity.MineOrderActivity;
import com.welnenix.mine.ui.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;
import backend.Fixtures;
import io.reactivex.plugins.RxJavaPlugins;

import static com.welnenix.category.DetailJobsTest.next;
import static com.welnenix.category.DetailJobsTest.rowWith;
import static com.welnenix.category.DetailJobsTest.text;
import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking, buying and paying from a card of the main page, and my orders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderJobsTest {
    /**
     * Titles of seeded activities that detailFromMain looks for on the main page.
     */
    static final String MATH = "数学思维系列课", CALLIGRAPHY = "周末书法线下班", EARLY = "早起打卡提醒", PHOTO = "摄影构图直播";
    /**
     * One helper instance per test; setUp and tearDown only delegate to it, and myOrders shares
     * its main field.
     */
    final DetailJobsTest app = new DetailJobsTest(); // its screens, users and stand-in calls

    @Before
    public void setUp() {
        app.setUp();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    @Test
    public void aFreeActivityIsBookedAtOnceAPaidOneOpensItsOrderHereByDeposit() throws Exception {
        // Zero balance, no real-name or bound-phone flags and no cards, so the free booking cannot
        // depend on funds.
        login(Fixtures.accountUser(app.backend, "0", false, false, 0));
        ActivityDetailsActivity free = app.detailFromMain(EARLY);
        // The part before "/" is the booked count; for example "12/300" gives 12, and after
        // booking the text must start with "13/".
        int booked = Integer.parseInt(text(free, R.id.tv_subscribe_num).split("/")[0]);
        assertEquals("预约", text(free, R.id.tv_pay));
        assertEquals("预约成功", toast(() -> free.findViewById(R.id.tv_pay).performClick()));
        assertTrue(Host.idleUntil(() -> "已预约".equals(text(free, R.id.tv_pay))));
        // The button is disabled once booked, so the activity cannot be booked twice.
        assertFalse(free.findViewById(R.id.tv_pay).isEnabled());
        assertTrue(text(free, R.id.tv_subscribe_num).startsWith((booked + 1) + "/"));
        app.close(free);

        // A paid one in full (another test here pays such an order) or by its deposit.
        ActivityDetailsActivity deposit = app.detailFromMain(CALLIGRAPHY);
        assertEquals("支付定金：¥50", text(deposit, R.id.radio_btn_part));
        DetailJobsTest.screenshot(deposit, "detail-pay-deposit");
        // Choosing the deposit option before paying makes the order charge 50 against a listed
        // price of 199.
        deposit.findViewById(R.id.radio_btn_part).performClick();
        CreateOrderActivity part = pay(deposit);
        assertEquals("实付：¥50.0", text(part, R.id.tv_order_realpay_money));
        assertEquals("¥199.0", text(part, R.id.tv_activity_price));
        assertEquals("购买", title(part));
        DetailJobsTest.screenshot(part, "create-order-deposit");
    }

    @Test
    public void oneLessonIsBoughtThroughTheLessonDialog() throws Exception {
        login(Fixtures.accountUser(app.backend, "20", false, false, 0));
        ActivityDetailsActivity detail = app.detailFromMain(MATH);
        assertEquals("购买", text(detail, R.id.tv_pay));
        // Clicking the per-lesson activity's pay button shows the lesson dialog in place of
        // starting an order.
        CourseSeparatePaymentDialog lessons = lessons(detail);
        RecyclerView rows = lessons.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() > 3));
        // Child 2 is the third lesson, which the order title below names as lesson 3.
        rows.getChildAt(2).findViewById(R.id.rl_root_view).performClick();
        assertEquals("￥5.90", text(lessons.getWindow().getDecorView(), R.id.tv_pay_price));
        DetailJobsTest.screenshot(lessons, "lesson-dialog");
        CreateOrderActivity order = opened(lessons.findViewById(R.id.tv_pay), CreateOrderActivity.class);
        assertEquals(MATH + " · 第3节", text(order, R.id.tv_activity_title));
        assertEquals("实付：¥5.9", text(order, R.id.tv_order_realpay_money));
        // Selects the account balance as the payment method.
        order.findViewById(R.id.rl_pay_account).performClick();
        assertEquals("支付成功", toast(() -> order.findViewById(R.id.tv_order_submit).performClick()));
        assertTrue(order.isFinishing());
        // The balance of 20 less the lesson's 5.90 leaves 14.10 on the server.
        assertEquals("14.10", balance());

        // Once the detail is asked again, the bought lesson can't be picked, the next can.
        assertTrue(Host.idleUntil(() -> !lesson(detail, 2).isEnabled()));
        assertTrue(lesson(detail, 3).isEnabled());
    }

    @Test
    public void theOrderShowsTheBalanceAndIsPaidByAlipayOnlyWhenPaidAndByWechatNotWithoutWechat() throws Exception {
        // A balance of 100, which the order screen shows in its balance row.
        login(Fixtures.accountUser(app.backend, "100", false, false, 0));
        ActivityDetailsActivity english = app.detailFromMain(DetailJobsTest.ENGLISH);
        CreateOrderActivity order = pay(english);
        assertEquals(DetailJobsTest.ENGLISH, text(order, R.id.tv_activity_title));
        assertEquals("实付：¥9.9", text(order, R.id.tv_order_realpay_money));
        assertEquals("预约", title(order));
        assertTrue(Host.idleUntil(() -> "余额支付（可用¥100.00）".equals(text(order, R.id.tv_balace))));
        assertEquals(View.GONE, order.findViewById(R.id.item_coupon).getVisibility()); // no coupon of mine
        DetailJobsTest.screenshot(order, "create-order");

        // WeChat: the SDK finds no WeChat app, nothing is paid.
        assertEquals("您还没有安装微信，请先安装微信客户端", toast(() -> order.findViewById(R.id.tv_order_submit).performClick()));
        assertFalse(order.isFinishing());
        // "def" is the unpaid state, and it stays until a payment succeeds.
        assertEquals("def", myOrder(DetailJobsTest.ENGLISH).get("orderStatus").getAsString());

        // Alipay answers unpaid; paid only when a test says so.
        order.findViewById(R.id.rl_pay_alipay).performClick();
        order.findViewById(R.id.tv_order_submit).performClick();
        // Gives the Alipay reply time to arrive; the order must still be open and unpaid
        // afterwards.
        Host.idleFor(1000);
        assertFalse(order.isFinishing());
        assertEquals("def", myOrder(DetailJobsTest.ENGLISH).get("orderStatus").getAsString());
        // With this status set, the next Alipay submit counts as paid, and the order turns
        // "finished" on the server.
        PayTask.nextResultStatus = "9000";
        assertEquals("支付成功", toast(() -> order.findViewById(R.id.tv_order_submit).performClick()));
        assertTrue(order.isFinishing());
        assertEquals("finished", myOrder(DetailJobsTest.ENGLISH).get("orderStatus").getAsString());
        assertTrue(Host.idleUntil(() -> "已预约".equals(text(english, R.id.tv_pay)))); // the detail is asked again
        app.close(english);

        // WeChat, when it has taken a payment, tells the app's WXPayEntryActivity, which closes the order screen.
        CreateOrderActivity second = pay(app.detailFromMain(PHOTO));
        // toast runs the simulated WeChat reply and returns the toast it shows.
        assertEquals("支付成功", toast(this::wechatReportsAPayment));
        assertTrue(second.isFinishing());
    }

    @Test
    public void couponsOpenFromTheOrderAndReturn() throws Exception {
        JsonObject user = Fixtures.accountUser(app.backend, "0", false, false, 0);
        // A coupon of 5 off spends from 20, which the order may use.
        Fixtures.coupon(app.backend, user, "5", "20");
        login(user);
        CreateOrderActivity order = pay(app.detailFromMain(DetailJobsTest.EXCEL));
        assertTrue(Host.idleUntil(() -> order.findViewById(R.id.item_coupon).isShown())); // a coupon the order may use
        order.findViewById(R.id.rl_choose_coupon).performClick();
        // The coupon screen's intent is kept so its result can be delivered to the order against
        // it.
        Intent intent = next(ActivityCouponActivity.class);
        ActivityCouponActivity coupons = app.start(intent, ActivityCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_activity_coupon);
        assertEquals(20, list.getAdapter().getItemCount());
        DetailJobsTest.screenshot(coupons, "coupons");
        coupons.findViewById(R.id.ll_left_click).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(ActivityCouponActivity.CODE_CREATE_ORDER_COUPON, shadowOf(coupons).getResultCode());
        assertEquals("50", shadowOf(coupons).getResultIntent().getStringExtra("activity_pay_coupon"));
        // Delivers the coupon screen's result to the order as the system would on return, and the
        // real payment is recomputed from it.
        shadowOf(order).receiveResult(intent, ActivityCouponActivity.CODE_CREATE_ORDER_COUPON, shadowOf(coupons).getResultIntent());
        assertEquals("实付：¥29.0", text(order, R.id.tv_order_realpay_money));
    }

    @Test
    public void myOrdersCancelContinueDeleteAndTheDetailPaysOn() throws Exception {
        JsonObject user = Fixtures.accountUser(app.backend, "50", false, false, 0);
        login(user);
        // Three orders made over HTTP before the list opens; the free one (0.00) is the only order
        // in the finished tab.
        precreate(user, "a3", "9.90");
        precreate(user, "a2", "19.90");
        precreate(user, "a6", "0.00");
        MineOrderActivity orders = myOrders();
        // Each tab's expected count: unpaid 2, finished 1, all 3.
        RecyclerView unpaid = tab(orders, 1, 2), finished = tab(orders, 2, 1), all = tab(orders, 0, 3);
        Host.idleFor(500);
        Host.screenshot(orders, "my-orders");

        // Continue paying an unpaid order from the list.
        View photo = rowWith(all, PHOTO);
        // The pay-again button on an unpaid row opens the order screen at the full 19.9.
        CreateOrderActivity order = opened(photo.findViewById(R.id.tv_order_pay_back), CreateOrderActivity.class);
        assertEquals("实付：¥19.9", text(order, R.id.tv_order_realpay_money));
        assertEquals("预约", title(order));
        // Closed without paying, so the order stays unpaid for the cancel that follows.
        app.close(order);

        // Cancel it, then delete it.
        assertEquals("订单已取消", toast(() -> photo.findViewById(R.id.tv_order_complain).performClick()));
        // A cancelled row's pay button becomes the delete action and its cancel button is hidden.
        assertEquals("删除订单", text(photo, R.id.tv_order_pay_back));
        all.getAdapter().notifyDataSetChanged(); // bound again, as when scrolled back, it stays cancelled
        View again = rowWith(all, PHOTO);
        assertEquals("删除订单", text(again, R.id.tv_order_pay_back));
        assertEquals(View.GONE, again.findViewById(R.id.tv_order_complain).getVisibility());
        again.findViewById(R.id.tv_order_pay_back).performClick();
        // Deletion asks for confirmation; the dialog's right button confirms it.
        assertEquals("订单已删除", toast(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick()));
        assertTrue(Host.idleUntil(() -> all.getAdapter().getItemCount() == 2));

        // A row opens the order's detail, which pays on.
        OrderDetailActivity detail = opened(rowWith(all, DetailJobsTest.ENGLISH).findViewById(R.id.rl_order_root), OrderDetailActivity.class);
        assertTrue(Host.idleUntil(() -> DetailJobsTest.ENGLISH.equals(text(detail, R.id.activity_title))));
        assertEquals("￥9.90", text(detail, R.id.tv_consumption_amount));
        assertEquals("待支付", text(detail, R.id.tv_oreder_status));
        Host.screenshot(detail, "order-detail");
        CreateOrderActivity paying = opened(detail.findViewById(R.id.tv_pay_continue), CreateOrderActivity.class);
        assertEquals("预约", title(paying));
        // The reserved count comes from the server's order row, out of a capacity of 300.
        assertEquals("已预约" + myOrder(DetailJobsTest.ENGLISH).get("appointmentNumber").getAsString() + "/300人", text(paying, R.id.tv_activity_number));
        paying.findViewById(R.id.rl_pay_account).performClick();
        assertEquals("支付成功", toast(() -> paying.findViewById(R.id.tv_order_submit).performClick()));
        // Paying the English order moves it to finished, so finished goes from 1 to 2; with the
        // photo order deleted, unpaid goes from 2 to 0.
        assertTrue(Host.idleUntil(() -> finished.getAdapter().getItemCount() == 2 && unpaid.getAdapter().getItemCount() == 0));

        // Closed while its list reloads, the screen takes no reply; an error no one handles would end the app.
        List<Throwable> errors = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here instead of going to the
        // default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The list's parent is its SmartRefreshLayout, so the refresh is started and the
            // screen is closed while the reply is still pending.
            assertTrue(((SmartRefreshLayout) all.getParent()).autoRefresh());
            app.close(orders);
            assertTrue(Host.idleUntil(Host::quiet));
            // Extra idle time lets any late reply arrive before the error list is checked.
            Host.idleFor(300);
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // In finally, so later tests get the default handler even if an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void errorPathsTheScreensCheck() throws Exception {
        // Logged out, booking asks to log in first.
        ActivityDetailsActivity detail = app.detailFromMain(DetailJobsTest.EXCEL);
        detail.findViewById(R.id.tv_pay).performClick();
        // Signed out, tapping pay shows a dialog instead of starting an order.
        assertEquals("登录后才能观看", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        // Dismissed so it does not stay as the latest dialog while the detail is closed.
        ShadowDialog.getLatestDialog().dismiss();
        app.close(detail);

        // Too little balance: the order stays unpaid and the screen open.
        login(Fixtures.accountUser(app.backend, "20", false, false, 0));
        CreateOrderActivity order = pay(app.detailFromMain(DetailJobsTest.EXCEL));
        order.findViewById(R.id.rl_pay_account).performClick();
        assertEquals("余额不足", toast(() -> order.findViewById(R.id.tv_order_submit).performClick()));
        assertFalse(order.isFinishing());
        assertEquals("def", myOrder(DetailJobsTest.EXCEL).get("orderStatus").getAsString());
        // The balance is unchanged at 20.00, since a refused payment takes nothing.
        assertEquals("20.00", balance());
    }

    // ---- the app ----

    /** Taps the detail's pay button and opens the order screen it starts. */
    CreateOrderActivity pay(ActivityDetailsActivity detail) {
        return opened(detail.findViewById(R.id.tv_pay), CreateOrderActivity.class);
    }

    /** Taps the view and opens the screen of this type it starts, once it does. */
    <T extends Activity> T opened(View tapped, Class<T> type) {
        tapped.performClick();
        // peek leaves the intent queued for next to take.
        assertTrue(Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return app.start(next(type), type);
    }

    /** The lesson dialog a per-lesson activity's pay button shows. */
    static CourseSeparatePaymentDialog lessons(ActivityDetailsActivity detail) {
        // Reopens the dialog each time, so the caller sees it as built from the detail's current
        // state.
        detail.findViewById(R.id.tv_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CourseSeparatePaymentDialog && d.isShowing());
        return (CourseSeparatePaymentDialog) d;
    }

    /** Row i of the lesson dialog, opened with what the detail holds now. */
    static View lesson(ActivityDetailsActivity detail, int i) {
        return ((RecyclerView) lessons(detail).findViewById(R.id.rlv_view)).getChildAt(i).findViewById(R.id.rl_root_view);
    }

    /** My orders, from the main page's person icon and the personal centre's order row. */
    MineOrderActivity myOrders() {
        // Built only when no earlier step made the main page.
        if (app.main == null) app.main = Robolectric.buildActivity(MainActivity.class).setup();
        HostCenterActivity centre = opened(app.main.get().findViewById(R.id.tv_personal_home), HostCenterActivity.class);
        return opened(centre.findViewById(R.id.item_order), MineOrderActivity.class);
    }

    /** The list of a tab of my orders, once it holds n rows. */
    static RecyclerView tab(MineOrderActivity orders, int i, int n) {
        ViewPager pages = orders.findViewById(R.id.viewpager_order);
        // Selecting the tab lets its page build its list before the count is read.
        pages.setCurrentItem(i);
        RecyclerView list = DetailJobsTest.page(pages, i).getView().findViewById(R.id.rv_list);
        // The adapter may be null until the first reply, hence the null check before the count.
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n));
        return list;
    }

    static String title(Activity a) {
        return text(a.findViewById(R.id.titleView), R.id.title_middle_textview);
    }

    /** As WeChat does once it has taken a payment: starts the app's WXPayEntryActivity with a paid PayResp. */
    void wechatReportsAPayment() {
        PayResp paid = new PayResp();
        // ERR_OK marks the response as a successful payment.
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        paid.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The target is this app's WXPayEntryActivity, the screen WeChat would start with its
        // reply.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + ThridSnsConstant.WECHAT_APP_ID;
        // send returns true once the entry activity's start is queued; started, the entry screen
        // must finish at once.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        assertTrue(app.start(next(WXPayEntryActivity.class), WXPayEntryActivity.class).isFinishing());
    }

    // ---- users and the stand-in ----

    void login(JsonObject info) {
        JsonObject reply = new JsonObject();
        // Wraps the user info as a sign-in reply with a "result" object, the form app.keep takes.
        reply.add("result", info);
        app.keep(reply);
    }

    /** Orders the activity for the user over HTTP, as the detail does. */
    void precreate(JsonObject user, String activityId, String fee) {
        String time = String.valueOf(System.currentTimeMillis());
        // The request's token is encryptKey applied to fee, time and salt joined in that order,
        // for example "9.90" followed by the time and then the user's salt.
        String token = EncryptUtils.encryptKey(fee + time + user.get("salt").getAsString());
        // Fields go as name and value pairs, and the call must report success.
        assertTrue(app.post("api/v1/order/precreate", "goodsType", "activity", "activityId", activityId, "fee", fee, "payType", "full",
                "token", token, "curTime", time).get("success").getAsBoolean());
    }

    String balance() {
        // Read as a string, so the server's two-decimal form (e.g. "14.10") is compared exactly.
        return app.post("api/v1/account/funding").getAsJsonObject("result").get("availableAmount").getAsString();
    }

    /** My newest order of the activity with this title. */
    JsonObject myOrder(String title) {
        // Returns the first order whose title matches, in the list's order; none matching is a
        // test failure.
        for (com.google.gson.JsonElement o : app.post("api/v1/order/findOrderList", "orderStatus", "all").getAsJsonObject("result").getAsJsonArray("list"))
            if (o.getAsJsonObject().get("title").getAsString().equals(title)) return o.getAsJsonObject();
        throw new AssertionError("no order of " + title);
    }
}
