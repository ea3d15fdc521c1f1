/*
 * Stand-in for the JallaTix ad SDK (not available; ads are not rebuilt): the SDK's manager. Ad loads run
 * as the SDK's own background task class, com.jallatix.a.b, and answer on the main thread.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;

import com.jallatix.a.b;

import standin.AdScreens;

public class JallaTixManager {
    private static final JallaTixManager INSTANCE = new JallaTixManager();
    private String publisherId;

    public static JallaTixManager getInstance() {
        return INSTANCE;
    }

    public void initJallaTixManager(Activity activity, String publisherId) {
        this.publisherId = publisherId;
    }

    interface Answer {
        void answer(String error);
    }

    /** Checks off the main thread that an ad can be served for the slot; error is null if so. */
    void load(final Context context, final String slotToken, final Answer answer) {
        new b<Void, Void, String>() {
            @Override
            protected String a(Void... params) {
                String refusal = AdScreens.refusal(context, publisherId, slotToken);
                return refusal == null ? null : "network".equals(refusal) ? "network error" : "invalid key";
            }

            @Override
            protected void a(String error) {
                answer.answer(error);
            }
        }.c();
    }
}
