// Stand-in for HMS Scan Kit's result callback of RemoteView (not served here): the codes read.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
