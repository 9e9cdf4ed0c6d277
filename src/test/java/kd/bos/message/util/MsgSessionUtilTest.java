/*
 * Seeds four sessions and a request context for user 1 in account "acct". It then checks the JSON
 * built for a web socket action, the online user ids, and how sessions are grouped first by
 * language and then by user. setUp clears the static session map because the map outlives each
 * test.
 */
package kd.bos.message.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.session.SessionDAO;
import kd.bos.session.SessionDAOFactory;

public class MsgSessionUtilTest {

    @Before
    public void setUp() {
        SessionDAOFactory.SESSIONS.clear();
        RequestContext.set(new RequestContext(1L, "acct"));
        // s1 and s2 belong to user 2 (s1 in en_US, s2 with no language), s3 has a non-numeric
        // user, and s4 is in another account.
        session("s1", "acct", "2", "en_US");
        session("s2", "acct", "2", null);
        session("s3", "acct", "abc", null);
        session("s4", "other", "3", null);
    }

    private static void session(String sessionId, String accountId, String userId, String language) {
        SessionDAO session = SessionDAOFactory.getSessionDAO(sessionId);
        session.setAttribute("accountId", accountId);
        session.setAttribute("userId", userId);
        session.setAttribute("language", language);
    }

    @Test
    public void buildsWebSocketAction() {
        assertEquals("[{\"p\":[1,\"x\"],\"a\":\"show\"}]", MsgSessionUtil.buildWebSocketAction("show", Arrays.asList(1, "x")));
        // A single value is wrapped in a one-element list, while a list is used as given.
        assertEquals("[{\"p\":[\"x\"],\"a\":\"show\"}]", MsgSessionUtil.buildWebSocketAction("show", "x"));
    }

    @Test
    public void onLineUsersAreCurrentUserAndNumericSessionUsers() {
        List<Long> userIds = MsgSessionUtil.getOnLineUserIds();
        // Order is not part of the contract, so the ids are sorted before comparing.
        Collections.sort(userIds);
        // User 1 counts as the current user even without a session, and user 2 appears once
        // despite having two sessions. The non-numeric user and the other account are left out.
        assertEquals(Arrays.asList(1L, 2L), userIds);
    }

    @Test
    public void groupsSessionsByLanguageThenUser() {
        // s2 has no language and falls under zh_CN, the default language. User 5 has no session
        // and does not appear.
        assertEquals("{en_US={2=[s1]}, zh_CN={2=[s2]}}", MsgSessionUtil.getUserSessionLangGroupInfo(Arrays.asList(2L, 5L), false).toString());
    }
}
