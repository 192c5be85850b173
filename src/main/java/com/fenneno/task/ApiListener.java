/*
 * Callback pair through which a JSONTask reports its outcome: success, or an error code with its
 * message.
 */
package com.fenneno.task;

/**
 * JSONTaskの結果を受け取る。どちらもメインスレッドで呼ばれる
 */
public interface ApiListener {
    void onApiSuccess(JSONTask task);

    void onApiError(JSONTask task, String code, String message);
}
