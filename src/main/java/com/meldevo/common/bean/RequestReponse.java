package com.meldevo.common.bean;

import java.util.List;

/**
 * Base of every reply: result is "ok" on success; message holds [0] the error text and [1] the
 * text to show the user.
 */
public class RequestReponse {

    private String result;
    private List<String> message;

    public String getResult() {
        return result;
    }

    public boolean isResultOk() {
        return "ok".equals(result);
    }

    public List<String> getMessage() {
        return message;
    }

    public String getMessageToPrompt() {
        if (message == null || message.isEmpty()) {
            return "";
        }
        if (message.size() > 1 && message.get(1) != null && message.get(1).length() > 0) {
            return message.get(1);
        }
        return message.get(0) == null ? "" : message.get(0);
    }
}
