package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.ocr.ui.camera.CameraActivity;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test help: pictures as the system camera takes them. */
final class CameraShot {
    private CameraShot() {
    }

    /** A 1x1 grey PNG with a tEXt chunk per keyword/text pair (what the OCR stand-in reads). */
    static byte[] png(String... keywordText) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0});
        for (int i = 0; i + 1 < keywordText.length; i += 2) {
            chunk(out, "tEXt", (keywordText[i] + "\0" + keywordText[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        Deflater d = new Deflater();
        d.setInput(new byte[]{0, (byte) 0x80});
        d.finish();
        byte[] z = new byte[64];
        int n = d.deflate(z);
        chunk(out, "IDAT", java.util.Arrays.copyOf(z, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** Answers the system camera intent that activity just started: the picture goes to its EXTRA_OUTPUT. */
    static void capture(Activity activity, byte[] picture) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes through the app's FileProvider (paths "external" and "files")
        String root = out.getPathSegments().get(0);
        File dir = root.equals("external") ? Environment.getExternalStorageDirectory() : activity.getFilesDir();
        try (OutputStream o = new FileOutputStream(new File(dir, out.getPath().substring(root.length() + 2)))) {
            o.write(picture);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Runs the OCR camera screen that caller just started, the camera taking picture, and returns its result. */
    static void idCard(Activity caller, byte[] picture) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        capture(camera, picture);
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(camera).getResultCode(), result);
    }

    /** Picks 拍照 in the screen's photo dialog, takes the picture, and lets the system crop screen keep it whole. */
    static void photoAndCrop(Activity activity, byte[] picture) throws IOException {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        capture(activity, picture);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(out.getPath())) {
            o.write(picture);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }
}
