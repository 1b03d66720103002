package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.ZoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PublishActivityTest {

    /**
     * PublishActivity's new UploadManager() finds its upload host by the token's bucket through
     * the SDK's shared AutoZone; this gives that bucket the backend stand-in as its host. (Until the
     * app's central Qiniu setting is in place; then that setting replaces this.)
     */
    static void qiniuToBackend() throws Exception {
        Class<?> index = Class.forName("com.qiniu.android.common.AutoZone$ZoneIndex");
        Constructor<?> make = index.getDeclaredConstructor(String.class, String.class);
        make.setAccessible(true);
        Field zones = AutoZone.class.getDeclaredField("zones");
        zones.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Object, ZoneInfo> map = (Map<Object, ZoneInfo>) zones.get(AutoZone.autoZone);
        String host = "127.0.0.1:" + TestBackend.get().port();
        map.put(make.newInstance("backend-ak", "ymgw"), new ZoneInfo(86400, Collections.singletonList(host),
                new HashMap<>(Collections.singletonMap(host, 0L))));
    }

    private static Uri picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    @Test
    public void twoImagesArePublishedAndShowOnTheProfile() throws Exception {
        User me = TestBackend.loginNewCounselor();
        qiniuToBackend();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.grid_image_add_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", picture(publish, "a.png"));
        clip.addItem(new ClipData.Item(picture(publish, "b.png")));
        picked.setClipData(clip);
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ((EditText) publish.findViewById(R.id.content_et)).setText("水光针术后第七天");
        publish.findViewById(R.id.publish).performClick();
        TestBackend.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the own profile, as RecommendListAdapter and ConversationActivity open it
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup().get();
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        assertEquals("水光针术后第七天", content.getText().toString());
        String urls = (String) list.getChildAt(0).findViewById(R.id.video_view).getTag(R.id.img);
        String[] each = urls.split(",");
        assertEquals(2, each.length);
        for (String u : each) {
            assertNotNull(u, TestBackend.get().store().file(u.substring(u.indexOf("/files/") + 7)));
        }
    }
}
