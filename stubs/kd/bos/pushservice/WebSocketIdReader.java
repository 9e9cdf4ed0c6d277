// Stand-in for the platform: web socket sessions.
package kd.bos.pushservice;

import kd.bos.session.SessionDAOFactory;

public class WebSocketIdReader {

    public static String[] getWSSessionIdByUser(String accountId, String userId) {
        return SessionDAOFactory.SESSIONS.entrySet().stream()
                .filter(e -> accountId.equals(e.getValue().getAttribute("accountId"))
                        && userId.equals(e.getValue().getAttribute("userId")))
                .map(e -> e.getKey())
                .toArray(String[]::new);
    }
}
