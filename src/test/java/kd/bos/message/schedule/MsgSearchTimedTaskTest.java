/*
 * Runs MsgSearchTimedTask against four seeded notices and checks which ones reach the message
 * center and what each one is saved as. A second test checks that a class named in the
 * BOS_SVC_PORTAL_MSG_POSITION system property replaces the default push service. The store and the
 * message list are static, so setUp clears them before each test, and tearDown clears the property
 * so that a plug-in never carries into another test.
 */
package kd.bos.message.schedule;

import static kd.bos.message.example.PromoteMsgExample.rows;
import static kd.bos.message.example.PromoteMsgExample.save;
import static kd.bos.servicehelper.workflow.MessageCenterServiceHelper.MESSAGES;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.message.service.IPromoteMsgService;
import kd.bos.message.service.factory.PromoteMsgServiceFactory;
import kd.bos.message.service.impl.PromoteMsgService;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MsgSearchTimedTaskTest {
    private static final String EXTENSION_POINT = "BOS_SVC_PORTAL_MSG_POSITION";

    /**
     * This must stay a static nested class with a no-argument constructor, because the plug-in is
     * created by reflection from its name. runs is never reset, so the count of 1 holds only while
     * a single test runs the plug-in once.
     */
    public static class CountingPlugin implements IPromoteMsgService {
        static int runs;

        @Override
        public void sendPromoteMsg() {
            runs++;
        }
    }

    @Before
    public void setUp() {
        BusinessDataServiceHelper.STORE.clear();
        MESSAGES.clear();
        // Notice 1 has one user (5) and no status, notice 2 goes to everyone with status 0, notice
        // 3 has no recipients, and notice 4 is already sent with message id 9.
        save("msg_notice", "id", 1L, "user", rows(5L));
        save("msg_notice", "id", 2L, "toall", true, "sendstatus", 0);
        save("msg_notice", "id", 3L);
        save("msg_notice", "id", 4L, "toall", true, "messageid", 9L, "sendstatus", 1);
    }

    @After
    public void tearDown() {
        System.clearProperty(EXTENSION_POINT);
    }

    private static String state(long id) {
        // A missing messageid or sendstatus reads as 0, so an untouched record shows as 0/0.
        DynamicObject notice = BusinessDataServiceHelper.STORE.get("msg_notice").get(id);
        return notice.getLong("messageid") + "/" + notice.getInt("sendstatus");
    }

    @Test
    public void pushesEachWaitingNoticeOnceAndSavesItAsSent() {
        new MsgSearchTimedTask().execute(null, null);
        // The second run must send nothing new, which is why only two messages are expected.
        new MsgSearchTimedTask().execute(null, null);

        assertEquals(2, MESSAGES.size());
        assertEquals("[5]", MESSAGES.get(0).getUserIds().toString());
        assertTrue(MESSAGES.get(1).isToAll());
        // Message ids are positions plus one, so notice 1 gets 1 and notice 2 gets 2. Notice 3
        // stays 0/0, and notice 4 keeps 9/1.
        assertEquals("1/1 2/1 0/0 9/1", state(1) + " " + state(2) + " " + state(3) + " " + state(4));
    }

    @Test
    public void extensionPointPluginReplacesDefaultService() {
        assertTrue(PromoteMsgServiceFactory.getPromoteMsgService() instanceof PromoteMsgService);
        // A class that cannot be found makes the reflective load fail, and the factory is expected
        // to fall back to the default service.
        System.setProperty(EXTENSION_POINT, "no.such.Plugin");
        assertTrue(PromoteMsgServiceFactory.getPromoteMsgService() instanceof PromoteMsgService);

        System.setProperty(EXTENSION_POINT, CountingPlugin.class.getName());
        new MsgSearchTimedTask().execute(null, null);
        assertEquals(1, CountingPlugin.runs);
        // The plug-in replaces the default service outright: it runs once, and none of the seeded
        // unsent notices is sent.
        assertTrue(MESSAGES.isEmpty());
    }
}
