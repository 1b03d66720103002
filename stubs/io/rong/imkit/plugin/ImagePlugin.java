// Stands in for RongCloud IM kit's io.rong.imkit.plugin.ImagePlugin (the IM SDK is not served). Here the
// "图片" item of the extension panel opens the system picker for images (ACTION_GET_CONTENT, image/*,
// several allowed); the picked Uris go, in order, to the chat fragment's onImageResult.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

import java.util.LinkedHashMap;

/**
 * Opens the system content picker for several images, and on an OK result hands the picked Uris,
 * in order, to the chat fragment's onImageResult with origin always false. The Uris come from
 * ClipData, or from the single data Uri when ClipData has none.
 */
public class ImagePlugin implements IPluginModule {

    private static final int REQUEST_PICK = 1;

    private Fragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        fragment = currentFragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null
                || !(fragment instanceof ConversationFragment)) {
            return;
        }
        LinkedHashMap<String, Integer> picked = new LinkedHashMap<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    picked.put(uri.toString(), picked.size());
                }
            }
        }
        if (picked.isEmpty() && data.getData() != null) {
            picked.put(data.getData().toString(), 0);
        }
        if (!picked.isEmpty()) {
            ((ConversationFragment) fragment).onImageResult(picked, false);
        }
    }
}
