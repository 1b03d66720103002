// Stands in for RongCloud IM's io.rong.message.ImageMessage (the IM SDK is not served). Here it carries a
// picked image by its Uri (there is no upload server: the local Uri is what is kept); the chat screen
// shows it in an ImageView. Encoded as UTF-8 JSON {"thumUri","localUri"}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "rc:image", flag = MessageTag.PERSIST | MessageTag.COUNT)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("thumUri")) {
                thumUri = Uri.parse(json.getString("thumUri"));
            }
            if (json.has("localUri")) {
                localUri = Uri.parse(json.getString("localUri"));
            }
        } catch (JSONException e) {
            thumUri = null;
        }
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("thumUri", thumUri == null ? null : thumUri.toString());
            json.put("localUri", localUri == null ? null : localUri.toString());
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumUri == null ? null : thumUri.toString());
        dest.writeString(localUri == null ? null : localUri.toString());
    }
}
