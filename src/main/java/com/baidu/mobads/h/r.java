package com.baidu.mobads.h;

import android.text.TextUtils;

class r implements Runnable {
    final q store;

    r(q outer) {
        this.store = outer;
    }

    // Reports a saved crash trace, if there is one.
    @Override
    public void run() {
        try {
            String trace = q.saved(this.store, "key_crash_trace");
            String ad = q.saved(this.store, "key_crash_ad");
            if(!TextUtils.isEmpty(trace)) {
                com.baidu.mobads.c.a.a().a(q.saved(this.store, "key_crash_source"), trace, ad);
                this.store.d();
            }

        }
        catch(Exception e) {
            com.baidu.mobads.j.m.a().f().e(e);
        }
    }
}
