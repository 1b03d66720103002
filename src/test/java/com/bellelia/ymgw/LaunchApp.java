/*
 * Drives the whole app under Robolectric against a running backend, from the manifest's launcher
 * activity through the agreement dialog, registration and login, and writes a PNG of each screen
 * along the way. Each new screen comes from the intent the previous one started: next() idles the
 * main looper and pops that intent, and start() builds it into a fully set-up activity. The main
 * screen is kept as a controller so it can be stopped while the login screens run and restarted
 * afterwards. Waits use TestBackend.await or settle, and both keep idling the main looper so the
 * app's callbacks run while answers arrive from the network.
 */
package com.bellelia.ymgw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test of the suite (its name keeps it out of surefire's default run): the launch command.
 * Starts the app under Robolectric from the manifest's launcher against the backend stand-in at
 * -Dlaunch.url, agrees, registers a counselor (RegisterActivity, the SMS code read from the
 * backend's log at -Dlaunch.log) and logs in with LoginActivity, writing a PNG of each screen
 * to target/screens/.
 *   mvn -B test -Dtest=LaunchApp -Dlaunch.url=http://127.0.0.1:18080/YMKJ/ -Dlaunch.log=target/backend.log
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {
    /**
     * Relative to the working directory. launch() calls mkdirs, which does nothing if the folder
     * already exists.
     */
    private final File dir = new File("target/screens");

    @Test
    public void launch() throws Exception {
        String url = System.getProperty("launch.url");
        // Without the property the run stops here with a usage hint instead of failing later on a
        // null address.
        assertNotNull("give -Dlaunch.url=http://127.0.0.1:<port>/YMKJ/", url);
        // Set before any screen is built, so the app's first request already goes to the given
        // server.
        System.setProperty("ymgw.base.url", url);
        dir.mkdirs();

        // The first screen is taken from the manifest's launcher entry rather than a named class,
        // so whichever activity is declared there is the one started.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = start(launcher).get();
        // The latest alert dialog is taken as the agreement, which is shown only while the
        // first-run flag is not yet stored.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        shot("1-agreement.png", welcome, agreement);
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Real time passes before next() idles the looper and reads the screen the welcome
        // activity opened.
        Thread.sleep(2200);
        ActivityController<?> main = start(next(welcome));
        // Lets the main screen's first network answers arrive and draw before it is captured.
        settle(1500);
        shot("2-main-messages.png", main.get(), null);
        tab(main.get(), "我的");
        shot("3-main-me-logged-out.png", main.get(), null);

        // 消息 tab's invite button opens the login screen for a signed-out user
        tab(main.get(), "消息");
        main.get().findViewById(R.id.yaoqing_img).performClick();
        // The main screen is paused and stopped as it would be behind the login screen, so that
        // the later restart runs its return path.
        main.pause().stop();
        ActivityController<?> login = start(next(main.get()));
        login.get().findViewById(R.id.register_tv).performClick();
        Activity register = start(next(login.get())).get();
        // 137 followed by the last eight digits of the current time in milliseconds, zero-padded.
        // For example, 1700000012345 gives 12345 and then "13700012345", which is unlikely to be
        // registered already.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000);
        text(register, R.id.et_p, phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // The get-code tap makes the backend log a code for this phone, and smsCode polls the log
        // until that line appears.
        String code = smsCode(phone);
        text(register, R.id.et_code, code);
        text(register, R.id.et_pwd, "abc123");
        // The invite code can be overridden with -Dlaunch.invite; otherwise "888888" is sent.
        text(register, R.id.et_num, System.getProperty("launch.invite", "888888"));
        register.findViewById(R.id.box).performClick();
        shot("4-register.png", register, null);
        register.findViewById(R.id.tv_r).performClick();
        // Registration counts as done once the register screen finishes itself. await keeps
        // running the looper meanwhile, so the network answer can be handled.
        TestBackend.await(register::isFinishing);

        Activity l = login.get();
        // After type_tv is clicked, code_et is filled with the password that was registered above
        // rather than an SMS code.
        l.findViewById(R.id.type_tv).performClick();
        text(l, R.id.phone_et, phone);
        text(l, R.id.code_et, "abc123");
        l.findViewById(R.id.box).performClick();
        shot("5-login.png", l, null);
        l.findViewById(R.id.toLogin).performClick();
        TestBackend.await(l::isFinishing);

        // Brings the stopped main screen back through restart, start and resume, so it picks up
        // the logged-in state.
        main.restart().start().resume();
        tab(main.get(), "我的");
        TextView name = main.get().findViewById(R.id.username);
        // The username turns into a text starting with 用户 only once the profile has loaded; the
        // screenshot waits for that.
        TestBackend.await(() -> name.getText().toString().startsWith("用户"));
        settle(500);
        shot("6-main-me-logged-in.png", main.get(), null);
        // The phone shown on 我的 has to be the one just registered.
        assertEquals(phone, ((TextView) main.get().findViewById(R.id.phone)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> start(Intent intent) throws Exception {
        // The intent has to name its component explicitly, because Robolectric builds activities
        // from a class that is loaded here by name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and makes the activity visible, so its
        // views are laid out before any click.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent next(Activity from) {
        // Runs queued main-looper work first, since a click may post its startActivity instead of
        // calling it directly.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a second call gives the screen
        // opened after that one, or null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from, i);
        return i;
    }

    /**
     * Idles the looper every 20 ms for the given real time, so that answers posted from network
     * threads in that span get run.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks the bottom tab with that title. */
    private static void tab(Activity a, String title) throws InterruptedException {
        // Throws NullPointerException if no text in the navigation bar matches the title exactly.
        View t = find(a.findViewById(R.id.navigationBar), title);
        ((View) t.getParent()).performClick();
        settle(800);
    }

    /**
     * Depth-first, with children visited in index order. It returns the first TextView whose text
     * equals the given one exactly, or null if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The code the backend logged for the phone ("[sms] phone=... code=..."). */
    private static String smsCode(String phone) throws Exception {
        // Defaults to target/backend.log when -Dlaunch.log is not given.
        File log = new File(System.getProperty("launch.log", "target/backend.log"));
        // The phone is digits only, so it can go into the pattern without quoting.
        Pattern p = Pattern.compile("\\[sms] phone=" + phone + " code=(\\d+)");
        // A one-element array because the lambda below cannot assign a local variable.
        String[] found = new String[1];
        Supplier<Boolean> read = () -> {
            try {
                // The whole log is read again on each try.
                List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        // Later matches overwrite earlier ones, so if the code was sent more than
                        // once the last code logged for this phone wins.
                        found[0] = m.group(1);
                    }
                }
            } catch (Exception e) {
                // A log that cannot be read yet, for example one not created, counts as "not found
                // yet", and polling continues until await's time limit.
                return false;
            }
            return found[0] != null;
        };
        TestBackend.await(read::get);
        return found[0];
    }

    /** The activity's window, and a dialog's window over it, drawn into target/screens/name. */
    private void shot(String name, Activity a, Dialog dialog) throws Exception {
        // Idles first so pending layout and draw work has run. Otherwise the decor view can have
        // zero size and createBitmap would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // A dialog that has never been laid out has width 0. It is then measured at exactly
            // 90% of the activity's width and at most its height; a 360 px window gives a 324 px
            // wide dialog.
            if (d.getWidth() == 0) {
                d.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            }
            // Dims the activity under the dialog with black at alpha 0x99.
            canvas.drawColor(0x99000000);
            // Centres the dialog. With a 360 px window and a 324 px dialog, the x offset is (360 -
            // 324) / 2 = 18.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launch] wrote " + new File(dir, name));
    }
}
