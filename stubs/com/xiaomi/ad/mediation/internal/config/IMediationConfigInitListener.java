/*
 * Stand-in for the mediation ad SDK's init listener (outside code, served only as an AAR).
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
