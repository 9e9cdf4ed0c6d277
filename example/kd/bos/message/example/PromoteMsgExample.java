/*
 * Seeds the in-memory records for one run, runs MsgSearchTimedTask once, then prints what the
 * message center took and each notice's saved messageid and sendstatus. The seed is three users,
 * content in two locales for each of three notices, and three notices that differ in their
 * recipients. The record, save and rows helpers are public and static because the tests import
 * them to seed the same store. record builds an object from name/value pairs, save copies it into
 * the store under its id, and rows wraps one id as a multi-select value.
 */
package kd.bos.message.example;

import java.util.HashMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.message.schedule.MsgSearchTimedTask;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/**
 * Plays the scheduler's part: fills the platform stand-in, runs MsgSearchTimedTask once and prints the result.
 */
public class PromoteMsgExample {

    public static void main(String[] args) {
        RequestContext context = new RequestContext(1L, "demo");
        RequestContext.set(context);
        DynamicObjectCollection recipients = new DynamicObjectCollection();
        // Each pass adds one row to the shared recipients list, so notice 1 ends with users 1, 2
        // and 3. The en_US content uses id + 10 (11 to 13) because records are keyed by id, and a
        // shared id would replace the zh_CN row.
        for (long id = 1; id <= 3; id++) {
            save("bos_user", "id", id);
            recipients.addAll(rows(id));
            save("msg_notice_content_lang", "id", id, "notice_id", id, "localeid", "zh_CN", "content", "内容" + id);
            save("msg_notice_content_lang", "id", id + 10, "notice_id", id, "localeid", "en_US", "content", "content " + id);
        }
        LocaleString title = new LocaleString();
        title.setItem("zh_CN", "通知");
        save("msg_notice", "id", 1L, "title", title, "validTime", 5L, "user", recipients);
        // Notice 2 goes to everyone, while notice 3 names no recipients and no validTime.
        save("msg_notice", "id", 2L, "title", title, "validTime", 5L, "toall", true);
        save("msg_notice", "id", 3L, "title", title);

        new MsgSearchTimedTask().execute(context, new HashMap<>());

        for (MessageInfo message : MessageCenterServiceHelper.MESSAGES) {
            System.out.println("message center received: " + SerializationUtils.toJsonString(message));
        }
        // The store holds copies, so the saved state is read back from the store and not from the
        // objects built above.
        for (DynamicObject notice : BusinessDataServiceHelper.STORE.get("msg_notice").values()) {
            System.out.println("msg_notice " + notice.getPkValue() + ": messageid=" + notice.getLong("messageid")
                    + ", sendstatus=" + notice.getInt("sendstatus"));
        }
    }

    public static DynamicObject record(String entityName, Object... namesAndValues) {
        DynamicObject record = new DynamicObject(entityName);
        // Names and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a
        // repeated name keeps its first position but takes the later value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    public static void save(String entityName, Object... namesAndValues) {
        // The record must carry an id of the same type as the others in its entity, because the
        // store sorts records by that key.
        SaveServiceHelper.save(new DynamicObject[]{record(entityName, namesAndValues)});
    }

    /** One multi-select row: its pkid, its seq, then the selected id at index 2. */
    public static DynamicObjectCollection rows(Object id) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.add(record("row", "pkid", id, "seq", 1, "fbasedataid_id", id));
        return rows;
    }
}
