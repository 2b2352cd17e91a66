package com.melredor.tonglehui.util;

import android.content.Context;
import android.util.Log;

/**
 * The push-alias helper: after a login the device's alias is set to the user's id (action 2), at
 * logout it is deleted (action 3), each operation numbered by the caller's sequence counter. No
 * push SDK is in this build, so the alias is kept in DataCache under PUSH_ALIAS_KEY and each
 * operation is written to the log (tag ShareManager) instead of being sent to a push service.
 */
public class ShareManager {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final String PUSH_ALIAS_KEY = "push_alias";
    private static final String TAG = "ShareManager";

    /**
     * Sequence counters the callers raise before each operation and pass along with it.
     */
    public static int requestCode;
    public static int reportCount;
    public static int sequence;
    public static int count;

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * An alias operation; type and action both name it (whichever is set), userId or data is the
     * alias, and the flags mark it as an alias (not tag) operation.
     */
    public static class ReportRecord {
        public int type;
        public int action;
        public String userId;
        public String data;
        public boolean loggedIn;
        public boolean sharing;
        public boolean enabled;
        public boolean success;
    }

    public static class PushMessage {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public static class Message {
        public int type;
        public String content;
        public boolean show;
    }

    public void report(Context context, int sequence, ReportRecord record) {
        handle(context, sequence, record.action != 0 ? record.action : record.type,
                record.userId != null ? record.userId : record.data);
    }

    public void handleAction(Context context, int sequence, PushMessage message) {
        handle(context, sequence, message.action, message.alias);
    }

    public void show(Context context, int sequence, Message message) {
        handle(context, sequence, message.type, message.content);
    }

    private void handle(Context context, int sequence, int action, String alias) {
        DataCache cache = DataCache.getInstance(context);
        switch (action) {
            case ACTION_SET:
                cache.put(PUSH_ALIAS_KEY, alias);
                Log.i(TAG, "sequence " + sequence + ": set alias " + alias);
                break;
            case ACTION_DELETE:
                cache.put(PUSH_ALIAS_KEY, "");
                Log.i(TAG, "sequence " + sequence + ": delete alias " + alias);
                break;
            default:
                Log.w(TAG, "sequence " + sequence + ": unknown alias action " + action);
                break;
        }
    }
}
