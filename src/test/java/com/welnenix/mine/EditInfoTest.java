/*
 * Drives the edit-info screen reached from the centre's header avatar. Tapping the avatar row
 * opens an ImagePickerDialog, and its album or camera choice starts a picker for result. The test
 * then plays back that result through Robolectric's shadows: a content URI backed by registered
 * PNG bytes for the album, a bitmap in the "data" extra for the camera, and a cancel that must
 * leave the avatar as it was. Each outcome is judged by drawing the avatar view into a bitmap and
 * comparing its centre pixel with the expected colour within a tolerance.
 */
package com.welnenix.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.welnenix.component.common.UserPreferences;
import com.welnenix.host.Host;
import com.welnenix.mine.ui.activity.EditInfoActivity;
import com.welnenix.mine.widget.ImagePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.welnenix.mine.MineScreens.centre;
import static com.welnenix.mine.MineScreens.freshUser;
import static com.welnenix.mine.MineScreens.open;
import static com.welnenix.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit info from the centre's header: a new avatar from the album or the camera shows at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {

    /**
     * Any size works, because only the middle of the drawn avatar is sampled.
     */
    static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Whether the middle of the avatar, as drawn, shows about this colour (the camera's photo is kept as a JPEG). */
    static boolean avatarShows(Activity screen, int colour) {
        // Reads the drawn centre colour, which depends on the view having been laid out.
        int c = avatarColour(screen);
        // Alpha is ignored and the three channel differences are summed: a drawn (250, 3, 2)
        // against pure red gives 5 + 3 + 2 = 10 and passes, while green against red gives 255 +
        // 255 = 510 and fails.
        return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour)) + Math.abs(Color.blue(c) - Color.blue(colour)) < 24;
    }

    static int avatarColour(Activity screen) {
        View avatar = screen.findViewById(R.id.iv_avatar);
        // Uses the view's laid-out size, so the view must have a non-zero width and height before
        // this is called.
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // Only the single centre pixel is read, so edges and backgrounds around the image do not
        // count.
        return drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
    }

    /** Taps the avatar, then the dialog's choice; returns what the picker was started with. */
    static ShadowActivity.IntentForResult pick(Activity screen, int choice) {
        // The tap on the row is expected to make the picker the latest dialog.
        screen.findViewById(R.id.rl_avatar).performClick();
        ImagePickerDialog dialog = (ImagePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        // Choosing an option closes the dialog before the picker starts.
        assertFalse(dialog.isShowing());
        // Gives the intent and request code the screen started for result, which the test later
        // answers with receiveResult.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    @Test
    public void anAvatarPickedFromTheAlbumOrTakenWithTheCameraShows() throws Exception {
        // A fresh user is used because changing the avatar alters the user's data.
        freshUser();
        Activity screen = open(centre(), R.id.iv_header_avatar);
        assertTrue(screen instanceof EditInfoActivity);
        // The nickname shown is the one stored in UserPreferences after login.
        assertEquals(UserPreferences.getUserInfo().getNickName(), text(screen, R.id.tv_nick));

        ShadowActivity.IntentForResult album = pick(screen, R.id.tv_picker_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(77, album.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        // When the app opens the picked URI it receives these red PNG bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Decoding and showing the picked image happen after the result, so the colour is polled.
        assertTrue(Host.idleUntil(() -> avatarShows(screen, Color.RED)));
        Host.screenshot(screen, "mine-edit-info");

        ShadowActivity.IntentForResult cancelled = pick(screen, R.id.tv_picker_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cancelled.intent.getAction());
        assertEquals(23, cancelled.requestCode);
        // A cancelled capture carries no data, and the app must leave the avatar as it was.
        shadowOf(screen).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        // Nothing is expected to change, so there is no condition to wait on; a fixed idle gives
        // any wrong update time to appear.
        Host.idleFor(300);
        assertTrue(avatarShows(screen, Color.RED));

        ShadowActivity.IntentForResult camera = pick(screen, R.id.tv_picker_camera);
        // A capture without an output URI returns its image as a bitmap in the "data" extra, which
        // is what the app reads here.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.GREEN)));
        assertTrue(Host.idleUntil(() -> avatarShows(screen, Color.GREEN)));
    }
}
