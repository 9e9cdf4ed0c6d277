// Stand-in for the platform: session queries.
package kd.bos.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionQuery {

    public static List<Map<String, String>> getAllSessions(String accountId, String[] attributeNames) {
        List<Map<String, String>> sessions = new ArrayList<>();
        for (SessionDAO session : SessionDAOFactory.SESSIONS.values()) {
            if (accountId.equals(session.getAttribute("accountId"))) {
                Map<String, String> attributes = new HashMap<>();
                for (String name : attributeNames) {
                    attributes.put(name, session.getAttribute(name));
                }
                sessions.add(attributes);
            }
        }
        return sessions;
    }
}
