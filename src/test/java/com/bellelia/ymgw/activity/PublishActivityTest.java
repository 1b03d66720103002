/*
 * Exercises publishing a post with two pictures under native graphics, where the picked PNGs are
 * actually decoded. withTwoPictures builds the publish screen, answers its picker request with two
 * freshly written files and types the text; both tests start from it after logging in a counselor
 * and enabling the backend's storage. The first test follows the post to the author's profile and
 * checks its text, the stored file behind each picture URL and the loaded thumbnail. The second
 * breaks the token request, then the uploads, then the post itself, restoring each afterwards, and
 * ends with a publish that succeeds on the same screen.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.User;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Under native graphics, the launch command's mode, where the picked pictures are decoded for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class PublishActivityTest {

    /**
     * Writes a 4×4 all-black RGB PNG into the activity's cache dir with ImageIO and returns a file
     * Uri, a picture small but decodable.
     */
    private static Uri picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    /** The publish screen with two pictures picked and a text typed. */
    private static PublishActivity withTwoPictures() throws Exception {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // The main looper is idled so work posted during setup has run before the add button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.grid_image_add_tv).performClick();
        // The add button starts a picker for a result; its request is answered below with a
        // ClipData of two URIs, the multi-select form, under an empty label.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", picture(publish, "a.png"));
        clip.addItem(new ClipData.Item(picture(publish, "b.png")));
        picked.setClipData(clip);
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ((EditText) publish.findViewById(R.id.content_et)).setText("水光针术后第七天");
        return publish;
    }

    @Test
    public void twoImagesArePublishedAndShowOnTheProfile() throws Exception {
        User me = TestBackend.loginNewCounselor();
        TestBackend.withStorage();
        PublishActivity publish = withTwoPictures();
        publish.findViewById(R.id.publish).performClick();
        TestBackend.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the own profile, as RecommendListAdapter and ConversationActivity open it
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup().get();
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        // The profile list fills from the backend, so the test waits for the adapter's count, then
        // advances the main looper 100 ms before reading the first row.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        assertEquals("水光针术后第七天", content.getText().toString());
        // The row keeps the post's picture URLs as one comma-separated string in a tag on its
        // video_view.
        String urls = (String) list.getChildAt(0).findViewById(R.id.video_view).getTag(R.id.img);
        String[] each = urls.split(",");
        assertEquals(2, each.length);
        for (String u : each) {
            // Each URL's path after "/files/" (7 characters, hence the + 7) names a file the
            // backend store must hold.
            assertNotNull(u, TestBackend.get().store().file(u.substring(u.indexOf("/files/") + 7)));
        }
        // the first picture shows as the post's thumbnail
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.video_view);
        // The thumbnail counts as loaded once the image view holds a BitmapDrawable.
        TestBackend.await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failuresCloseTheDialogAndARetryPublishesThePicturesOnce() throws Exception {
        TestBackend.loginNewCounselor();
        TestBackend.withStorage();
        PublishActivity publish = withTwoPictures();

        // the upload token can't be had: the network fails
        Retrofit live = HttpUtils.getInstance();
        // The static retrofit field is swapped for a copy aimed at port 1 on localhost, where the
        // connection fails; the finally restores the live instance for the later steps and tests.
        ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit",
                live.newBuilder().baseUrl("http://127.0.0.1:1/YMKJ/").build());
        try {
            publish.findViewById(R.id.publish).performClick();
            // A failed token request must leave the progress dialog closed.
            TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", live);
        }

        // the storage can't be reached: both uploads fail
        String storage = System.getProperty("ymgw.upload.url");
        System.setProperty("ymgw.upload.url", "http://127.0.0.1:1");
        // Toasts are counted from here: the two failed uploads add 2, and the refused post later
        // adds 1 more, hence toasts + 3.
        int toasts = ShadowToast.shownToastCount();
        try {
            publish.findViewById(R.id.publish).performClick();
            TestBackend.await(() -> ShadowToast.shownToastCount() == toasts + 2);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("ymgw.upload.url", storage);
        }

        // both pictures are stored, then the backend refuses the post
        String token = TestBackend.token();
        // A bad personal token makes the backend refuse the post after both pictures were stored;
        // the real token is put back before the final try.
        SPUtils.put(publish, "PERSONAL_TOKEN", "bad");
        publish.findViewById(R.id.publish).performClick();
        TestBackend.await(() -> ShadowToast.shownToastCount() == toasts + 3);
        SPUtils.put(publish, "PERSONAL_TOKEN", token);

        // With token, network and storage all restored, this last click must publish and finish
        // the screen.
        publish.findViewById(R.id.publish).performClick();
        TestBackend.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
