package com.baidu.mobads.h;

import android.text.TextUtils;

class r implements Runnable {
    final q a_4;

    r(q outer) {
        this.a_4 = outer;
    }

    // Reports a saved crash trace, if there is one.
    @Override
    public void run() {
        try {
            String trace = q.access$3000(this.a_4, "key_crash_trace");
            String ad = q.access$3000(this.a_4, "key_crash_ad");
            if(!TextUtils.isEmpty(trace)) {
                com.baidu.mobads.c.a.a().a(q.access$3000(this.a_4, "key_crash_source"), trace, ad);
                this.a_4.d();
            }

        }
        catch(Exception e) {
            com.baidu.mobads.j.m.a().f().e(e);
        }
    }
}
