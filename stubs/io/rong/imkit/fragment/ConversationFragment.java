// Stands in for RongCloud IM kit's io.rong.imkit.fragment.ConversationFragment (the IM SDK is not
// served). Here it is the chat screen, a support Fragment built in code: a ListView of the connected
// user's messages in one conversation (adapter from onResolveAdapter) above a RongExtension input bar
// with the "+" panel. The conversation comes from the Uri rong://<package>/conversation/<type>?targetId=
// given with setUri (or, until then, the hosting activity's intent data). The list reloads from the
// in-process IM store whenever something is posted to RongContext's event bus, and a reload while
// the fragment is resumed marks the conversation read. Picked images (onImageResult) are sent as
// ImageMessages unless a subclass overrides it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationFragment extends Fragment {

    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private ListView mListView;
    private MessageListAdapter mAdapter;
    private RongExtension mExtension;

    private final RongContext.EventBus.Subscriber mSubscriber = new RongContext.EventBus.Subscriber() {
        @Override
        public void onEvent(Object event) {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        mUri = uri;
        if (getView() != null && uri != null) {
            initFragment(uri);
        }
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Opens the conversation the Uri names and shows its messages. */
    protected void initFragment(Uri uri) {
        String type = uri.getLastPathSegment();
        mConversationType = type == null ? null : Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        mExtension.setConversation(mConversationType, mTargetId);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        mListView = new ListView(context);
        mListView.setTag("rc_list");
        mListView.setDivider(null);
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = onResolveAdapter(context);
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mExtension = new RongExtension(context, this);
        root.addView(mExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongContext.getInstance().getEventBus().register(mSubscriber);
        if (mUri == null && getActivity() != null && getActivity().getIntent() != null) {
            Uri data = getActivity().getIntent().getData();
            if (data != null && "rong".equals(data.getScheme())) {
                mUri = data;
            }
        }
        if (mUri != null) {
            initFragment(mUri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(mSubscriber);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mExtension == null || !mExtension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Images picked in the extension panel: keys are image Uris in picking order. Sends each one as
     * an ImageMessage to this conversation.
     */
    public void onImageResult(LinkedHashMap<String, Integer> checkedMap, boolean origin) {
        if (mConversationType == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : checkedMap.entrySet()) {
            Uri uri = Uri.parse(entry.getKey());
            RongIMClient.getInstance().sendImageMessage(mConversationType, mTargetId, ImageMessage.obtain(uri, uri), null, null,
                    new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }

                        @Override
                        public void onProgress(Message message, int progress) {
                        }
                    });
        }
    }

    private void refresh() {
        if (mAdapter == null || mConversationType == null || mTargetId == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        List<Message> messages = client.getHistoryMessages(mConversationType, mTargetId);
        if (isResumed()) {
            client.clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
        mAdapter.setMessages(messages);
        if (!messages.isEmpty()) {
            mListView.setSelection(messages.size() - 1);
        }
    }
}
