// Stands in for RongCloud IM kit's io.rong.imkit.plugin.IPluginModule (the IM SDK is not served). Here it
// is one item of the chat screen's "+" extension panel: icon, title, click (with the chat fragment and
// the RongExtension it sits in) and the result of an activity the item started.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
