// Stand-in for the IM SDK's checked exception (the SDK is not available).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
