// Stand-in for Acp of the mylhyl Acp permission library under its short name a_2 (not served by
// any registry here): a = getInstance, a(options, listener) = request.
package com.mylhyl.acp;

import android.content.Context;

public class a_2 {

    private final Acp acp;

    private a_2(Acp acp) {
        this.acp = acp;
    }

    public static a_2 a(Context context) {
        return new a_2(Acp.getInstance(context));
    }

    public void a(d options, b listener) {
        acp.request(options, listener);
    }
}
