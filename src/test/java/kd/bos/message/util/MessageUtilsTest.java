/*
 * Checks MessageUtils against seeded users and notice content. The tests cover turning a notice
 * record into a sent MessageInfo, refusals raised as KDException with fixed messages, sending a
 * prepared MessageInfo and wrapping a message center failure. They also cover the content and user
 * look-ups and the content length limit. setUp clears the static store and message list so that
 * ids and positions start again from 1.
 */
package kd.bos.message.util;

import static kd.bos.message.example.PromoteMsgExample.record;
import static kd.bos.message.example.PromoteMsgExample.rows;
import static kd.bos.message.example.PromoteMsgExample.save;
import static kd.bos.servicehelper.workflow.MessageCenterServiceHelper.MESSAGES;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;

public class MessageUtilsTest {

    @Before
    public void setUp() {
        BusinessDataServiceHelper.STORE.clear();
        MESSAGES.clear();
        // Users 1 and 2 are in org 10 with type "1", and user 3 is in org 20 with type "2". Only
        // user 1 has a phone. Notice 7 has zh_CN and en_US content, while notice 8's single row
        // must not appear in notice 7's results.
        save("bos_user", "id", 1L, "org", 10L, "usertype", "1", "phone", "139");
        save("bos_user", "id", 2L, "org", 10L, "usertype", "1");
        save("bos_user", "id", 3L, "org", 20L, "usertype", "2");
        save("msg_notice_content_lang", "id", 71L, "notice_id", 7L, "localeid", "zh_CN", "content", "内容");
        save("msg_notice_content_lang", "id", 72L, "notice_id", 7L, "localeid", "en_US", "content", "text");
        save("msg_notice_content_lang", "id", 81L, "notice_id", 8L, "localeid", "en_US", "content", "other");
    }

    @Test
    public void sendsRecordWithContentParamsAndRecipients() {
        LocaleString title = new LocaleString();
        title.setItem("zh_CN", "标题");
        // The recipients come from three sources: user 2 directly, org 10, and user type "2".
        DynamicObject notice = record("msg_notice", "id", 7L, "title", title,
                "msgtype", record("msg_type", "number", "notice"), "msgchannel", record("msg_channel", "number", "email"),
                "showType", 2, "validTime", 5L, "user", rows(2L), "adminorg", rows(10L), "usertype", rows("2"));

        // The message list was cleared, so the first message sent gets id 1.
        assertEquals(1L, MessageUtils.sendMessage(notice));
        MessageInfo sent = MESSAGES.get(0);
        assertEquals(title, sent.getMessageTitle());
        assertEquals("{en_US=text, zh_CN=内容}", sent.getMessageContent().toString());
        assertEquals("notice/email", sent.getType() + "/" + sent.getNotifyType());
        // A validTime of 5 is expected as a timeOut of 300000, which is 5 × 60000.
        assertEquals("{systemNotice={showType=2, timeOut=300000}}", sent.getParams().toString());
        // User 2 comes first from the direct list. Org 10 then gives 1 and 2, where 2 is not
        // repeated, and type "2" adds 3. This means duplicates are dropped and first-seen order is
        // kept.
        assertEquals(Arrays.asList(2L, 1L, 3L), sent.getUserIds());
        // The address is the default context URL plus the detail form and notice id 7.
        assertEquals("http://localhost:8080/ierp/index.html?formId=msg_notice_detail&msgNoticeId=7", sent.getContentUrl());
    }

    @Test
    public void refusesSentRecordAndRecordWithoutRecipients() {
        // A notice with a message id and status 1 is refused even though it goes to everyone.
        DynamicObject sentNotice = record("msg_notice", "id", 7L, "toall", true, "messageid", 5L, "sendstatus", 1);
        assertRefused("消息已发送，请勿重复操作。", () -> MessageUtils.sendMessage(sentNotice));
        // Type "9" matches no user, so the list of recipients ends up empty.
        DynamicObject noRecipients = record("msg_notice", "id", 7L, "usertype", rows("9"));
        assertRefused("无可推送人员。", () -> MessageUtils.sendMessage(noRecipients));
    }

    @Test
    public void sendsPreparedMessageAndWrapsMessageCenterFailure() {
        MessageInfo toAll = new MessageInfo();
        toAll.setToAll(true);
        assertEquals(1L, MessageUtils.sendMessage(toAll));
        // The message center throws IllegalArgumentException("no receiver"), and sendMessage is
        // expected to rethrow it as a KDException with the reason appended.
        assertRefused("消息推送失败，no receiver", () -> MessageUtils.sendMessage(new MessageInfo()));
    }

    private static void assertRefused(String message, Runnable send) {
        try {
            send.run();
            // fail() throws AssertionError, which is not a KDException, so a send that does not
            // throw still fails the test.
            fail();
        } catch (KDException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void looksUpContentAndUsers() {
        // Keys are the content rows' own ids, so row 81 of notice 8 is left out.
        assertEquals("[71, 72]", MessageUtils.getNoticeContent(7L).keySet().toString());
        assertEquals("[1, 2]", MessageUtils.getUserIdsByUserTypes(Arrays.asList("1")).toString());
        // A phone that matches no user is skipped and does not cause an error.
        assertEquals("[1]", MessageUtils.getUserIdsByPhones(Arrays.asList("139", "138")).toString());
    }

    @Test
    public void limitsContentTo524288Characters() {
        // The string holds 524288 NUL characters. Exactly that length is within the limit, one
        // more character is beyond it, and null counts as within.
        String content = new String(new char[524288]);
        assertFalse(MessageUtils.isMessageContentBeyondLimit(content));
        assertTrue(MessageUtils.isMessageContentBeyondLimit(content + "x"));
        assertFalse(MessageUtils.isMessageContentBeyondLimit(null));
    }
}
