/*
 * Callback contract for ad events: initialization success, then per-unit readiness, errors with a
 * code and message, display, open, reward and close.
 */
package com.valvatec.sdk.listener;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface MessageCallBackListerner {

    void initSuccessful();

    void ready(@NonNull String unitId);

    void error(@NonNull String unitId, int code, String message);

    void shown(@NonNull String unitId);

    void rewared(@NonNull String unitId);

    void closed(@NonNull String unitId);

    void opened(@NonNull String unitId);
}
