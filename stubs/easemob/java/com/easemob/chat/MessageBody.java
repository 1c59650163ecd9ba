// Stand-in for the IM SDK's message body base type (the SDK is not available).
package com.easemob.chat;

public abstract class MessageBody {
}
