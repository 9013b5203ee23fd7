// Stand-in for AcpListener of the mylhyl Acp permission library (not served by any registry here).
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** Every permission asked for is granted. */
    void onGranted();

    /** The permissions that stay denied. */
    void onDenied(List<String> permissions);
}
