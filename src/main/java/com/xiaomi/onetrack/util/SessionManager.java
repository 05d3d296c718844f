package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * 会话：进程内一个会话 id
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
