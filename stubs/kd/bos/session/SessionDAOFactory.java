// Stand-in for the platform: the sessions, in memory.
package kd.bos.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionDAOFactory {
    public static final Map<String, SessionDAO> SESSIONS = new LinkedHashMap<>();

    public static SessionDAO getSessionDAO(String sessionId) {
        return SESSIONS.computeIfAbsent(sessionId, id -> new SessionDAO());
    }
}
