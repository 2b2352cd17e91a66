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
     * The sequence counter the callers raise before each operation and pass along with it.
     */
    public static int sequence;

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * An alias operation: action 2 sets the alias, 3 deletes it; isAliasAction marks it as an alias
     * (not tag) operation.
     */
    public static class PushMessage {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, PushMessage message) {
        DataCache cache = DataCache.getInstance(context);
        switch (message.action) {
            case ACTION_SET:
                cache.put(PUSH_ALIAS_KEY, message.alias);
                Log.i(TAG, "sequence " + sequence + ": set alias " + message.alias);
                break;
            case ACTION_DELETE:
                cache.put(PUSH_ALIAS_KEY, "");
                Log.i(TAG, "sequence " + sequence + ": delete alias " + message.alias);
                break;
            default:
                Log.w(TAG, "sequence " + sequence + ": unknown alias action " + message.action);
                break;
        }
    }
}
