// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector), which is served only for
// AndroidX. Written from its callers (AuthenticationActivity, ChangeHospitalActivity,
// GuWenDetailActivity, PublishActivity, RealNameActivity, UserDetailActivity, UserDeailAdapter):
// - create(activity).openGallery(kind)...forResult(code) starts the system picker (GalleryRequest);
// - obtainMultipleResult(data) turns the picker's answer (data / clipData URIs) into LocalMedia with
//   a file path the callers can load and upload (content:// items are copied into the cache dir)
//   and the MIME type;
// - themeStyle(..).openExternalPreview(position, list) shows the images full screen, swipeable;
// - externalPictureVideo / externalPictureAudio hand the file or URL to the system's player.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {

    /** The last request started, read back when its result is turned into LocalMedia. */
    static GalleryRequest sLastRequest;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts an option chain for a pick of the given kind (PictureMimeType.ofImage / ofAll). */
    public GalleryRequest openGallery(int chooseMode) {
        return new GalleryRequest(activity, chooseMode);
    }

    /** The theme of the library's own screens; the preview here is plain black, so it is not used. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Shows the items' images full screen from position on, swipeable, closed by a tap. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        final List<LocalMedia> items = medias == null ? new ArrayList<LocalMedia>() : new ArrayList<>(medias);
        if (items.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        indicator.setPadding(0, 24, 0, 24);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                String path = items.get(position).getPath();
                if (path != null) {
                    Glide.with(activity).load(path).into(image);
                }
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + items.size());
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        root.addView(indicator, indicatorParams);

        int start = Math.max(0, Math.min(position, items.size() - 1));
        pager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + items.size());
        dialog.setContentView(root);
        dialog.show();
    }

    /** Plays the video at path (a local file or a URL) in the system's player. */
    public void externalPictureVideo(String path) {
        openExternal(path, "video/*");
    }

    /** Plays the audio at path (a local file or a URL) in the system's player. */
    public void externalPictureAudio(String path) {
        openExternal(path, "audio/*");
    }

    private void openExternal(String path, String type) {
        if (path == null || path.isEmpty()) {
            return;
        }
        Uri uri;
        if (path.contains("://")) {
            uri = Uri.parse(path);
        } else {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", new File(path));
            } catch (IllegalArgumentException e) {
                Toast.makeText(activity, "无法打开该文件", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以播放的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The items of a pick: those passed with selectionMedia first, then each picked URI (clipData
     * for several, data for one), at most maxSelectNum new ones (one unless the mode is MULTIPLE).
     * A file:// URI keeps its path; a content:// item is copied into
     * cacheDir/picture_selector/ and that copy's path is given. getPictureType() is the MIME type.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads the picked list from the result intent's extras. Here the list is
        // rebuilt from the returned URIs and from sLastRequest, the request that forResult started
        // last. A result for an earlier request is therefore read with the options
        // (selectionMedia, count, mode) of the latest one.
        GalleryRequest request = sLastRequest;
        List<LocalMedia> result = new ArrayList<>();
        if (request != null) {
            result.addAll(request.selectionMedia);
        }
        // With no data, as on a cancelled pick, the items passed with selectionMedia still come
        // back here, whereas the library gives an empty list.
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        int limit = Integer.MAX_VALUE;
        int chooseMode = PictureMimeType.ofImage();
        Context context = null;
        if (request != null) {
            limit = request.selectionMode == PictureConfig.MULTIPLE ? request.maxSelectNum : 1;
            chooseMode = request.chooseMode;
            context = request.getActivity().getApplicationContext();
        }
        long stamp = System.currentTimeMillis();
        int added = 0;
        for (int i = 0; i < uris.size() && added < limit; i++) {
            LocalMedia media = toLocalMedia(context, uris.get(i), chooseMode, stamp + "_" + i);
            if (media != null) {
                result.add(media);
                added++;
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Context context, Uri uri, int chooseMode, String tag) {
        String scheme = uri.getScheme();
        String path;
        String type = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if (context == null) {
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            type = resolver.getType(uri);
            String name = displayName(resolver, uri);
            if (name == null || name.isEmpty()) {
                String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                name = "media" + (extension == null ? "" : "." + extension);
            }
            File dir = new File(context.getCacheDir(), "picture_selector");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File copy = new File(dir, tag + "_" + name.replace('/', '_'));
            if (!copyTo(resolver, uri, copy)) {
                return null;
            }
            path = copy.getAbsolutePath();
        } else {
            path = uri.toString();
        }
        if (path == null) {
            return null;
        }
        if (type == null || type.isEmpty()) {
            type = typeFromName(path, chooseMode);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(type);
        return media;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean copyTo(ContentResolver resolver, Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The MIME type by file extension; for an unknown one, a still image unless videos were asked for. */
    private static String typeFromName(String path, int chooseMode) {
        int dot = path.lastIndexOf('.');
        String extension = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type != null) {
            return type;
        }
        switch (extension) {
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "webm":
                return "video/webm";
            case "mkv":
                return "video/x-matroska";
            case "mov":
                return "video/quicktime";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
            case "aac":
                return "audio/aac";
            case "amr":
                return "audio/amr";
            case "wav":
                return "audio/x-wav";
            case "ogg":
                return "audio/ogg";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            default:
                return chooseMode == PictureMimeType.ofImage() ? "image/jpeg" : "image/*";
        }
    }
}
