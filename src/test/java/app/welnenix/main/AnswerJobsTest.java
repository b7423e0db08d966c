/*
 * Robolectric tests that drive MainActivity and the answer screens by tapping views, then check
 * both what the screens show and what the backend from Host.backend() stored, read back with
 * direct JSON posts. Each screen is reached by tapping a view and taking the activity it started
 * from Host.next(). The list helpers scroll a RecyclerView to find the row holding a text. Most
 * tests log in before building MainActivity through myTopics. errorPathsTheScreensCheck builds it
 * logged out and logs in afterwards, so its first step depends on that order.
 */
package app.welnenix.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.welnenix.main.ui.activity.AlbumActivity;
import app.welnenix.main.ui.activity.AnswerTopicActivity;
import app.welnenix.main.ui.activity.AnswerTopicCommentActivity;
import app.welnenix.main.ui.activity.MainActivity;
import app.welnenix.main.ui.fragment.activity.AnswerFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnenix.component.broadcast.LocalBroadCastManager;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.common.entity.UserInfoEntity;
import com.welnenix.host.Host;
import com.welnenix.uikit.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import backend.Backend;
import backend.Fixtures;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.welnenix.host.Host.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My topics, answering a topic, its reply threads, deleting, reporting and viewing an image, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerJobsTest {
    /**
     * Course titles and the demo user's question, used as search text to find the matching rows
     * and threads.
     */
    static final String PYTHON = "Python 入门直播课", ANDROID = "安卓开发入门直播", ASKED = "第一节课的课件在哪里下载";
    /**
     * One client shared by all tests, used for the direct backend calls that bypass the app.
     */
    static final OkHttpClient HTTP = new OkHttpClient();
    Backend backend;
    /**
     * Set by myTopics or errorPathsTheScreensCheck; the unread test pauses and restarts it around
     * reading a topic.
     */
    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = Host.backend();
    }

    @Test
    public void myTopicsShowUnreadCountsThatDropOnceTheTopicIsRead() throws Exception {
        // A freshly signed-up second user answers topic 2, which gives the demo user's Android
        // topic a reply they have not read.
        post("api/v1/answer/addActivityAnswer", strangerToken(), "id", "2", "content", "我也想知道");
        RecyclerView topics = myTopics();
        View row = rowWith(topics, ANDROID);
        assertTrue(textOf(row, R.id.tv_comment).contains("我也想知道"));
        TextView badge = row.findViewById(R.id.tv_unread_msg_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge must show a positive count with no leading zero, followed by the new-replies
        // text, such as 3 followed by that text.
        assertTrue(badge.getText().toString().matches("[1-9]\\d*条新回复"));

        AnswerTopicActivity topic = open(row, R.id.rl_root);
        // The main page is stopped while the topic is open and restarted afterwards, so its list
        // refreshes on resume and the badge can drop to GONE.
        main.pause().stop();
        assertEquals(ANDROID, textOf(topic.findViewById(R.id.title_bar), R.id.title_middle_textview));
        assertNotNull(rowWith(list(topic), "我也想知道"));
        topic.finish();
        main.restart().start().resume();
        assertTrue(Host.idleUntil(() -> rowWith(topics, ANDROID).findViewById(R.id.tv_unread_msg_num).getVisibility() == View.GONE));
    }

    @Test
    public void answerATopicWithEmojiAndAPhoto() throws Exception {
        AnswerTopicActivity topic = open(rowWith(myTopics(), PYTHON), R.id.rl_root);
        // count reads the digits out of the reply-title text, taken before sending so the new
        // answer can be checked as exactly one more.
        int before = count(topic, R.id.tv_reply_title);
        View asked = rowWith(list(topic), ASKED);
        ViewGroup firstReplies = asked.findViewById(R.id.ll_cooment_root);
        // The first reply nested under the asked question must load before the panel is touched.
        assertTrue(Host.idleUntil(() -> textIn(firstReplies, "资料区") != null));

        topic.findViewById(R.id.lv_face).performClick();
        // The grid counts as ready only once laid out with children; emojiGrid returns null while
        // its width is still 0.
        assertTrue(Host.idleUntil(() -> emojiGrid(topic) != null && emojiGrid(topic).getChildCount() > 0));
        GridView emoji = emojiGrid(topic);
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        EditText input = topic.findViewById(R.id.et_input_message);
        // Picking the first emoji inserts a bracketed placeholder, and the server later stores it
        // as an img tag pointing at the emoji drawable.
        assertEquals("[表情01]", input.getText().toString());
        input.getText().append("带图的回答");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.png");
        write(photo);
        pickPhoto(topic, Uri.fromFile(photo));
        // The preview row turning visible shows that the picked photo was accepted.
        assertTrue(Host.idleUntil(() -> topic.findViewById(R.id.rl_selet_photo).getVisibility() == View.VISIBLE));
        topic.findViewById(R.id.btn_send).performClick();

        assertTrue(Host.idleUntil(() -> count(topic, R.id.tv_reply_title) == before + 1));
        View mine = rowWith(list(topic), "带图的回答");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ease_lv).getVisibility());
        // Page 1 of size 1 of topic 1's answers is expected to be the answer just sent.
        JsonObject stored = post("api/v1/answer/activityParentAnswerData", UserPreferences.getToken(), "id", "1", "pageNum", "1", "pageSize", "1")
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("<img  src=android.resource://com.welnenix.app/drawable/emoji_1 />带图的回答", stored.get("content").getAsString());
        // The uploaded image is fetched from its stored URL and must match the written file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(stored.get("imgUrl").getAsString()));
    }

    @Test
    public void replyThreadCommentsToTheAuthorOrToAChosenComment() throws Exception {
        AnswerTopicCommentActivity thread = openThread();
        // The thread's header shows the question followed by a full-width question mark.
        assertEquals(ASKED + "？", textOf(thread.getWindow().getDecorView(), R.id.tv_content));
        RecyclerView comments = thread.findViewById(R.id.rlv_view);
        int before = count(thread, R.id.title_middle_textview);
        // Thread comments render as text, then @author: and the quoted text; a first comment
        // replies to the question's author.
        assertTrue(shows(comments, "在课程详情页的资料区，可以直接下载。@演示用户: " + ASKED));

        send(thread, "谢谢");
        assertTrue(shows(comments, "谢谢@演示用户: " + ASKED));
        // Tapping reply on a comment prefills "@name " in the input, and the sent comment then
        // quotes that comment instead of the question.
        rowWith(comments, "在课程详情页").findViewById(R.id.tv_reply).performClick();
        EditText input = thread.findViewById(R.id.et_input_message);
        assertEquals("@王老师 ", input.getText().toString());
        send(thread, input.getText() + "找到了");
        assertTrue(shows(comments, "找到了@王老师: 在课程详情页的资料区，可以直接下载。"));
        // Two comments were sent, so the thread's count rises by exactly two.
        assertEquals(before + 2, count(thread, R.id.title_middle_textview));
    }

    @Test
    public void deleteMyCommentAfterConfirming() throws Exception {
        AnswerTopicCommentActivity thread = openThread();
        RecyclerView comments = thread.findViewById(R.id.rlv_view);
        // The delete button shows only on the user's own comments, so it is GONE on a reply by
        // someone else.
        assertEquals(View.GONE, rowWith(comments, "在课程详情页").findViewById(R.id.tv_delete).getVisibility());
        // The nanoTime suffix keeps the text unique across runs, so rowWith cannot find a copy
        // left by an earlier run.
        String text = "要删掉的评论" + System.nanoTime();
        send(thread, text);
        assertTrue(shows(comments, text + "@演示用户"));
        int before = count(thread, R.id.title_middle_textview);

        rowWith(comments, text).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation; the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick();
        assertTrue(Host.idleUntil(() -> rowWith(comments, text) == null));
        assertEquals(before - 1, count(thread, R.id.title_middle_textview));
    }

    @Test
    public void reportACommentWithTheTypesTheMainPageCached() throws Exception {
        AnswerTopicActivity topic = open(rowWith(myTopics(), PYTHON), R.id.rl_root);
        // The main page caches the report types in UserPreferences; the report dialog lists these
        // cached types.
        assertTrue(Host.idleUntil(() -> UserPreferences.getReportListType().contains("广告营销")));
        View other = rowWith(list(topic), "讲得很清楚");
        assertEquals(View.GONE, other.findViewById(R.id.tv_delete).getVisibility());
        other.findViewById(R.id.tv_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = dialog.findViewById(R.id.list_view_report);
        // Five rows are expected, and the third (index 2) is the advertising type picked here.
        assertTrue(Host.idleUntil(() -> types.getChildCount() == 5));
        assertEquals("广告营销", textOf(types.getChildAt(2), R.id.tv_item_content));
        types.getChildAt(2).findViewById(R.id.rl_item_content).performClick();
        assertEquals("举报成功，我们会尽快核实处理", toast(() -> dialog.findViewById(R.id.tv_report).performClick()));

        // With nothing cached, an empty list from the server isn't kept: the next report asks again.
        dialog.dismiss();
        // Clears the cache and makes the server return an empty list, so opening the dialog must
        // fetch the types again.
        UserPreferences.putReportListType("");
        JsonArray listed = Fixtures.reportTypes(Host.backend(), new JsonArray());
        try {
            other.findViewById(R.id.tv_report).performClick();
            Host.idleFor(300);
            // Waits out the fetch with fixed idles on both sides of Host.quiet before closing the
            // dialog it opened.
            assertTrue(Host.idleUntil(Host::quiet));
            Host.idleFor(300);
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            // The original type list is put back even if a step above throws, so later tests still
            // see five types.
            Fixtures.reportTypes(Host.backend(), listed);
        }
        other.findViewById(R.id.tv_report).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_report);
        assertTrue(Host.idleUntil(() -> again.getChildCount() == 5));
    }

    @Test
    public void viewAPhotoFromTheCameraFullScreen() throws Exception {
        AnswerTopicActivity topic = open(rowWith(myTopics(), PYTHON), R.id.rl_root);
        // The camera option needs the CAMERA permission granted before the photo button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        topic.findViewById(R.id.lv_selet_photo).performClick();
        tapText(ShadowDialog.getLatestDialog(), "拍照");
        // The camera intent is taken from the started-for-result queue; the screen is then
        // answered with RESULT_OK and no data.
        ShadowActivity.IntentForResult camera = startedForResult(topic, MediaStore.ACTION_IMAGE_CAPTURE);
        // With no data in the result, the picture is read from this file under external storage,
        // so it is written before the result is delivered.
        write(new File(Environment.getExternalStorageDirectory(), "imageClip/temp.jpg"));
        shadowOf(topic).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(Host.idleUntil(() -> topic.findViewById(R.id.rl_selet_photo).getVisibility() == View.VISIBLE));
        send(topic, "现场照片");

        View photo = rowWith(list(topic), "现场照片").findViewById(R.id.ease_lv);
        AlbumActivity album = open(photo, R.id.ease_lv);
        // The album screen receives the uploaded image's URL under the backend's img/upload path.
        assertTrue(album.getIntent().getStringExtra("photoUrl").startsWith(backend.url() + "img/upload/"));
        assertEquals("查看图片", textOf(album.findViewById(R.id.title_bar), R.id.title_middle_textview));
        PhotoView view = album.findViewById(R.id.photo_view_id);
        assertTrue(Host.idleUntil(() -> view.getDrawable() != null));
    }

    @Test
    public void errorPathsTheScreensCheck() throws Exception {
        // Logged out, the questions tab asks for nothing; the login broadcast loads it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Logged out, the questions page requests nothing, so after half a second of idling it
        // still has no rows.
        RecyclerView topics = showQuestionsTab();
        Host.idleFor(500);
        assertEquals(0, topics.getChildCount());
        login();
        // The login broadcast, sent after the user info is stored, is what makes the page load its
        // topics.
        LocalBroadCastManager.Companion.getInstance(RuntimeEnvironment.getApplication()).sendBroadCast("login_success");
        assertTrue(Host.idleUntil(() -> rowWith(topics, PYTHON) != null));

        // An empty answer is refused on the spot; a GIF from the gallery is refused and not sent.
        AnswerTopicActivity topic = open(rowWith(topics, PYTHON), R.id.rl_root);
        topic.findViewById(R.id.lv_face).performClick();
        // Sending with empty input gives a toast at once and does not post.
        assertEquals("请输入评论内容", toast(() -> topic.findViewById(R.id.btn_send).performClick()));
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moving.gif");
        write(gif);
        // A picture from the gallery named with .gif is refused with a toast and never shown as a
        // preview.
        assertEquals("无法使用该图片", toast(() -> pickPhoto(topic, Uri.fromFile(gif))));
        int before = count(topic, R.id.tv_reply_title);
        send(topic, "没有图片");
        assertTrue(Host.idleUntil(() -> count(topic, R.id.tv_reply_title) == before + 1));
        // The answer still goes out, but without an image, so the image view in its row stays
        // GONE.
        assertEquals(View.GONE, rowWith(list(topic), "没有图片").findViewById(R.id.ease_lv).getVisibility());

        // Deleting a comment that is already gone shows the server's reason and keeps the row.
        View mine = rowWith(list(topic), "没有图片");
        JsonObject first = post("api/v1/answer/activityParentAnswerData", UserPreferences.getToken(), "id", "1", "pageNum", "1", "pageSize", "1");
        String id = first.getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // The answer is deleted straight on the server first, so the screen's later delete refers
        // to a comment that no longer exists.
        assertTrue(post("api/v1/answer/deleteActivityAnswer", UserPreferences.getToken(), "answerId", id).get("success").getAsBoolean());
        mine.findViewById(R.id.tv_delete).performClick();
        assertEquals("评论不存在", toast(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_dialog_right).performClick()));
        // After the server's refusal the row stays in the list.
        assertNotNull(rowWith(list(topic), "没有图片"));
    }

    // ---- the app, driven as a person would ----

    /** Logs the demo user in as LoginActivity does: the signed-in user and token kept in UserPreferences. */
    void login() throws IOException {
        // Password sign-in for the demo account; the result is parsed as UserInfoEntity and
        // stored, and that stored info is where later getToken calls read from.
        JsonObject r = post("security/signin", null, "areaNumber", "+86", "identifier", "13800000000", "credential", "123456", "identifyType", "pass");
        UserPreferences.putUserInfo(new Gson().fromJson(r.get("result"), UserInfoEntity.class));
    }

    /** Logged in, the main page's activity tab on its questions page, once it lists topics. */
    RecyclerView myTopics() throws IOException {
        // Logs in before building MainActivity so the page loads its topics on start.
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until at least one topic row is laid out.
        RecyclerView topics = showQuestionsTab();
        assertTrue(Host.idleUntil(() -> topics.getChildCount() > 0));
        return topics;
    }

    /**
     * Selects page 1 of the main pager and page 2 of the inner pager, then searches the child
     * fragments of every top-level fragment for the AnswerFragment and returns its list; with no
     * such page it throws an AssertionError.
     */
    RecyclerView showQuestionsTab() {
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(1);
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            for (Fragment page : f.getChildFragmentManager().getFragments())
                if (page instanceof AnswerFragment) return page.getView().findViewById(R.id.rlv_view);
        throw new AssertionError("no questions page");
    }

    /** The thread of the demo user's question on the Python course, opened from its "reply". */
    AnswerTopicCommentActivity openThread() throws IOException {
        AnswerTopicActivity topic = open(rowWith(myTopics(), PYTHON), R.id.rl_root);
        // The thread is opened from the reply button on the asked question's row.
        AnswerTopicCommentActivity thread = open(rowWith(list(topic), ASKED), R.id.tv_reply);
        // The thread is ready once the first answer to the question is listed.
        assertTrue(Host.idleUntil(() -> rowWith(thread.findViewById(R.id.rlv_view), "在课程详情页") != null));
        return thread;
    }

    /** Taps the view and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(View row, int id) {
        // The cast is unchecked: if the started activity is not of the caller's type, the
        // ClassCastException surfaces at the caller.
        row.findViewById(id).performClick();
        return (T) Host.next();
    }

    /** The screen's list once loaded. */
    static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rlv_view);
        // Waits until the list has at least one row.
        assertTrue(Host.idleUntil(() -> rv.getChildCount() > 0));
        return rv;
    }

    /** Types and sends; waits for the sent text to show. */
    static void send(Activity a, String text) {
        // On the topic screen the face button is tapped before typing, as the tests there do
        // before each send.
        if (a instanceof AnswerTopicActivity) a.findViewById(R.id.lv_face).performClick();
        ((EditText) a.findViewById(R.id.et_input_message)).setText(text);
        a.findViewById(R.id.btn_send).performClick();
        // A leading mention is stripped before searching, because sent rows show the text without
        // it: "@abc found" is looked for as "found".
        String shown = text.replaceFirst("^@\\S+ ", "");
        assertTrue(Host.idleUntil(() -> rowWith(a.findViewById(R.id.rlv_view), shown) != null));
    }

    /** The photo button, the picker's "from the album", and the picker returning this picture. */
    static void pickPhoto(AnswerTopicActivity topic, Uri picture) {
        // The photo button leads to the same picker whether the camera or the album is chosen, so
        // CAMERA is granted even for the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        topic.findViewById(R.id.lv_selet_photo).performClick();
        tapText(ShadowDialog.getLatestDialog(), "从相册选择");
        ShadowActivity.IntentForResult pick = startedForResult(topic, Intent.ACTION_PICK);
        // The picture comes back as the data of a RESULT_OK answer to the ACTION_PICK request.
        shadowOf(topic).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    static ShadowActivity.IntentForResult startedForResult(Activity a, String action) {
        // Pops the started-for-result queue until it finds the given action; intents skipped on
        // the way are consumed and gone for later calls.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) if (action.equals(r.intent.getAction())) return r;
        throw new AssertionError("nothing started for " + action);
    }

    static void tapText(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        // Waits for the option text, then climbs from the text view to the nearest ancestor with a
        // click listener, as the text itself may not take taps.
        assertTrue(Host.idleUntil(() -> textIn(root, text) != null));
        View v = textIn(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static boolean shows(RecyclerView list, String text) {
        // Waits for a row with the text and reports whether one showed up.
        return Host.idleUntil(() -> rowWith(list, text) != null);
    }

    static GridView emojiGrid(Activity a) {
        View v = find(a.findViewById(R.id.expression_panel), GridView.class);
        // A grid still at width 0 counts as absent, since its item views are not yet laid out.
        return v == null || v.getWidth() == 0 ? null : (GridView) v;
    }

    // ---- views ----

    static int count(Activity a, int id) {
        // Keeps only the digits of the text: "Replies (12)" gives 12. A text with no digits throws
        // NumberFormatException.
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString().replaceAll("\\D", ""));
    }

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row showing this text, scrolled to from the top, or null. */
    static View rowWith(RecyclerView list, String text) {
        while (list.canScrollVertically(-1)) list.scrollBy(0, -list.getHeight());
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) if (textIn(list.getChildAt(i), text) != null) return list.getChildAt(i);
            if (!list.canScrollVertically(1)) return null;
            list.scrollBy(0, list.getHeight() / 2);
        }
    }

    /** The shown TextView under root whose text holds this, or null. */
    static TextView textIn(View root, String text) {
        // Only shown views match, and the text only has to contain the given string; the search is
        // depth-first and returns the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View find(View root, Class<?> type) {
        // Depth-first; returns the first view of the type, root included.
        if (type.isInstance(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    // ---- pictures and the stand-in ----

    static void write(File f) throws IOException {
        // Creates missing parent folders, such as the picture folder under external storage.
        f.getParentFile().mkdirs();
        // Every file gets the same small PNG whatever its extension, the .gif included.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality value has no effect on PNG output, so the file is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A new user of the stand-in, signed up over HTTP; returns its token. */
    String strangerToken() throws IOException {
        // The remainder stays below 100,000,000, so each sign-up uses a fresh eleven-digit number
        // starting 137.
        String phone = String.valueOf(13700000000L + System.nanoTime() % 100_000_000L);
        post("security/verifycode/send", null, "businessType", "signup", "areaNumber", "+86", "phoneNumber", phone);
        JsonObject r = post("security/signup", null, "areaNumber", "+86", "mobile", phone, "password", "123456", "confPass", "123456",
                "secCode", backend.lastCode(phone), "nickName", "路人");
        return r.getAsJsonObject("result").get("token").getAsString();
    }

    JsonObject post(String path, String token, String... keysAndValues) throws IOException {
        JsonObject body = new JsonObject();
        // Arguments go in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        Request.Builder req = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        // A null token sends no Authorization header, as the sign-in and sign-up calls need.
        if (token != null) req.header("Authorization", token);
        try (Response res = HTTP.newCall(req.build()).execute()) {
            // The whole response body is parsed as one JSON object.
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    static byte[] get(String url) throws IOException {
        try (Response res = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns the raw body of a plain GET, used to compare an uploaded image with the
            // local file.
            return res.body().bytes();
        }
    }
}
