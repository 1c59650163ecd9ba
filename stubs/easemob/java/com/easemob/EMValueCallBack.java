// Stand-in for the IM SDK's value callback (the SDK is not available).
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
