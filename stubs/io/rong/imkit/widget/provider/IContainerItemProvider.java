// Stands in for RongCloud IM kit's io.rong.imkit.widget.provider.IContainerItemProvider (the IM SDK is not
// served). Here MessageProvider is the base of the app's item providers: the chat screen's list asks the
// provider registered for a content class (RongIM.registerMessageTemplate) to build (newView), fill
// (bindView) and handle taps on (onItemClick) that message's view.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, UIMessage message);

        /** One-line text for the message, as a conversation list shows it. */
        public abstract Spannable getContentSummary(T content);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
