package com.bellelia.ymgw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bellelia.ymgw.common.BaseParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared helpers.
 */
public class CommonUtil {

    /**
     * Saves bmp as a PNG in the app's picture folder (BaseParams.FILE), asks the media scanner to
     * add it to the gallery and tells the user the outcome with a toast.
     *
     * @return the saved file, or null when nothing was saved
     */
    public static File saveBitmap2file(Bitmap bmp, Context context) {
        if (bmp == null) {
            ToastUtil.ToastMsgShort(context, "保存失败");
            return null;
        }
        File dir = new File(BaseParams.FILE);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.ToastMsgShort(context, "保存失败");
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.ToastMsgShort(context, "保存失败");
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.ToastMsgShort(context, "已保存到相册");
        return file;
    }
}
