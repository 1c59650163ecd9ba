// Stand-in for the IM SDK's operation callback (the SDK is not available); see com.easemob.chat.IMStore.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
