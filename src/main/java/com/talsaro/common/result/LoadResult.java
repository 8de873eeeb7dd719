package com.talsaro.common.result;

/**
 * The outcome of a load: success, or the message of what went wrong.
 */
public class LoadResult {
    private final boolean success;
    private final String message;

    public LoadResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
