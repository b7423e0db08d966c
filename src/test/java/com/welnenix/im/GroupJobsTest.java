/*
 * Robolectric tests drive the instant-messaging group screens the way a user would, mostly from a
 * main page started already signed in, and check both what each screen shows and what reaches the
 * chat client's conversations or the backend. A typical test signs in with the ContactScreensTest
 * helpers, polls with Host.idleUntil until the address tab's expandable group list is filled, then
 * taps rows and buttons and picks up each activity the app starts with Host.next or the local
 * started/next helpers. State is shared between steps and tests through singletons (EMClient
 * conversations, EMManager listeners, SeletedDataManager) and the backend at Host.backend(), so
 * results accumulate within a test and the main page is closed after each one. The private helpers
 * at the end read adapters rather than laid-out rows where they can, so assertions do not depend
 * on what is scrolled into view.
 */
package com.welnenix.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.im.R;
import com.welnenix.host.Host;
import com.welnenix.im.ui.activity.ChatActivity;
import com.welnenix.im.ui.activity.CreateGroupActivity;
import com.welnenix.im.ui.activity.EditGroupNickActivity;
import com.welnenix.im.ui.activity.ExitGroupDialog;
import com.welnenix.im.ui.activity.ForwardMessageActivity;
import com.welnenix.im.ui.activity.GroupMemberActivity;
import com.welnenix.im.ui.activity.ImageGridActivity;
import com.welnenix.im.ui.activity.MyStudentGroupMemberActivity;
import com.welnenix.im.ui.activity.PickContactCheckboxActivity;
import com.welnenix.im.ui.activity.PickGroupMemberActivity;
import com.welnenix.im.ui.activity.PrivateChatDetailActivity;
import com.welnenix.im.ui.activity.SearchGroupActivity;
import com.welnenix.mine.ui.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.welnenix.main.ui.activity.MainActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.welnenix.im.ContactScreensTest.find;
import static com.welnenix.im.ContactScreensTest.first;
import static com.welnenix.im.ContactScreensTest.post;
import static com.welnenix.im.ContactScreensTest.rowWith;
import static com.welnenix.im.ContactScreensTest.signedIn;
import static com.welnenix.im.ContactScreensTest.text;
import static com.welnenix.im.ContactScreensTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group and chat jobs from the main page's address tab: group sync and a group joined, create a
 * group, group message, class-group members, search my groups, chat, and the screens that nothing
 * in the app starts, each started with the extras it reads. Seeded groups: classmates "Python 入门直播课
 * 同学群" (em-g2), students "安卓开发入门直播 学员群" (em-g1), my group "学习交流群" (em-g3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJobsTest {
    /**
     * The three group names are compared for exact equality with GroupUser names from the
     * adapters, so they must match the seeded names character for character, spaces included.
     */
    static final String DEMO = "13800000000", PYTHON = "Python 入门直播课 同学群", STUDENTS = "安卓开发入门直播 学员群", MINE = "学习交流群";
    /**
     * Set only by tests that sign in; tests that start a screen on its own leave it null, which is
     * why the cleanup checks for null.
     */
    ActivityController<MainActivity> main;

    /** Closes the main page, so that it hears no later test's broadcasts. */
    @After
    public void closeMainPage() {
        if (main != null) main.close();
    }

    @Test
    public void groupsAreSyncedAfterLoginAndAGroupJoinedIsAddedWithItsWelcome() throws Exception {
        // Collects the flag passed to every sync-end callback; it is registered before signing in
        // so that the sync triggered by login is not missed.
        List<Boolean> synced = new ArrayList<>();
        EMManager.DataSyncListener listener = synced::add;
        EMManager.getInstance().addSyncGroupListener(listener);
        // This account belongs to the Python classmates group alone, so the expected sections
        // below are that one name in the first section and nothing in the other two.
        main = signedIn("13800000003");
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        // Section order is classmates, students, my groups, matching where the other tests look
        // for PYTHON, STUDENTS and MINE.
        assertTrue(Host.idleUntil(() -> sections(groups).equals(Arrays.asList(Arrays.asList(PYTHON), Collections.emptyList(), Collections.emptyList()))));
        // Removed before the assertions, so the singleton manager does not keep a listener
        // pointing into this test's list.
        EMManager.getInstance().removeSyncGroupListener(listener);
        assertTrue(synced.contains(true)); // a screen waiting for the sync hears it end

        String teacher = token("13800000001");
        // The teacher creates a group on the server with a freshly uploaded icon and one member,
        // 20003, which is the account signed in here.
        String created = post(teacher, "api/v1/group/createGroup", "{icon:'" + upload(teacher) + "',groupName:'周末答疑群',maxUsers:'500',members:['20003'],approval:true}");
        // The pattern takes the easemobGroupId string out of the reply; for a reply containing
        // "easemobGroupId":"abc" it yields abc, and if the key is absent replaceFirst returns the
        // whole reply unchanged.
        String groupId = created.replaceFirst(".*\"easemobGroupId\":\"([^\"]+)\".*", "$1");
        // An invitation from 20001 should put the new group under my groups (section 2) and write
        // exactly one welcome message into its conversation.
        EMClient.getInstance().groupManager().deliverInvitation(groupId, "20001", "");
        assertTrue(Host.idleUntil(() -> sections(groups).get(2).equals(Arrays.asList("周末答疑群")) && messages(groupId).size() == 1));
        // The same invitation arrives a second time; after a fixed wait the list still has one row
        // and the conversation one message, so a repeated invitation adds nothing.
        EMClient.getInstance().groupManager().deliverInvitation(groupId, "20001", "");
        Host.idleFor(300);
        assertEquals(Arrays.asList("周末答疑群"), sections(groups).get(2));
        assertEquals(1, messages(groupId).size());
        Host.screenshot(main.get(), "im-address-groups");

        // Groups under my groups open a chat, unlike the classmates and students sections, which
        // open member screens in the tests below.
        tapChild(groups, "周末答疑群");
        ChatActivity chat = (ChatActivity) Host.next();
        assertNotNull(find(chat.findViewById(R.id.title_bar), "周末答疑群"));
        ListView rows = chat.findViewById(R.id.list);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 1));
        // The welcome line is shown in the row's timestamp view and names the inviter.
        assertEquals("王老师 邀请你加入了群聊", text(rows.getChildAt(0), R.id.timestamp));
        Host.screenshot(chat, "im-chat-welcome");

        main.get().findViewById(R.id.query).performClick();
        SearchGroupActivity search = (SearchGroupActivity) Host.next();
        ((EditText) search.findViewById(R.id.query)).setText("dayi");
        ListView found = search.findViewById(R.id.listview);
        assertTrue(Host.idleUntil(() -> names(found).equals(Arrays.asList("周末答疑群"))));
    }

    @Test
    public void createAGroupFromAFriendAndAGroupsMemberThenChatInIt() throws Exception {
        main = signedIn(DEMO);
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        // Waiting for the first section to load means the group list the create screen shows is
        // also available.
        assertTrue(Host.idleUntil(() -> sections(groups).get(0).contains(PYTHON)));
        main.get().findViewById(R.id.rl_create_group).performClick();
        // The controller is kept, not only the activity, so the test can pause and resume the
        // screen to simulate returning from a picker.
        ActivityController<CreateGroupActivity> create = next(CreateGroupActivity.class);
        TextView complete = rightText(create.get());
        // Completing with nobody picked only shows a toast and starts nothing.
        complete.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        create.get().findViewById(R.id.rl_my_friends).performClick();
        PickContactCheckboxActivity friends = (PickContactCheckboxActivity) Host.next();
        ListView friendRows = friends.findViewById(R.id.list);
        assertTrue(Host.idleUntil(() -> rowWith(friendRows, "李老师") != null));
        rowWith(friendRows, "李老师").findViewById(R.id.ll_root_view).performClick();
        // Finishing the picker does not by itself resume the create screen here; pause().resume()
        // stands in for coming back, and the button text shows the picked count read on resume, 1
        // for 李老师.
        friends.finish();
        create.pause().resume();
        assertEquals("完成(1)", complete.getText().toString());

        // Tapping a group in the create screen opens a member picker for that group, whose picks
        // are added to the same selection.
        rowWith(create.get().findViewById(R.id.rl_view), PYTHON).findViewById(R.id.ll_root_view).performClick();
        PickGroupMemberActivity members = (PickGroupMemberActivity) Host.next();
        ListView memberRows = members.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> memberRows.getChildCount() == 3));
        TextView checkAll = rightText(members);
        // Check-all skips the signed-in user, 10001, so only the two other members end up in the
        // shared selection.
        checkAll.performClick(); // picks 王老师 and Emma, not me
        assertFalse(SeletedDataManager.getInstance().getSeletedUserId().contains("10001"));
        checkAll.performClick(); // and a second tap unchecks every row
        assertEquals(0, memberRows.getCheckedItemCount());
        // After the uncheck-all, one member is picked by hand: 李老师 from the friends picker plus
        // 王老师 here gives 完成(2).
        rowWith(memberRows, "王老师").findViewById(R.id.ll_root_view).performClick();
        members.finish();
        create.pause().resume();
        assertEquals("完成(2)", complete.getText().toString());
        Host.screenshot(create.get(), "im-create-group");

        // Completing now asks for a group name in a dialog; committing with an empty name toasts
        // and keeps the dialog open.
        complete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_group_name)).setText("周末读书会");
        dialog.findViewById(R.id.tv_commit).performClick();
        // Creation runs asynchronously, so the test waits until some activity has been started
        // before taking it.
        assertTrue(Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        ChatActivity chat = (ChatActivity) Host.next();
        assertNotNull(find(chat.findViewById(R.id.title_bar), "周末读书会"));

        assertTrue(Host.idleUntil(() -> sections(groups).get(2).contains("周末读书会")));
        GroupUser group = null;
        // Looks the new group up by name in the local group cache; if no group matches, group
        // stays null and the next line throws.
        for (GroupUser g : WelnenixEMInfoManager.getInstance().groupManager().getMyGroups()) if (g.getName().equals("周末读书会")) group = g;
        // The icon was uploaded while creating the group, so its address lies under the backend's
        // upload folder.
        assertTrue(group.getIcon().startsWith(Host.backend().url() + "img/upload/"));
        // Members come back sorted: the creator 10001 plus the two picked users, 20001 (王老师) and
        // 20002 (李老师).
        assertEquals(Arrays.asList("10001", "20001", "20002"), members(group.getId()));
        // A second account's group list on the server also contains the new group.
        assertTrue(post(token("13800000002"), "api/v1/group/findGroupListWithOutMembers", "{}").contains("周末读书会"));
    }

    @Test
    public void aGroupMessageGoesAsTextOrFileToEachPickedStudent() throws Exception {
        main = signedIn(DEMO);
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        // The students group sits in the second section; tapping it opens a member picker used to
        // message students one by one.
        assertTrue(Host.idleUntil(() -> sections(groups).get(1).contains(STUDENTS)));
        tapChild(groups, STUDENTS);
        ActivityController<PickGroupMemberActivity> pick = next(PickGroupMemberActivity.class);
        ListView rows = pick.get().findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 3));
        // Here the title bar's right text sends, and sending with nobody picked gives the same
        // toast as creating a group.
        TextView send = rightText(pick.get());
        send.performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        rowWith(rows, "钱同学").findViewById(R.id.ll_root_view).performClick();
        rowWith(rows, "赵同学").findViewById(R.id.ll_root_view).performClick();
        Host.screenshot(pick.get(), "im-group-message-pick");

        send.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives the freshly shown dialog a moment before its commit button is tapped.
        Host.idleFor(200);
        // An empty text is refused with a toast and nothing is sent.
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText("明天上课记得带电脑");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertTrue(Host.idleUntil(() -> "消息已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The text goes into each picked student's one-to-one conversation, 20006 and 20007, and
        // none goes to the signed-in user's own id.
        assertEquals(Arrays.asList("明天上课记得带电脑"), bodies("20006"));
        assertEquals(Arrays.asList("明天上课记得带电脑"), bodies("20007"));
        assertEquals(Collections.emptyList(), bodies("10001"));

        // The test keeps using the dialog reference taken earlier, so it expects the same dialog
        // object to be shown again on the second send.
        send.performClick();
        ((ViewPager) dialog.findViewById(R.id.view_pager)).setCurrentItem(1);
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.lv_add_file).performClick();
        // Adding a file asks the system for content with ACTION_GET_CONTENT for a result, which
        // the test answers itself.
        ShadowActivity.IntentForResult chooser = shadowOf(pick.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "课件.pdf");
        // A small file in the app cache stands for the picked document; only its name and presence
        // matter to the checks.
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        shadowOf(pick.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("课件.pdf", text(dialog.getWindow().getDecorView(), R.id.tv_file_name));
        dialog.findViewById(R.id.tv_commit).performClick();
        assertTrue(Host.idleUntil(() -> "文件已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The file message is appended after the earlier text, and bodies reports it by file name.
        assertEquals(Arrays.asList("明天上课记得带电脑", "课件.pdf"), bodies("20006"));
        assertEquals(Arrays.asList("明天上课记得带电脑", "课件.pdf"), bodies("20007"));
        pick.get().finish();
    }

    @Test
    public void aClassGroupsMembersOpenTheirChatTheirPageAndTheGroupChat() throws Exception {
        main = signedIn(DEMO);
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        assertTrue(Host.idleUntil(() -> sections(groups).get(0).contains(PYTHON)));
        tapChild(groups, PYTHON);
        // The classmates group opens a member list rather than a chat.
        MyStudentGroupMemberActivity members = (MyStudentGroupMemberActivity) Host.next();
        ListView rows = members.findViewById(R.id.rlv_view);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 3));
        // The title carries the member count in parentheses.
        assertNotNull(find(members.findViewById(R.id.title_bar), PYTHON + "(3)"));

        // Tapping one's own row starts no activity at all.
        rowWith(rows, "演示用户").findViewById(R.id.ll_root_view).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        rowWith(rows, "王老师").findViewById(R.id.ll_root_view).performClick();
        Intent chat = started(ChatActivity.class);
        // chatType 1 marks a one-to-one chat, as against 2 for the group chat checked below.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("20001", chat.getStringExtra("userId"));
        assertEquals("王老师", chat.getStringExtra("user_nick_name"));
        // The avatar and the rest of the row lead to different screens: the avatar opens the
        // user's page.
        rowWith(rows, "Emma").findViewById(R.id.avatar).performClick();
        assertEquals("20003", started(UserCenterActivity.class).getStringExtra("userId"));

        rightText(members).performClick();
        Intent groupChat = started(ChatActivity.class);
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        // The group chat is keyed by the group's IM id, em-g2, not by its name.
        assertEquals("em-g2", groupChat.getStringExtra("userId"));
        // Starting the intent for real proves ChatActivity can resolve the title from that id.
        assertNotNull(find(Host.start(groupChat).findViewById(R.id.title_bar), PYTHON));
    }

    @Test
    public void searchMyGroupsByNameOrPinyinAndOpenTheChatOrTheMemberPick() throws Exception {
        main = signedIn(DEMO);
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        assertTrue(Host.idleUntil(() -> sections(groups).get(2).contains(MINE)));
        main.get().findViewById(R.id.query).performClick();
        SearchGroupActivity search = (SearchGroupActivity) Host.next();
        ListView list = search.findViewById(R.id.listview);
        EditText query = search.findViewById(R.id.query);
        // With an empty query the search lists every one of my groups.
        assertTrue(Host.idleUntil(() -> names(list).containsAll(Arrays.asList(PYTHON, STUDENTS, MINE))));
        // Matching accepts full pinyin (xuexi), Chinese text (学员) and pinyin initials (txq); each
        // query narrows the list to exactly one group.
        query.setText("xuexi");
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList(MINE))));
        query.setText("学员");
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList(STUDENTS))));
        query.setText("txq");
        assertTrue(Host.idleUntil(() -> names(list).equals(Arrays.asList(PYTHON))));
        // A short wait before the screenshot, after the list has already matched.
        Host.idleFor(200);
        Host.screenshot(search, "im-search-groups");
        rowWith(list, PYTHON).findViewById(R.id.rl_group).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("em-g2", chat.getStringExtra("userId"));
        // Cancel finishes the search screen.
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());

        main.get().findViewById(R.id.rl_create_group).performClick();
        CreateGroupActivity create = (CreateGroupActivity) Host.next();
        // Search opened from the create screen picks a group instead of opening its chat.
        create.findViewById(R.id.query).performClick();
        SearchGroupActivity pickGroup = (SearchGroupActivity) Host.next();
        ListView pickList = pickGroup.findViewById(R.id.listview);
        ((EditText) pickGroup.findViewById(R.id.query)).setText("xuexi");
        assertTrue(Host.idleUntil(() -> names(pickList).equals(Arrays.asList(MINE))));
        rowWith(pickList, MINE).findViewById(R.id.rl_group).performClick();
        // In that mode the member picker is given the server group id g3, not the IM id em-g3 that
        // the chat uses.
        assertEquals("g3", started(PickGroupMemberActivity.class).getStringExtra("groupId"));
        create.finish();
    }

    @Test
    public void theChatShowsTheConversationAndSendsAText() throws Exception {
        main = signedIn(DEMO);
        ExpandableListView groups = main.get().findViewById(R.id.rlv_group);
        // Also waits until user 20001's profile is cached, so the received message can show the
        // sender as 王老师.
        assertTrue(Host.idleUntil(() -> sections(groups).get(2).contains(MINE) && EMManager.getInstance().isExistUser("20001") != null));
        // Builds an incoming group message from 20001 into em-g3 and hands it to the client before
        // the chat is opened, so it must be loaded from the conversation.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("这周的作业发群里了"));
        message.setFrom("20001");
        message.setTo("em-g3");
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().deliverMessage(message);

        tapChild(groups, MINE);
        ChatActivity chat = (ChatActivity) Host.next();
        assertNotNull(find(chat.findViewById(R.id.title_bar), MINE));
        ListView rows = chat.findViewById(R.id.list);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 1));
        assertNotNull(find(rows.getChildAt(0), "王老师"));
        assertNotNull(find(rows.getChildAt(0), "这周的作业发群里了"));

        // Sending with an empty box adds nothing; the conversation still holds only the received
        // message.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(1, messages("em-g3").size());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("收到");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2));
        assertNotNull(find(rows.getChildAt(1), "收到"));
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_sendmessage));
        // Index 1 because the received message came first.
        EMMessage sent = messages("em-g3").get(1);
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(EMMessage.Direct.SEND, sent.direct());

        // A reply delivered while the chat is open has to show up live, as a third row.
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.addBody(new EMTextMessageBody("好的"));
        reply.setFrom("20001");
        reply.setTo("em-g3");
        reply.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().deliverMessage(reply);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 3));
        assertNotNull(find(rows.getChildAt(2), "好的"));
        Host.screenshot(chat, "im-chat");
    }

    @Test
    public void theGroupGridShowsTheMembersOfTheGroupItsImIdNames() throws Exception {
        main = signedIn(DEMO);
        assertTrue(Host.idleUntil(() -> sections(main.get().findViewById(R.id.rlv_group)).get(0).contains(PYTHON)));
        // An id that matches no group makes the screen finish at once.
        GroupMemberActivity unknown = (GroupMemberActivity) Host.start(new Intent(main.get(), GroupMemberActivity.class).putExtra("groupId", "em-none"));
        assertTrue(unknown.isFinishing());

        GroupMemberActivity own = (GroupMemberActivity) Host.start(new Intent(main.get(), GroupMemberActivity.class).putExtra("groupId", "em-g3"));
        GridView ownGrid = own.findViewById(R.id.gridview);
        // The title counts one member, yet the adapter below has three items, so the grid holds
        // two items besides the members.
        assertTrue(Host.idleUntil(() -> find(own.findViewById(R.id.title_bar), MINE + "(1)") != null));
        assertEquals(3, ownGrid.getAdapter().getCount());

        GroupMemberActivity course = (GroupMemberActivity) Host.start(new Intent(main.get(), GroupMemberActivity.class).putExtra("groupId", "em-g2"));
        GridView grid = course.findViewById(R.id.gridview);
        // For the course group, the test waits for three laid-out cells, one per member.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 3));
        Host.screenshot(course, "im-group-grid");
        View teacher = null;
        // Finds the cell showing 王老师; if none does, teacher stays null and the tap throws.
        for (int i = 0; i < grid.getChildCount(); i++) if (find(grid.getChildAt(i), "王老师") != null) teacher = grid.getChildAt(i);
        // Tapping a member opens that user's private-chat details with their id.
        teacher.findViewById(R.id.rl_root_view).performClick();
        assertEquals("20001", started(PrivateChatDetailActivity.class).getStringExtra("userId"));
    }

    @Test
    public void editGroupNickReturnsTheTextOnlyWhenSaved() throws Exception {
        // The screen reads a title, the current text, whether editing is allowed and a group photo
        // address from its extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupNickActivity.class)
                .putExtra("title", "我在本群的昵称").putExtra("data", "小王").putExtra("editable", true)
                .putExtra("groupPhoto", Host.backend().url() + "img/group-g3.png");
        EditGroupNickActivity edit = (EditGroupNickActivity) Host.start(intent);
        assertNotNull(find(edit.findViewById(R.id.title_bar), "我在本群的昵称"));
        EditText nick = edit.findViewById(R.id.group_nickName);
        assertTrue(nick.isEnabled());
        assertEquals("小王", nick.getText().toString());
        nick.setText("王同学");
        Host.idleFor(300);
        Host.screenshot(edit, "im-edit-group-nick");
        // Confirming finishes with RESULT_OK and the edited text under the same extra name, data.
        find(edit.getWindow().getDecorView(), "确定").performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王同学", shadowOf(edit).getResultIntent().getStringExtra("data"));

        // Started with no extras at all, the field is disabled.
        EditGroupNickActivity readOnly = (EditGroupNickActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), EditGroupNickActivity.class));
        assertFalse(((EditText) readOnly.findViewById(R.id.group_nickName)).isEnabled());
        // Cancel finishes with RESULT_CANCELED, so a caller gets no text back.
        find(readOnly.getWindow().getDecorView(), "取消").performClick();
        assertTrue(readOnly.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(readOnly).getResultCode());
    }

    @Test
    public void exitGroupConfirmsWithTheGivenTextOrTheHint() throws Exception {
        // The deleteToast extra replaces the dialog's message text.
        ExitGroupDialog ask = (ExitGroupDialog) Host.start(new Intent(RuntimeEnvironment.getApplication(), ExitGroupDialog.class).putExtra("deleteToast", "确定删除并退出该群吗？"));
        assertEquals("确定删除并退出该群吗？", text(ask.getWindow().getDecorView(), R.id.tv_text));
        assertEquals("退出群组", text(ask.getWindow().getDecorView(), R.id.btn_exit));
        Host.screenshot(ask, "im-exit-group");
        // The exit button finishes with RESULT_OK for the caller to act on.
        ask.findViewById(R.id.btn_exit).performClick();
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // Without the extra, a default message is shown; cancel gives RESULT_CANCELED.
        ExitGroupDialog plain = (ExitGroupDialog) Host.start(new Intent(RuntimeEnvironment.getApplication(), ExitGroupDialog.class));
        assertEquals("退出后不再接收此群的消息", text(plain.getWindow().getDecorView(), R.id.tv_text));
        find(plain.getWindow().getDecorView(), "取消").performClick();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }

    @Test
    public void aMessageForwardedToAFriendIsSentInTheirChat() throws Exception {
        main = signedIn(DEMO);
        // An incoming one-to-one text from 20001, delivered so the forward screen can look it up
        // by message id.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("周六上午九点上课"));
        message.setFrom("20001");
        EMClient.getInstance().chatManager().deliverMessage(message);
        // A chat is opened first so the test can check that forwarding finishes it.
        ChatActivity open = (ChatActivity) Host.start(new Intent(main.get(), ChatActivity.class).putExtra("userId", "20001"));

        // The forward screen receives only the message id and lists friends to send it to.
        ForwardMessageActivity forward = (ForwardMessageActivity) Host.start(new Intent(main.get(), ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
        ListView friends = forward.findViewById(R.id.list);
        assertTrue(Host.idleUntil(() -> rowWith(friends, "李老师") != null && rowWith(friends, "王老师") != null));
        Host.screenshot(forward, "im-forward");
        rowWith(friends, "李老师").findViewById(R.id.ll_root_view).performClick();
        // Picking a friend asks for confirmation naming that friend.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定转发给 李老师 吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        // Confirming finishes both the open chat and the forward screen and starts a chat with the
        // chosen friend, 20002.
        assertTrue(open.isFinishing());
        assertTrue(forward.isFinishing());

        Intent intent = started(ChatActivity.class);
        assertEquals("20002", intent.getStringExtra("userId"));
        ChatActivity chat = (ChatActivity) Host.start(intent);
        ListView rows = chat.findViewById(R.id.list);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 1));
        assertNotNull(find(rows.getChildAt(0), "周六上午九点上课"));
        // The forwarded copy sits in 李老师's conversation as a message sent by this user.
        assertEquals(EMMessage.Direct.SEND, messages("20002").get(0).direct());
    }

    @Test
    public void theImageGridReturnsThePickedVideo() throws Exception {
        // Inserts two videos into the media store with durations 60001 and 60002 ms, so the picked
        // one can be told apart by its duration.
        for (int i = 1; i <= 2; i++) {
            ContentValues video = new ContentValues();
            video.put(MediaStore.Video.Media.TITLE, "第" + i + "课");
            video.put(MediaStore.Video.Media.DURATION, 60000 + i);
            video.put(MediaStore.Video.Media.DISPLAY_NAME, "lesson" + i + ".mp4");
            video.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        }
        // The grid screen is built directly, with no intent extras, and reads the videos itself.
        ImageGridActivity images = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView grid = first(images.getWindow().getDecorView(), GridView.class);
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 2));
        Host.screenshot(images, "im-image-grid");
        // Taps the cell at position 1, the second one, which the checks below identify as 第2课.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        // The expected path is the media store's DATA column for the same title, read back through
        // the activity's resolver.
        try (Cursor second = images.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.TITLE + "=?", new String[]{"第2课"}, null)) {
            assertTrue(second.moveToFirst());
            assertNotNull(second.getString(0));
            assertEquals(second.getString(0), shadowOf(images).getResultIntent().getStringExtra("path"));
        }
        // The duration is passed back as an int under dur: 60000 + 2 = 60002.
        assertEquals(60002, shadowOf(images).getResultIntent().getIntExtra("dur", 0));
    }

    /** The group names under each section of the address tab. */
    private static List<List<String>> sections(ExpandableListView list) {
        // Returns one list of names per section, in section order; every child is cast to
        // GroupUser, so any other child type throws ClassCastException.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<List<String>> sections = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            List<String> names = new ArrayList<>();
            for (int j = 0; j < adapter.getChildrenCount(i); j++) names.add(((GroupUser) adapter.getChild(i, j)).getName());
            sections.add(names);
        }
        return sections;
    }

    /** Scrolls the address tab's list to the group's row and taps it. */
    private static void tapChild(ExpandableListView list, String name) {
        // Finds the section holding the name, turns (section, child) into a packed position and
        // then into a flat list position, which counts section headers and only the children of
        // expanded sections; with two one-row sections expanded ahead of it, child 0 of section 2
        // is at flat position 5.
        List<List<String>> sections = sections(list);
        for (int i = 0; i < sections.size(); i++) {
            int child = sections.get(i).indexOf(name);
            if (child < 0) continue;
            int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, child));
            // Scrolling first makes the row laid out, and the short idle lets that layout happen
            // before the child view is looked up.
            list.setSelection(position);
            Host.idleFor(100);
            // The row's view index is its flat position minus the first visible one, since only
            // visible rows exist as child views.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, child);
            return;
        }
        // Reaching here means no section contains the name.
        throw new AssertionError("no group " + name);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the laid-out rows, so off-screen results count too; every
        // item is cast to GroupUser.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((GroupUser) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /** The title bar's right text. */
    private static TextView rightText(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        // Takes the title bar's last child, so it depends on the right-hand text being added last.
        return (TextView) bar.getChildAt(bar.getChildCount() - 1);
    }

    /** Builds the activity the app last started, checking its class, and keeps its controller. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Runs the full setup (create, start, resume, visible) on the started intent, so extras
        // reach the new activity as the app set them.
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    private static Intent started(Class<? extends Activity> type) {
        // Each call takes the next intent off the queue of started activities, so consecutive
        // calls check different starts; if none is queued the following line throws
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<EMMessage> messages(String conversation) {
        // A conversation that was never created reads as an empty list rather than null.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversation);
        return c == null ? Collections.emptyList() : c.getAllMessages();
    }

    /** Each message's text, or its file's name. */
    private static List<String> bodies(String conversation) {
        List<String> bodies = new ArrayList<>();
        for (EMMessage m : messages(conversation)) {
            // Any body that is neither text nor EMNormalFileMessageBody fails the cast with
            // ClassCastException.
            bodies.add(m.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) m.getBody()).getMessage() : ((EMNormalFileMessageBody) m.getBody()).getFileName());
        }
        return bodies;
    }

    /** The ids of a group's members, as the server lists them to its admin (the demo user). */
    private static List<String> members(String groupId) throws Exception {
        // Asked with the demo user's token, the group's admin, and the id returned from the local
        // cache.
        String reply = post(token(DEMO), "api/v1/group/findMembersByGroupId", "{groupId:'" + groupId + "'}");
        List<String> ids = new ArrayList<>();
        // Collects every quoted numeric userId in the reply text in order.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"userId\":\"(\\d+)\"").matcher(reply);
        while (m.find()) ids.add(m.group(1));
        // Sorted so the comparison ignores server order; the ids shown have the same length, so
        // string order matches numeric order.
        Collections.sort(ids);
        return ids;
    }

    /** Uploads a picture as this user's app would; its path. */
    private static String upload(String token) throws Exception {
        // Three bytes labelled image/png stand for the picture; only the path the server returns
        // is used.
        RequestBody file = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3});
        Request request = new Request.Builder().url(Host.backend().url() + "ajax/file/images/upload").header("Authorization", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "icon.png", file).build()).build();
        // Try-with-resources closes the response; the pattern takes the filePath value, and if
        // that key is missing, the whole body comes back unchanged.
        try (Response res = ContactScreensTest.HTTP.newCall(request).execute()) {
            return res.body().string().replaceFirst(".*\"filePath\":\"([^\"]+)\".*", "$1");
        }
    }
}
