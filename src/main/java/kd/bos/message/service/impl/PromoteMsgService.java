/*
 * Loads every msg_notice whose sendstatus is not 1 and sends each one through
 * MessageUtils.sendMessage. Each notice that is sent gets the returned message id and status 1 and
 * is saved at once, on its own. Because of this, work already done is kept when a later notice
 * fails, and a second run skips notices that were already sent.
 */
package kd.bos.message.service.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.enums.SendStatus;
import kd.bos.message.service.IPromoteMsgService;
import kd.bos.message.util.MessageUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 默认的业务消息推送服务：推送所有未发送的业务消息
 */
public class PromoteMsgService implements IPromoteMsgService {
    private static final Log logger = LogFactory.getLog(PromoteMsgService.class);

    public static final String MSG_NOTICE = "msg_notice";

    @Override
    public void sendPromoteMsg() {
        // A stored code other than 1, such as 0, counts as unsent.
        QFilter unsentFilter = new QFilter("sendstatus", "!=", SendStatus.SENT.getCode());
        DynamicObject[] notices = BusinessDataServiceHelper.load(MSG_NOTICE,
                "id,title,msgtype,msgchannel,showType,validTime,toall,user,adminorg,usertype,messageid,sendstatus",
                new QFilter[]{unsentFilter});
        for (DynamicObject notice : notices) {
            try {
                // The id and status are set only after sendMessage returns. If it throws, the
                // notice is neither changed nor saved.
                notice.set("messageid", MessageUtils.sendMessage(notice));
                notice.set("sendstatus", SendStatus.SENT.getCode());
                SaveServiceHelper.save(new DynamicObject[]{notice});
            } catch (Exception e) {
                // A notice that fails stays unsent; the others still go.
                logger.info("PromoteMsgService--sendPromoteMsg error", e);
            }
        }
    }
}
