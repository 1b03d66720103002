// Stand-in for Baidu OCR's camera screen (com.baidu.ocr.ui.camera.CameraActivity), which is not
// served. Written from the calls of AuthenticationActivity and RealNameActivity: they start it with
// the extras "outputFilePath" (the file the photo goes to) and "contentType" ("IDCardFront" or
// "IDCardBack"), and on RESULT_OK read "contentType" back and use the file. The photo is taken by
// the system camera (MediaStore.ACTION_IMAGE_CAPTURE) writing through this app's FileProvider
// (authority <package>.FileProvider) into that file. Needs a manifest entry.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class CameraActivity extends Activity {

    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera is open: its result comes to this instance.
            return;
        }
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (outputFilePath == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        File output = new File(outputFilePath);
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", output);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (IllegalArgumentException | ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finishWith(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            finishWith(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
        }
    }

    /** Returns the caller's extras (the file path and the card side) with the result. */
    private void finishWith(int resultCode) {
        Intent result = new Intent();
        result.putExtra(KEY_OUTPUT_FILE_PATH, getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        result.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        setResult(resultCode, result);
        finish();
    }
}
