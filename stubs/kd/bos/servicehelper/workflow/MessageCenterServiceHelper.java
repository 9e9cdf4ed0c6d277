// Stand-in for the platform: the message center.
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.List;

import kd.bos.util.CollectionUtils;
import kd.bos.workflow.engine.msg.info.MessageInfo;

public class MessageCenterServiceHelper {
    /** The messages taken, each one's id being its position plus one. */
    public static final List<MessageInfo> MESSAGES = new ArrayList<>();

    public static synchronized long sendMessage(MessageInfo messageInfo) {
        if (!messageInfo.isToAll() && CollectionUtils.isEmpty(messageInfo.getUserIds())) {
            throw new IllegalArgumentException("no receiver");
        }
        MESSAGES.add(messageInfo);
        return MESSAGES.size();
    }
}
