package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager; the push service can't be had here. The client id
 * is a 32-hex-digit id made on first need and kept in the app's SharedPreferences "stub_getui"
 * (key "clientid"), so it stays the same across runs. Feedback messages are only recorded.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<Feedback> feedback = new ArrayList<Feedback>();

    /** One recorded sendFeedbackMessage call. */
    public static final class Feedback {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        Feedback(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Does nothing but make sure the client id exists. */
    public void initialize(Context context) {
        getClientid(context);
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("stub_getui", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).commit();
        }
        return id;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionId) {
        feedback.add(new Feedback(taskid, messageid, actionId));
        return true;
    }

    /** The feedback messages sent so far, oldest first. */
    public synchronized List<Feedback> getSentFeedback() {
        return Collections.unmodifiableList(new ArrayList<Feedback>(feedback));
    }
}
