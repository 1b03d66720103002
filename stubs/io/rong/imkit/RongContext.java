// Stands in for RongCloud IM kit's io.rong.imkit.RongContext (the IM SDK is not served). Here it holds
// the kit's shared state in the app's process: the app's send listener, the registered message
// templates (item providers), the user info cache and provider, and an event bus. The in-process IM
// store posts every stored message to the bus; open chat screens subscribe and reload their list; the
// app posts sent/failed/progress events to it as well.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext {

    /** Passes posted events to its subscribers on the main thread. */
    public static class EventBus {

        public interface Subscriber {
            void onEvent(Object event);
        }

        private final List<Subscriber> subscribers = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(event);
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(event);
                    }
                });
            }
        }

        private void dispatch(Object event) {
            List<Subscriber> copy;
            synchronized (subscribers) {
                copy = new ArrayList<>(subscribers);
            }
            for (Subscriber s : copy) {
                s.onEvent(event);
            }
        }

        public void register(Subscriber subscriber) {
            synchronized (subscribers) {
                if (!subscribers.contains(subscriber)) {
                    subscribers.add(subscriber);
                }
            }
        }

        public void unregister(Subscriber subscriber) {
            synchronized (subscribers) {
                subscribers.remove(subscriber);
            }
        }
    }

    private static RongContext instance;

    private final EventBus eventBus = new EventBus();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private RongIM.OnSendMessageListener sendMessageListener;
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private Context context;

    public static synchronized RongContext getInstance() {
        if (instance == null) {
            instance = new RongContext();
        }
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public RongIM.OnSendMessageListener getOnSendMessageListener() {
        return sendMessageListener;
    }

    void setOnSendMessageListener(RongIM.OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    void setContext(Context context) {
        this.context = context;
    }

    /** The application context given to RongIM.init, or null before it. */
    public Context getContext() {
        return context;
    }

    synchronized void registerTemplate(Class<? extends MessageContent> type, IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(type, provider);
    }

    /** The item provider registered for a content class, or null. */
    public synchronized IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }

    synchronized void refreshUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            userInfoCache.put(info.getUserId(), info);
        }
    }

    /**
     * A user's info from the cache, else from the app's provider (cached when the app asked so); may be null.
     * Info is kept and shown under the id it carries: what the provider answers for another id is not this user's.
     */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
            provider = userInfoProvider;
        }
        UserInfo info = provider == null ? null : provider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            refreshUserInfo(info);
        }
        return info != null && userId != null && userId.equals(info.getUserId()) ? info : null;
    }
}
