/*
 * Runs the account screens end to end under Robolectric. Each test first writes a fixture user
 * into UserPreferences through login, then reaches screens by tapping views: open() taps a view,
 * waits until an activity has been started and returns it through Host. Dialogs, toasts and SMS
 * codes are awaited by polling with Host.idleUntil, so each helper both acts and blocks until the
 * result shows. The fields hold one test's state: centre() builds the main page once and caches
 * the personal centre, and tearDown closes the screens, destroys the main page and resets the
 * RxJava hooks.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.component.base.view.MagicViewPagerAdapter;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.MineAccountActivity;
import com.welnenix.mine.ui.activity.MineAccountAddCardActivity;
import com.welnenix.mine.ui.activity.MineAccountAddCreditActivity;
import com.welnenix.mine.ui.activity.MineAccountBankCardActivity;
import com.welnenix.mine.ui.activity.MineAccountCashOutActivity;
import com.welnenix.mine.ui.activity.MineAccountMyIncomeActivity;
import com.welnenix.mine.ui.activity.MineAccountRecordsActivity;
import com.welnenix.mine.ui.activity.setting.PayPwdSettingActivity;
import com.welnenix.mine.ui.activity.setting.PaySettingActivity;
import com.welnenix.mine.widget.AddBankCardDialog;
import com.welnenix.mine.widget.BindPhoneDialog;
import com.welnenix.mine.widget.ToastDialog;
import com.welnenix.mine.widget.UnBindBankCardDialog;
import com.welnenix.mine.widget.VerificationPayPwdDialog;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;
import backend.Backend;
import backend.Fixtures;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account's jobs, from the main page's person icon through the personal centre's account row, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * The card number the add-card flow accepts; its last four digits, 0122, are what the card
     * list later shows behind the mask.
     */
    static final String CARD_CCB = "6217001234567890122";
    Backend backend;
    /**
     * Set by login from the fixture's mobilePhone; code() uses it to look up the latest SMS code
     * the backend holds for this number, so login has to run before code().
     */
    String phone;
    /**
     * Null until centre() first runs; the bank card test destroys it itself and then clears
     * centre, so the next centre() builds a new main page for a second user.
     */
    ActivityController<MainActivity> main;
    Activity centre;

    @Before
    public void setUp() {
        // Taken before each test so the fixtures and the code lookups use the same backend that
        // Host serves.
        backend = Host.backend();
    }

    @After
    public void tearDown() {
        // Screens opened by tapping are closed before the main page is torn down; main is null
        // when centre() was never called.
        Host.closeAll();
        if (main != null) main.pause().stop().destroy();
        // Undoes the error handler that the records test installs, so a later test's RxJava errors
        // are not quietly collected into its list.
        RxJavaPlugins.reset();
    }

    /**
     * Converts the fixture JSON into UserInfoEntity with Gson and stores it as the signed-in user;
     * call it before centre() or account() so the screens open for that user.
     */
    void login(JsonObject info) {
        phone = info.get("mobilePhone").getAsString();
        UserPreferences.putUserInfo(new Gson().fromJson(info, UserInfoEntity.class));
    }

    /** The personal centre, from the person icon of the main page. */
    Activity centre() {
        // Only the first call builds the main page and taps its person icon; later calls return
        // the cached personal centre.
        if (centre == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            centre = open(main.get(), R.id.tv_personal_home);
        }
        return centre;
    }

    /** The personal centre's account row. */
    MineAccountActivity account() {
        // Each call taps the row again and so starts a new MineAccountActivity, which is how the
        // tests read balances again after a top-up or a cash-out.
        return (MineAccountActivity) open(centre(), R.id.item_account);
    }

    /** Taps a view and returns the screen it starts. */
    static Activity open(Activity from, int id) {
        return open(from.findViewById(id));
    }

    /**
     * The tap may start the activity later, so this polls until the shadow application has a
     * started intent waiting and fails the test if none comes before Host.idleUntil gives up.
     */
    static Activity open(View tapped) {
        tapped.performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return Host.next();
    }

    /** The last shown dialog of this type, once it shows. */
    static <T extends Dialog> T shown(Class<T> type) {
        // The type's simple name is the assertion message, so a timeout names the dialog that
        // never showed.
        assertTrue(type.getSimpleName(), Host.idleUntil(() -> last(type) != null));
        return last(type);
    }

    static <T extends Dialog> T last(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks ShadowDialog's list from newest to oldest and skips dismissed dialogs, so when two
        // dialogs of one type have been shown, the latest one still showing wins; returns null if
        // none is showing.
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Reads the private isInitPayPwd flag by reflection because no view shows whether a pay
     * password is known to exist; a missing or renamed field becomes IllegalStateException rather
     * than false.
     */
    static boolean knowsPayPwdIsSet(PaySettingActivity screen) {
        try {
            java.lang.reflect.Field f = PaySettingActivity.class.getDeclaredField("isInitPayPwd");
            f.setAccessible(true);
            return f.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Resets the shadow toast count first so that an earlier step's toast cannot end the wait; if
     * the action shows several toasts, only the latest text is returned.
     */
    static String toast(Runnable action) {
        ShadowToast.reset();
        action.run();
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() > 0));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The SMS code the stand-in sends next to this phone, after the action asks for one. */
    String code(Runnable action) {
        String before = backend.lastCode(phone);
        action.run();
        assertTrue(Host.idleUntil(() -> backend.lastCode(phone) != null && !backend.lastCode(phone).equals(before)));
        return backend.lastCode(phone);
    }

    /**
     * Always gives a six-digit code that differs from the one passed in: "123456" gives "000000",
     * and "000000" gives "111111".
     */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * A non-empty total income is taken as the sign that the account data has loaded; then all
     * three amounts are compared as formatted text, for example "200.00".
     */
    static void balance(MineAccountActivity a, String available, String frozen, String total) {
        assertTrue(Host.idleUntil(() -> !text(a.getWindow().getDecorView(), R.id.tv_total_income).isEmpty()));
        View v = a.getWindow().getDecorView();
        assertEquals(available, text(v, R.id.tv_account_balance));
        assertEquals(frozen, text(v, R.id.tv_freeze_account));
        assertEquals(total, text(v, R.id.tv_total_income));
    }

    /** Enters the amount, picks the given cards in turn and asks to cash out. */
    static void cashOut(MineAccountCashOutActivity out, String amount, int... cards) {
        ListView list = out.findViewById(R.id.lv_bank_cash_out);
        for (int i : cards) list.getChildAt(i).findViewById(R.id.rl_bank_card).performClick();
        Host.idleFor(100);
        type(out.getWindow().getDecorView(), R.id.tv_credit_value, amount);
        out.findViewById(R.id.tv_cash_out).performClick();
    }

    /**
     * Waits for both the expected number of card rows and the filled valid-money line, so that
     * cashOut can tap rows by index straight away.
     */
    static MineAccountCashOutActivity cashOutScreen(MineAccountActivity a, int cards) {
        MineAccountCashOutActivity out = (MineAccountCashOutActivity) open(a, R.id.item_cash_out);
        ListView list = out.findViewById(R.id.lv_bank_cash_out);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == cards && !text(out.getWindow().getDecorView(), R.id.tv_valid_money).isEmpty()));
        return out;
    }

    /** Types the pay password into the verify dialog the cash-out screen shows. */
    static String verify(String pwd) {
        Dialog d = shown(VerificationPayPwdDialog.class);
        return toast(() -> type(d.getWindow().getDecorView(), R.id.frame_input_view, pwd));
    }

    @Test
    public void balanceShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
        // The demo account's figures, 200.00 available and nothing frozen, are what balance checks
        // below.
        login(Fixtures.userWithDemoAccount(backend));
        MineAccountActivity a = account();
        balance(a, "200.00", "0.00", "200.00");
        Host.screenshot(a, "account");
        // Each row is tapped on the same account screen; the screens it opens stay open until
        // tearDown closes them.
        assertTrue(open(a, R.id.item_add_credit) instanceof MineAccountAddCreditActivity);
        assertTrue(open(a, R.id.item_cash_out) instanceof MineAccountCashOutActivity);
        assertTrue(open(a, R.id.item_bank_card) instanceof MineAccountBankCardActivity);
        assertTrue(open(a, R.id.item_trading_records) instanceof MineAccountRecordsActivity);
        assertTrue(open(a, R.id.item_my_income) instanceof MineAccountMyIncomeActivity);
    }

    @Test
    public void topUpWithAlipayGrowsTheBalanceOnlyWhenPaidAndWechatReachesTheSdk() throws Exception {
        // The first fixture argument is the starting balance, as the later balance check shows: 0
        // before the top-up and 50.00 after it.
        login(Fixtures.accountUser(backend, "0", false, false, 0));
        MineAccountAddCreditActivity add = (MineAccountAddCreditActivity) open(account(), R.id.item_add_credit);
        View v = add.getWindow().getDecorView();
        // Paying with an empty amount stops at the amount check and gives its toast before any
        // payment channel is used.
        assertEquals(add.getString(R.string.reacharge_input_correct_amount), toast(() -> add.findViewById(R.id.tv_add_credit).performClick()));

        add.findViewById(R.id.rl_credit_alipay).performClick();
        type(v, R.id.et_credit_money, "50");
        add.findViewById(R.id.tv_add_credit).performClick(); // Alipay answers unpaid
        // The amount field still reads "50" after an unpaid answer, so the same tap can be
        // repeated without typing it again.
        Host.idleFor(1000);
        assertEquals("50", text(v, R.id.et_credit_money));
        // Sets the status that PayTask's next result reports; with it, the same tap gives the
        // success toast and resets the amount field to "0".
        PayTask.nextResultStatus = "9000";
        assertEquals(add.getString(R.string.reacharge_pay_success), toast(() -> add.findViewById(R.id.tv_add_credit).performClick()));
        assertEquals("0", text(v, R.id.et_credit_money));

        add.findViewById(R.id.rl_credit_wechat).performClick();
        type(v, R.id.et_credit_money, "20");
        // The WeChat choice only reaches the install check, so the balance below shows the 50 paid
        // by Alipay alone.
        assertEquals(add.getString(R.string.wx_no_install_error), toast(() -> add.findViewById(R.id.tv_add_credit).performClick()));
        Host.screenshot(add, "top-up");

        balance(account(), "50.00", "0.00", "50.00");

        // Once the screen is closed, a later payment broadcast no longer reaches it.
        Host.closeAll();
        ShadowToast.reset();
        LocalBroadCastManager.Companion.getInstance(add).senBroadcastSync("welnenix_wx_pay_sucess", "");
        Host.idleFor(300);
        assertFalse(ShadowToast.showedToast(add.getString(R.string.reacharge_pay_success)));
    }

    @Test
    public void cashOutChecksAmountAndCardThenSetsAndVerifiesThePayPassword() throws Exception {
        // A balance of 100 with two cards, so the cash-out list must show two rows.
        login(Fixtures.accountUser(backend, "100", true, true, 2));
        MineAccountCashOutActivity out = cashOutScreen(account(), 2);
        // The valid-money line formats the balance of 100 as "100.00".
        assertEquals(out.getString(R.string.mine_account_cash_out_title, "100.00"), text(out.getWindow().getDecorView(), R.id.tv_valid_money));
        // With no card picked, 100.01 is over the balance by one cent and gets the balance
        // reminder, so the amount is checked before the card.
        assertEquals(out.getString(R.string.text_withdraw_balance_reminder), toast(() -> cashOut(out, "100.01")));
        // 30 is within the balance, so the missing card is what fails now.
        assertEquals(out.getString(R.string.text_withdraw_bank_card), toast(() -> cashOut(out, "30")));

        // Picking indices 0 and then 1 leaves the second card chosen, and its bank is what the
        // withdraw record names later.
        cashOut(out, "30", 0, 1); // the second tap moves the pick to the second card
        // No pay password exists yet, so an alert asks for one instead of the verify dialog; its
        // right button opens PayPwdSettingActivity in set mode.
        Dialog ask = shown(SimpleDialogAlert.class);
        assertEquals(out.getString(R.string.text_pelase_set_pwd), text(ask.getWindow().getDecorView(), R.id.tv_content));
        PayPwdSettingActivity set = (PayPwdSettingActivity) open(ask.findViewById(R.id.btn_simple_dialog_right));
        assertEquals(PayPwdSettingActivity.PAY_SET_TYPE, set.getIntent().getExtras().getInt(PayPwdSettingActivity.PAY_TYPE));
        View s = set.getWindow().getDecorView();
        type(s, R.id.et_input_verify_code, code(() -> set.findViewById(R.id.btn_send_verify).performClick()));
        type(s, R.id.et_input_pay_pwd, "135790");
        type(s, R.id.et_input_again_pay_pwd, "135790");
        assertEquals(set.getString(R.string.pay_pwd_success_set), toast(() -> set.findViewById(R.id.btn_comfirm).performClick()));
        // The set screen finishes after success, which leaves the cash-out screen with its amount
        // and card still chosen, so one tap on cash out asks for the password.
        assertTrue(set.isFinishing());

        out.findViewById(R.id.tv_cash_out).performClick();
        // A wrong password gives the backend's error text and leaves the dialog up for the second
        // try.
        assertEquals("支付密码错误", verify("246800"));
        Host.screenshot(out, "cash-out-verify");
        assertEquals(out.getString(R.string.text_withdraw_apply_success), verify("135790"));
        assertTrue(out.isFinishing());

        // The 30 moves from available to frozen: 100 − 30 = 70 available, 30 frozen, and the total
        // stays 100.
        balance(account(), "70.00", "30.00", "100.00");
        MineAccountRecordsActivity records = (MineAccountRecordsActivity) open(account(), R.id.item_trading_records);
        // Tab 2 is the withdraw list, and its one row is the application just made, still shown as
        // applying.
        RecyclerView list = page(records, 2);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 1));
        assertEquals("中国农业银行", text(list.getChildAt(0), R.id.tv_record_title));
        assertEquals(records.getString(R.string.text_withdraw_status_applying), text(list.getChildAt(0), R.id.tv_trading_status));
        Host.screenshot(records, "records-withdraw");
    }

    @Test
    public void bankCardsNeedRealNameAndBoundPhoneThenAddAndUnbindWithCodes() throws Exception {
        // This first user cannot add a card, so the add button shows a ToastDialog with the
        // identity text instead of opening a screen.
        login(Fixtures.accountUser(backend, "0", false, false, 0));
        MineAccountBankCardActivity cards = (MineAccountBankCardActivity) open(account(), R.id.item_bank_card);
        assertTrue(Host.idleUntil(() -> cards.findViewById(R.id.null_data_card).getVisibility() == View.VISIBLE));
        cards.findViewById(R.id.rl_click_right).performClick();
        assertEquals(cards.getString(R.string.text_identity_authentication), text(shown(ToastDialog.class).getWindow().getDecorView(), R.id.tv_content));
        // The main page is destroyed and centre cleared so the second login gets a new main page
        // and personal centre.
        main.pause().stop().destroy();
        centre = null;

        login(Fixtures.accountUser(backend, "0", true, false, 0));
        MineAccountActivity account = account();
        MineAccountBankCardActivity list = (MineAccountBankCardActivity) open(account, R.id.item_bank_card);
        list.findViewById(R.id.rl_click_right).performClick();
        // For the second user the add button first asks to bind a phone; a wrong code gives the
        // backend's error toast and leaves the dialog open for the correct code.
        Dialog bind = shown(BindPhoneDialog.class);
        View b = bind.getWindow().getDecorView();
        type(b, R.id.et_phone_number, phone);
        String sent = code(() -> bind.findViewById(R.id.btn_send_verify).performClick());
        type(b, R.id.et_verify_code, wrong(sent));
        assertEquals("验证码错误或已失效", toast(() -> bind.findViewById(R.id.btn_comfirm).performClick()));
        type(b, R.id.et_verify_code, sent);
        assertEquals(list.getString(R.string.text_bind_phone_success), toast(() -> bind.findViewById(R.id.btn_comfirm).performClick()));
        // The test dismisses the dialog itself before tapping add again, which now opens the
        // add-card screen.
        bind.dismiss();
        MineAccountAddCardActivity add = (MineAccountAddCardActivity) open(list, R.id.rl_click_right);
        View v = add.getWindow().getDecorView();

        add.findViewById(R.id.rl_card_type).performClick();
        ListView banks = shown(AddBankCardDialog.class).findViewById(R.id.lv_card_type);
        // Waits for the bank list to hold four banks and to lay out more than one row, so that
        // child 1 exists; picking position 1 fills the card type.
        assertTrue(Host.idleUntil(() -> banks.getCount() == 4 && banks.getChildCount() > 1));
        banks.performItemClick(banks.getChildAt(1), 1, 1);
        assertEquals("中国建设银行", text(v, R.id.tv_card_type));
        type(v, R.id.et_card_number, "6217001234567890123");
        type(v, R.id.et_card_master, "张三");
        type(v, R.id.et_card_address, "上海浦东支行");
        type(v, R.id.et_phone_verify_code, "123456");
        // The first number differs from CARD_CCB only in its last digit and is refused with the
        // correct-number alert.
        assertEquals(add.getString(R.string.mine_account_bank_correct_card_num_alert), toast(() -> add.findViewById(R.id.tv_add_card).performClick()));
        type(v, R.id.et_card_number, CARD_CCB);
        // The card's SMS code is asked for only after the accepted number is typed.
        String cardCode = code(() -> add.findViewById(R.id.tv_receive_code).performClick());
        type(v, R.id.et_phone_verify_code, wrong(cardCode));
        assertEquals(add.getString(R.string.mine_account_bank_card_failed), toast(() -> add.findViewById(R.id.tv_add_card).performClick()));
        type(v, R.id.et_phone_verify_code, cardCode);
        assertEquals(add.getString(R.string.mine_account_bank_card_success), toast(() -> add.findViewById(R.id.tv_add_card).performClick()));
        // After success the add screen finishes, so the card list is opened again from the account
        // screen to see the new card.
        assertTrue(add.isFinishing());
        Host.screenshot(add, "bank-card-add");

        MineAccountBankCardActivity added = (MineAccountBankCardActivity) open(account, R.id.item_bank_card);
        RecyclerView rows = added.findViewById(R.id.rv_bank_card);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 1));
        assertEquals("中国建设银行", text(rows.getChildAt(0), R.id.tv_card_title));
        assertEquals("借记卡", text(rows.getChildAt(0), R.id.tv_card_type));
        // Only the last four digits of CARD_CCB are shown: ...0122 becomes "**** **** **** 0122".
        assertEquals("**** **** **** 0122", text(rows.getChildAt(0), R.id.tv_card_number));
        Host.screenshot(added, "bank-cards");

        // A long press asks for confirmation; confirming sends an unbind code and shows the code
        // dialog, and typing the code is the submission.
        rows.getChildAt(0).findViewById(R.id.ll_card_root).performLongClick();
        String unbindCode = code(() -> shown(SimpleDialogAlert.class).findViewById(R.id.btn_simple_dialog_right).performClick());
        Dialog unbind = shown(UnBindBankCardDialog.class);
        assertEquals("验证码错误或已失效", toast(() -> type(unbind.getWindow().getDecorView(), R.id.frame_input_view, wrong(unbindCode))));
        assertTrue(unbind.isShowing());
        type(unbind.getWindow().getDecorView(), R.id.frame_input_view, unbindCode);
        // The correct code closes the dialog and empties the open list's adapter in place.
        assertTrue(Host.idleUntil(() -> !unbind.isShowing() && rows.getAdapter().getItemCount() == 0));
        // Opening the list again shows the empty view, so the removal came back from the backend
        // as well.
        MineAccountBankCardActivity after = (MineAccountBankCardActivity) open(account, R.id.item_bank_card);
        assertTrue(Host.idleUntil(() -> after.findViewById(R.id.null_data_card).getVisibility() == View.VISIBLE));
    }

    @Test
    public void withdrawalsLoadTheirSecondPageAndAPullDownAfterItEnds() {
        // 21 withdrawals fill one page of 20, and loading more brings the 21st.
        login(Fixtures.userWithWithdrawals(backend, 21));
        MineAccountRecordsActivity records = (MineAccountRecordsActivity) open(account(), R.id.item_trading_records);
        RecyclerView withdraw = page(records, 2);
        assertTrue(Host.idleUntil(() -> withdraw.getAdapter().getItemCount() == 20));
        // The list's parent is the refresh layout; asserting on each start's return value checks
        // that every pull was accepted.
        SmartRefreshLayout refresh = (SmartRefreshLayout) withdraw.getParent();
        assertTrue(refresh.autoLoadMore());
        assertTrue(Host.idleUntil(() -> withdraw.getAdapter().getItemCount() == 21));
        assertTrue(refresh.autoRefresh());
        // A pull down loads the first page again, so the count drops back to 20.
        assertTrue(Host.idleUntil(() -> withdraw.getAdapter().getItemCount() == 20));
        assertTrue(refresh.autoLoadMore()); // the pull down has ended
    }

    @Test
    public void tradeRecordsListEachKindAndOpenTheirDetails() throws Exception {
        login(Fixtures.userWithDemoAccount(backend));
        MineAccountRecordsActivity records = (MineAccountRecordsActivity) open(account(), R.id.item_trading_records);

        // Tab 0 lists consumption, tab 1 top-ups and tab 2 withdrawals; each waits for its own row
        // count before being read.
        RecyclerView consume = page(records, 0);
        assertTrue(Host.idleUntil(() -> consume.getChildCount() == 2));
        View row = consume.getChildAt(0);
        assertEquals("简历一对一修改", text(row, R.id.tv_record_title));
        assertEquals("-99.00", text(row, R.id.tv_record_value));
        assertEquals(records.getString(R.string.text_order_status_finished), text(row, R.id.tv_trading_status));
        Host.screenshot(records, "records-consume");
        // Tapping a row's root opens its detail screen, which fills the order number after
        // loading; the test waits for that number before comparing the other fields.
        Activity detail = open(row.findViewById(R.id.rl_root_active));
        assertTrue(Host.idleUntil(() -> !text(detail.getWindow().getDecorView(), R.id.tv_charge_number).isEmpty()));
        assertEquals("简历一对一修改", text(detail.getWindow().getDecorView(), R.id.tv_charge_title));
        assertEquals("DD202405220002", text(detail.getWindow().getDecorView(), R.id.tv_charge_number));
        assertEquals(detail.getString(R.string.text_pay_wechat), text(detail.getWindow().getDecorView(), R.id.tv_shroff_mode));
        Host.screenshot(detail, "record-consume-detail");

        RecyclerView charge = page(records, 1);
        assertTrue(Host.idleUntil(() -> charge.getChildCount() == 1));
        assertEquals("+300.00", text(charge.getChildAt(0), R.id.tv_record_value));
        assertEquals(records.getString(R.string.text_charge_alipay), text(charge.getChildAt(0), R.id.tv_record_title));
        assertEquals(records.getString(R.string.text_order_charge_success), text(charge.getChildAt(0), R.id.tv_trading_status));
        Activity chargeDetail = open(charge.getChildAt(0).findViewById(R.id.rl_root_active));
        assertTrue(Host.idleUntil(() -> text(chargeDetail.getWindow().getDecorView(), R.id.tv_charge_number).equals("CZ202405200001")));
        assertEquals(chargeDetail.getString(R.string.text_pay_alipay), text(chargeDetail.getWindow().getDecorView(), R.id.tv_shroff_mode));

        RecyclerView withdraw = page(records, 2);
        assertTrue(Host.idleUntil(() -> withdraw.getChildCount() == 1));
        assertEquals("100.00", text(withdraw.getChildAt(0), R.id.tv_record_value));
        assertEquals("中国工商银行", text(withdraw.getChildAt(0), R.id.tv_record_title));
        assertEquals(records.getString(R.string.text_withdraw_status_transaction_completed), text(withdraw.getChildAt(0), R.id.tv_trading_status));
        Activity withdrawDetail = open(withdraw.getChildAt(0).findViewById(R.id.rl_root_active));
        View w = withdrawDetail.getWindow().getDecorView();
        // The withdraw detail shows the full card number, while the row shows only the bank and
        // the amount.
        assertTrue(Host.idleUntil(() -> text(w, R.id.tv_shroff_account).equals("6222020200112233446")));
        assertEquals("中国工商银行", text(w, R.id.tv_shroff_mode));
        assertEquals("已到账", text(w, R.id.tv_remark_content));
        Host.screenshot(withdrawDetail, "record-withdraw-detail");

        // Left while its list reloads, the screen ignores the reply; an error no one handles would
        // end the app on a device.
        List<Throwable> errors = new ArrayList<>();
        // Unhandled RxJava errors are collected into the list instead of going to the default
        // handler, so the check below can see them.
        RxJavaPlugins.setErrorHandler(errors::add);
        assertTrue(((SmartRefreshLayout) consume.getParent()).autoRefresh());
        Host.closeAll();
        // Waits until Host reports no pending work, then idles 300 ms more so that a late reply
        // still has time to raise an error.
        assertTrue(Host.idleUntil(Host::quiet));
        Host.idleFor(300);
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void myIncomeOpensAndItsRefreshEnds() {
        // A fresh user with no income, so the list stays empty after a refresh.
        login(Fixtures.accountUser(backend, "0", false, false, 0));
        MineAccountMyIncomeActivity income = (MineAccountMyIncomeActivity) open(account(), R.id.item_my_income);
        SmartRefreshLayout refresh = income.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        // The spinner hiding is the only sign the refresh ended; spinning checks only direct
        // children of the layout.
        assertTrue(Host.idleUntil(() -> !spinning(refresh)));
        assertEquals(0, ((RecyclerView) income.findViewById(R.id.recycler_account_my_income)).getAdapter().getItemCount());
        // Loading more on an empty list must also end, and the final autoRefresh returning true
        // shows the layout became idle again.
        assertTrue(refresh.autoLoadMore());
        assertTrue(Host.idleUntil(() -> !spinning(refresh)));
        assertTrue(refresh.autoRefresh()); // the pull up has ended, so a pull down starts again
    }

    @Test
    public void payPasswordIsSetUpdatedAndResetThenTheNewOnePasses() throws Exception {
        login(Fixtures.accountUser(backend, "10", true, true, 1));
        // The pay settings are reached through the centre's header settings and then account
        // safety.
        Activity safety = open(open(centre(), R.id.tv_header_setting), R.id.item_account_safety);
        PaySettingActivity pay = (PaySettingActivity) open(safety, R.id.item_pay_pwd);
        // Updating before any password is set gives the not-set toast and opens no screen.
        assertEquals(pay.getString(R.string.pay_pwd_not_set), toast(() -> pay.findViewById(R.id.item_update_pay_pwd).performClick()));
        PayPwdSettingActivity set = (PayPwdSettingActivity) open(pay, R.id.item_set_pay_pwd);
        View s = set.getWindow().getDecorView();
        String code = code(() -> set.findViewById(R.id.btn_send_verify).performClick());
        type(s, R.id.et_input_verify_code, wrong(code));
        type(s, R.id.et_input_pay_pwd, "112233");
        type(s, R.id.et_input_again_pay_pwd, "112233");
        // A wrong SMS code is refused even though both password fields match.
        assertEquals("验证码错误或已失效", toast(() -> set.findViewById(R.id.btn_comfirm).performClick()));
        type(s, R.id.et_input_verify_code, code);
        Host.screenshot(set, "pay-password-set");
        assertEquals(set.getString(R.string.pay_pwd_success_set), toast(() -> set.findViewById(R.id.btn_comfirm).performClick()));
        assertTrue(set.isFinishing());

        PaySettingActivity again = (PaySettingActivity) open(safety, R.id.item_pay_pwd);
        // Waiting on the flag makes sure the already-set toast is not checked before the screen
        // has learned the password exists.
        assertTrue(Host.idleUntil(() -> knowsPayPwdIsSet(again))); // the screen asks when it opens
        assertEquals(again.getString(R.string.pay_pwd_already_set), toast(() -> again.findViewById(R.id.item_set_pay_pwd).performClick()));
        PayPwdSettingActivity update = (PayPwdSettingActivity) open(again, R.id.item_update_pay_pwd);
        View u = update.getWindow().getDecorView();
        // In update mode the send-code button is hidden, and the verify field takes the old
        // password: "445566" is refused, and "112233", set above, passes.
        assertEquals(View.GONE, update.findViewById(R.id.btn_send_verify).getVisibility());
        type(u, R.id.et_input_verify_code, "445566");
        type(u, R.id.et_input_pay_pwd, "223344");
        type(u, R.id.et_input_again_pay_pwd, "223344");
        assertEquals("原支付密码错误", toast(() -> update.findViewById(R.id.btn_comfirm).performClick()));
        type(u, R.id.et_input_verify_code, "112233");
        assertEquals(update.getString(R.string.pay_pwd_success_update), toast(() -> update.findViewById(R.id.btn_comfirm).performClick()));

        // Reset needs a new SMS code rather than the old password, and it replaces "223344" with
        // "334455".
        PayPwdSettingActivity reset = (PayPwdSettingActivity) open(again, R.id.item_reset_pay_pwd);
        View r = reset.getWindow().getDecorView();
        type(r, R.id.et_input_verify_code, code(() -> reset.findViewById(R.id.btn_send_verify).performClick()));
        type(r, R.id.et_input_pay_pwd, "334455");
        type(r, R.id.et_input_again_pay_pwd, "334455");
        assertEquals(reset.getString(R.string.pay_pwd_success_reset), toast(() -> reset.findViewById(R.id.btn_comfirm).performClick()));

        // One card and a balance of 10; after withdrawing 5, the password from before the reset
        // fails, the reset one passes, and 5 is available, 5 frozen, 10 in total.
        MineAccountCashOutActivity out = cashOutScreen(account(), 1);
        cashOut(out, "5", 0);
        assertEquals("支付密码错误", verify("223344"));
        assertEquals(out.getString(R.string.text_withdraw_apply_success), verify("334455"));
        balance(account(), "5.00", "5.00", "10.00");
    }

    /** Whether the pull-to-refresh spinner shows. */
    static boolean spinning(ViewGroup refresh) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ProgressBar && refresh.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Shows a tab of the trade records and returns its list. */
    static RecyclerView page(MineAccountRecordsActivity records, int tab) {
        // The 200 ms idle lets the chosen page's fragment create its view before
        // getItem(tab).getView() is read from MagicViewPagerAdapter.
        ViewPager pager = records.findViewById(R.id.viewpager_record);
        pager.setCurrentItem(tab);
        Host.idleFor(200);
        return ((MagicViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_record_list);
    }
}
