/*
 * Drives the contact screens end to end under Robolectric against the server from Host.backend().
 * Each test first calls signIn, which ends the previous IM session, logs in through LoginActivity
 * and keeps the MainActivity controller in the shared field main; @After closes that page. Taps go
 * through tap, which returns the activity that Host.next() reports as started. Asynchronous
 * results are awaited with Host.idleUntil, which polls a condition. Other users act on the same
 * server over HTTP through token and post, and IM events are injected with deliverInvitation and
 * deliverMessage. The static helpers search view trees by text or by type.
 */
package com.welnenix.im;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.manager.EMManager;
import com.welnenix.app.im.R;
import com.welnenix.host.Host;
import com.welnenix.im.ui.activity.AddContactActivity;
import com.welnenix.im.ui.activity.BlacklistActivity;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.im.ui.activity.ContactListActivity;
import com.welnenix.im.ui.activity.MyAttentionActivity;
import com.welnenix.im.ui.activity.MyStudentGroupMemberActivity;
import com.welnenix.im.ui.activity.NewFriendActivity;
import com.welnenix.im.ui.activity.PrivateChatDetailActivity;
import com.welnenix.login.ui.activity.LoginActivity;
import com.welnenix.mine.ui.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact jobs from the main page's address tab, each signed in as its own seeded user (the
 * backend stand-in keeps its state across tests): start-up and friends, new friends, add a
 * contact, blacklist, follows, user card, member menu, incoming message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactScreensTest {
    /**
     * Phone number of the user whose seeded friends are 20001 and 20002; several tests sign in
     * with it.
     */
    static final String DEMO = "13800000000";
    /**
     * One static client serves every post call in every test.
     */
    static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Set by signIn and read by the tests and helpers; it stays null if a test fails before
     * signing in, which closeMainPage checks.
     */
    ActivityController<MainActivity> main;

    /** Closes the main page, so that it hears no later test's broadcasts. */
    @After
    public void closeMainPage() {
        if (main != null) main.close();
    }

    @Test
    public void afterLoginTheFriendsAreSyncedAndListedUnderTheNewFriendsEntry() throws Exception {
        signIn(DEMO);
        // The friend sync runs after login finishes, so the test waits until both ids are marked
        // as friends in the contact list.
        assertTrue(Host.idleUntil(() -> friend("20001") && friend("20002")));

        ContactListActivity friends = (ContactListActivity) tap(main.get().findViewById(R.id.rl_my_friend));
        ListView list = first(friends.getWindow().getDecorView(), ListView.class);
        // Item 0 is the entry that opens the new-friends screen; the friends follow it in the
        // order asserted.
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList("申请与通知", "李老师", "王老师"))));
        Host.idleFor(300);
        Host.screenshot(friends, "im-friends");
        list.getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        assertTrue(Host.next() instanceof NewFriendActivity);
    }

    @Test
    public void anInvitationIsCountedListedAndAccepted() throws Exception {
        signIn("13800000006");
        // The request is first recorded on the server from user 13800000003 to 20006, so the
        // invitation screen has something to load. The pushed invitation is what makes the unread
        // badge on the main page appear.
        post(token("13800000003"), "api/v1/friend/applyFriendRequest", "{receiveApplyUserId:'20006',applyMsg:'我是 Emma'}");
        EMClient.getInstance().contactManager().deliverInvitation("20003", "我是 Emma");
        View badge = main.get().findViewById(R.id.unread_msg_number);
        assertTrue(Host.idleUntil(() -> badge.getVisibility() == View.VISIBLE));

        ContactListActivity friends = (ContactListActivity) tap(main.get().findViewById(R.id.rl_my_friend));
        ListView list = first(friends.getWindow().getDecorView(), ListView.class);
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList("申请与通知", "钱同学"))));
        list.getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        NewFriendActivity invitations = (NewFriendActivity) Host.next();
        RecyclerView rows = invitations.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> rowWith(rows, "Emma") != null));
        View row = rowWith(rows, "Emma");
        assertEquals("我是 Emma", text(row, R.id.message));
        assertEquals("同意", text(row, R.id.btn_accept));
        Host.screenshot(invitations, "im-new-friends");
        // The badge is expected to hide only once the main page has paused and resumed after the
        // invitations were viewed.
        main.pause().resume();
        assertTrue(Host.idleUntil(() -> badge.getVisibility() == View.GONE));

        row.findViewById(R.id.btn_accept).performClick();
        // The row is looked up again on each poll rather than reusing row, so a rebound row view
        // is still found.
        assertTrue(Host.idleUntil(() -> rowWith(rows, "Emma") != null && "已同意".equals(text(rowWith(rows, "Emma"), R.id.btn_accept))));
        // After accepting, the new friend is expected to appear between the entry item and the
        // existing friend.
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList("申请与通知", "Emma", "钱同学"))));
    }

    @Test
    public void addAContactBySearchWithTheDefaultMessageWhenNoneIsGiven() throws Exception {
        signIn("13800000007");
        AddContactActivity add = openAddContact();
        RecyclerView rows = add.findViewById(R.id.rlv_view);
        TextView noData = add.findViewById(R.id.tv_no_search_data);

        search(add, "13800000099");
        // An unknown number shows the no-data text.
        assertTrue(Host.idleUntil(() -> noData.getVisibility() == View.VISIBLE));
        search(add, "13800000007");
        assertTrue(Host.idleUntil(() -> rowWith(rows, "钱同学") != null));
        // Searching one's own number hides the add button on the result row.
        assertEquals(View.GONE, rowWith(rows, "钱同学").findViewById(R.id.btn_add).getVisibility());
        search(add, "赵同学");
        assertTrue(Host.idleUntil(() -> rowWith(rows, "赵同学") != null));
        // An existing friend gets a disabled button with the already-added text.
        View already = rowWith(rows, "赵同学").findViewById(R.id.btn_add);
        assertEquals("已添加", ((TextView) already).getText().toString());
        assertFalse(already.isEnabled());

        EditText query = add.findViewById(R.id.query);
        query.setText("李老师");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key, with no key event
        assertTrue(Host.idleUntil(() -> rowWith(rows, "李老师") != null));
        // A result from the keyboard search hides the no-data text left over from the first
        // search.
        assertEquals(View.GONE, noData.getVisibility());
        Host.idleFor(200);
        Host.screenshot(add, "im-add-contact");
        TextView addButton = rowWith(rows, "李老师").findViewById(R.id.btn_add);
        assertEquals("添加", addButton.getText().toString());
        addButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("好友验证", text(ask.getWindow().getDecorView(), R.id.tv_title));
        // The dialog is confirmed without typing a message, so the request goes out with the
        // default message.
        ask.findViewById(R.id.btn_simple_dialog_right).performClick();
        assertTrue(Host.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The recipient accepts over HTTP, and a reply containing success true shows that the
        // request from 20007 reached the server.
        assertTrue(post(token("13800000002"), "api/v1/friend/acceptFriendRequest", "{applyUserId:'20007'}").contains("\"success\":true"));
    }

    @Test
    public void theBlacklistRemovesAUserAfterTheConfirm() throws Exception {
        signIn("13800000004");
        String me = token("13800000004");
        // Two users are blacklisted on the server before the screen opens, so it has rows to load.
        post(me, "api/v1/blacklist/addBlacklist", "{blackId:'20005'}");
        post(me, "api/v1/blacklist/addBlacklist", "{blackId:'20003'}");
        BlacklistActivity black = (BlacklistActivity) tap(main.get().findViewById(R.id.rl_blacklist));
        RecyclerView rows = black.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> texts(rows, R.id.name).equals(Arrays.asList("3D 打印工坊", "Emma"))));
        Host.screenshot(black, "im-blacklist");

        rowWith(rows, "3D 打印工坊").findViewById(R.id.btn_relieve).performClick();
        confirm();
        // The test waits on the adapter count, then idles so the list can lay out again, because
        // texts reads the child views and not the adapter.
        assertTrue(Host.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        Host.idleFor(300);
        assertEquals(Arrays.asList("Emma"), texts(rows, R.id.name));
        // The server's blacklist must no longer include 20005.
        assertFalse(post(me, "api/v1/blacklist/findBlackList", "{}").contains("20005"));
    }

    @Test
    public void myFollowsAreListedAToZWithHeadersFilteredAndOpened() throws Exception {
        signIn(DEMO);
        MyAttentionActivity follows = (MyAttentionActivity) tap(main.get().findViewById(R.id.rl_my_attention));
        RecyclerView rows = follows.findViewById(R.id.rlv_view);
        // Waiting on child views, not the adapter, ensures that the rows are bound before texts
        // reads them.
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 4));
        assertEquals(Arrays.asList("Emma", "HR 张姐", "王老师", "3D 打印工坊"), texts(rows, R.id.name));
        // A header shows above the first row of each letter group, and texts reports hidden
        // headers as "". Here each name starts its own group, so all four are shown; the name that
        // starts with a digit goes under "#".
        assertEquals(Arrays.asList("E", "H", "W", "#"), texts(rows, R.id.header));
        Host.screenshot(follows, "im-follows");

        ((EditText) follows.findViewById(R.id.query)).setText("wang");
        assertTrue(Host.idleUntil(() -> texts(rows, R.id.name).equals(Arrays.asList("王老师"))));
        follows.findViewById(R.id.search_clear).performClick();
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 4));

        rowWith(rows, "王老师").findViewById(R.id.rl_root_view).performClick();
        // signedIn cleared the started intents, so this reads the chat started by the tap.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("userId"));
        rowWith(rows, "Emma").findViewById(R.id.avatar).performClick();
        Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("20003", centre.getStringExtra("userId"));
        // Opening the user center is expected to have cached user 20003 in EMManager.
        assertNotNull(EMManager.getInstance().isExistUser("20003"));
    }

    @Test
    public void theUserCardSendsBlocksDeletesAndAdds() throws Exception {
        signIn("13800000001");
        // This user starts as a friend of 20005, which the delete and re-add steps below depend
        // on.
        assertTrue(Host.idleUntil(() -> friend("20005")));
        ContactListActivity friends = (ContactListActivity) tap(main.get().findViewById(R.id.rl_my_friend));
        ListView list = first(friends.getWindow().getDecorView(), ListView.class);
        assertTrue(Host.idleUntil(() -> names(list).contains("3D 打印工坊")));
        // Reuses the open friends list to reach the add-contact screen.
        AddContactActivity add = openAddContact(list);
        PrivateChatDetailActivity card = openCard(add, "13800000005", "3D 打印工坊");
        assertEquals("3D 打印工坊", text(card.getWindow().getDecorView(), R.id.tv_nick_name));
        assertEquals("U号：3D 打印工坊", text(card.getWindow().getDecorView(), R.id.tv_u_number));
        TextView friend = card.findViewById(R.id.tv_add_friend), black = card.findViewById(R.id.tv_add_black_list);
        assertEquals("删除", friend.getText().toString());
        assertEquals("加入黑名单", black.getText().toString());
        Host.screenshot(card, "im-user-card");

        card.findViewById(R.id.rl_send_msg).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20005", chat.getStringExtra("userId"));

        // The same row toggles the blacklist, and each toggle needs a confirm; the label and the
        // IM blacklist must agree after each one.
        card.findViewById(R.id.rl_black).performClick();
        confirm();
        assertTrue(Host.idleUntil(() -> "移出黑名单".equals(black.getText().toString())));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("20005"));
        card.findViewById(R.id.rl_black).performClick();
        confirm();
        assertTrue(Host.idleUntil(() -> "加入黑名单".equals(black.getText().toString())));
        assertFalse(EMClient.getInstance().contactManager().getBlackListUsernames().contains("20005"));

        friend.performClick();
        confirm();
        // Deleting the friend closes the card and removes the user from the still-open friends
        // list.
        assertTrue(Host.idleUntil(card::isFinishing));
        assertTrue(Host.idleUntil(() -> !names(list).contains("3D 打印工坊")));
        // Reopened, the card offers to add the user as a friend again.
        PrivateChatDetailActivity again = openCard(add, "13800000005", "3D 打印工坊");
        assertEquals("添加好友", text(again.getWindow().getDecorView(), R.id.tv_add_friend));
        again.findViewById(R.id.tv_add_friend).performClick();
        confirm();
        assertTrue(Host.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theMemberMenuActsOnTheMemberLongPressed() throws Exception {
        signIn(DEMO);
        assertTrue(Host.idleUntil(() -> friend("20001")));
        // A message from 20003 puts that user into EMManager's cache. The wait below relies on
        // that before the member screen is opened.
        EMClient.getInstance().chatManager().deliverMessage(message("20003", "同学你好"));
        assertTrue(Host.idleUntil(() -> EMManager.getInstance().isExistUser("20003") != null));
        MyStudentGroupMemberActivity members = classMembers();
        ListView list = members.findViewById(R.id.rlv_view);
        Host.screenshot(members, "im-group-members");

        // For a friend the menu offers delete and blacklist.
        List<String> menu = longPress(rowWith(list, "王老师"));
        assertEquals(Arrays.asList("删除好友", "加入黑名单"), menu);
        pick(1);
        confirm();
        assertTrue(Host.idleUntil(() -> EMClient.getInstance().contactManager().getBlackListUsernames().contains("20001")));

        // For a non-friend the first item becomes add friend.
        assertEquals(Arrays.asList("添加好友", "加入黑名单"), longPress(rowWith(list, "Emma")));
        pick(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定添加对方为好友吗？", text(ask.getWindow().getDecorView(), R.id.tv_content));
        confirm();
        assertTrue(Host.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Blacklisting 20001 earlier is expected to leave the friendship in place.
        assertTrue(friend("20001"));

        // Opened again, the screen asks in a dialog of its own, not of the closed one.
        Host.closeAll();
        MyStudentGroupMemberActivity again = classMembers();
        longPress(rowWith(again.findViewById(R.id.rlv_view), "Emma"));
        pick(0);
        // A dialog's context wraps the activity it was built with, so the base context identifies
        // which screen's dialog opened.
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Opens the Python class group's member screen from the main page, once it lists its three members. */
    MyStudentGroupMemberActivity classMembers() {
        // The route receives the group id, name and IM group id as extras, and main's activity is
        // the context it starts from.
        ARouter.getInstance().build("/welnenixIm/mystudent/groupmember")
                .withString("groupId", "g2").withString("groupName", "Python 入门直播课 同学群").withString("easemob_groupid", "em-g2")
                .navigation(main.get());
        MyStudentGroupMemberActivity members = (MyStudentGroupMemberActivity) Host.next();
        ListView list = members.findViewById(R.id.rlv_view);
        // Three rows show that the members have loaded and been laid out.
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 3));
        return members;
    }

    @Test
    public void anIncomingMessageCachesTheSenderAndNotifiesOnlyWithNoScreenInFront() throws Exception {
        signIn(DEMO);
        assertTrue(Host.idleUntil(() -> friend("20001")));
        // A counter in an array, so the anonymous receiver can increment it.
        int[] refreshes = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("msg_recv_refresh"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        EMClient.getInstance().chatManager().deliverMessage(message("20004", "明天上课吗"));
        // The test waits for both the sender cache and at least two refresh broadcasts before it
        // checks for notifications.
        assertTrue(Host.idleUntil(() -> EMManager.getInstance().isExistUser("20004") != null && refreshes[0] >= 2));
        assertEquals("HR 张姐", EMManager.getInstance().isExistUser("20004").getNickname());
        // With the main page in front, no notification is posted.
        assertEquals(0, shadowOf(notifications).size());
        EMClient.getInstance().chatManager().deliverMessage(message("20001", "收到"));
        Host.idleFor(500);
        // A message from an existing friend leaves the friend flag unchanged.
        assertTrue(friend("20001"));

        // Once main is stopped, no screen is in front, and the notification is expected at once,
        // without idling.
        main.pause().stop();
        EMClient.getInstance().chatManager().deliverMessage(message("20004", "几点开始"));
        assertEquals(1, shadowOf(notifications).size());
        // The title is the cached nickname, not the sender id.
        assertEquals("HR 张姐", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        assertEquals("几点开始", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }

    private void signIn(String phone) {
        main = signedIn(phone);
    }

    /** Signs the last session out, signs in on the login screen, and opens the address tab. */
    static ActivityController<MainActivity> signedIn(String phone) {
        // Host.backend() is reached before login; post also calls it for its base URL.
        Host.backend();
        // Ends any IM session left by an earlier test, so the login below starts fresh.
        EMManager.getInstance().logout(false, null);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.et_input_account)).setText(phone);
        ((EditText) login.get().findViewById(R.id.et_input_pwd)).setText("123456");
        login.get().findViewById(R.id.tv_login).performClick();
        // A successful login finishes the login screen.
        assertTrue(Host.idleUntil(login.get()::isFinishing));
        // The login screen is driven through its lifecycle to destroy, so it is not left open
        // alongside the main page.
        login.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(3);
        Host.idleFor(300);
        // Drops the activities started during login and page setup, so later
        // getNextStartedActivity calls see only the test's own starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** My friends, its new-friends entry, then its "add friends". */
    private AddContactActivity openAddContact() {
        ContactListActivity friends = (ContactListActivity) tap(main.get().findViewById(R.id.rl_my_friend));
        ListView list = first(friends.getWindow().getDecorView(), ListView.class);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0));
        return openAddContact(list);
    }

    private static AddContactActivity openAddContact(ListView friends) {
        // Row 0 of the friends list is the new-friends entry.
        friends.getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        NewFriendActivity invitations = (NewFriendActivity) Host.next();
        // The add button is found in the title bar by its label, not by id.
        return (AddContactActivity) tap(find(invitations.findViewById(R.id.title_bar), "添加好友"));
    }

    private static void search(AddContactActivity add, String key) {
        ((EditText) add.findViewById(R.id.query)).setText(key);
        // The search runs from the title-bar button found by its label, not from the keyboard.
        find(add.findViewById(R.id.title_bar), "搜索").performClick();
    }

    private static PrivateChatDetailActivity openCard(AddContactActivity add, String key, String name) {
        search(add, key);
        RecyclerView rows = add.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> rowWith(rows, name) != null));
        PrivateChatDetailActivity card = (PrivateChatDetailActivity) tap(rowWith(rows, name).findViewById(R.id.rl_root_view));
        // The card fills in its nickname asynchronously, so the test waits for it before
        // returning.
        assertTrue(Host.idleUntil(() -> name.equals(text(card.getWindow().getDecorView(), R.id.tv_nick_name))));
        return card;
    }

    /** Long-presses the row's avatar; the menu's items. */
    private static List<String> longPress(View row) {
        row.findViewById(R.id.avatar).performLongClick();
        // The menu is the latest popup window, and its content view is expected to be a ListView
        // of strings.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) items.add((String) menu.getAdapter().getItem(i));
        return items;
    }

    private static void pick(int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        // performItemClick needs a row view, so one is built from the adapter. The position and id
        // are both the item index.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    private static void confirm() {
        // Clicks the right button of the latest dialog, which is the confirming one in these
        // screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick();
    }

    private static EMMessage message(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(from);
        return message;
    }

    private static boolean friend(String id) {
        EaseUser user = EMManager.getInstance().getContactList().get(id);
        // The contact list also holds cached users who are not friends, such as a message sender,
        // so isFriend is checked as well.
        return user != null && user.isFriend();
    }

    /** Signs in as another user over HTTP, as that user's own app would; the token. */
    static String token(String phone) throws Exception {
        // Signs in with the same password the seeded users share.
        String reply = post(null, "security/signin", "{areaNumber:'+86',identifier:'" + phone + "',credential:'123456',identifyType:'pass'}");
        // The greedy prefix makes the regex capture the value of the last "token" field; for
        // example {"data":{"token":"abc"}} yields abc. With no match, the whole reply is returned
        // unchanged.
        return reply.replaceFirst(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    static String post(String token, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(Host.backend().url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // Requests without a token, such as the sign-in itself, go without the Authorization
        // header.
        if (token != null) request.header("Authorization", token);
        // try-with-resources closes the response after the body has been read.
        try (Response res = HTTP.newCall(request.build()).execute()) {
            return res.body().string();
        }
    }

    private static Activity tap(View view) {
        view.performClick();
        return Host.next();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to EaseUser, including the new-friends entry, which is why
        // its label appears first in the names.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((EaseUser) list.getAdapter().getItem(i)).getNickname());
        return names;
    }

    /** The text of each shown row's view with this id ("" where hidden). */
    private static List<String> texts(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(id);
            // Hidden views count as "", so the list keeps one entry per row.
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return texts;
    }

    /**
     * Only rows currently laid out as children are searched. The first row holding a TextView with
     * exactly this text wins, and the result is null when none does.
     */
    static View rowWith(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        }
        return null;
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null when the tree has no view with this id.
        return view == null ? null : view.getText().toString();
    }

    static View find(View view, String text) {
        // contentEquals compares the text exactly. The search is depth-first, and the first match
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T first(View view, Class<T> type) {
        // Pre-order search: the view itself is returned before its children are tried, and the
        // result is null when no view has the type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
