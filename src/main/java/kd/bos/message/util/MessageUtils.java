/*
 * Builds workflow MessageInfo objects and sends them through MessageCenterServiceHelper.
 * sendMessage(DynamicObject) runs data2MessageInfo, which rejects already-sent records, assembles
 * multilingual content through getNoticeContent, sets type, channel and display settings, and
 * gathers recipients through getSendUserIds. Both send overloads log any send failure and rethrow
 * it as a KDException with a localized message. The user-lookup helpers and the content size check
 * can also be called on their own.
 */
package kd.bos.message.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.enums.SendStatus;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.util.CollectionUtils;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/**
 * 消息推送工具类
 */
public class MessageUtils {
    public static final String SYS_BASE_SEND_MESSAGE = "sys.base.sendMessage";

    public static final String NUMBER = "number";

    private static final String BAS_MESSAGE_COMMON = "bas-message-common";

    private static final Log logger = LogFactory.getLog(MessageUtils.class);

    public final static String MSG_NOTICE_CONTENT_LANG = "msg_notice_content_lang";

    /**
     * One mebibyte, 1048576; isMessageContentBeyondLimit compares string length against half of
     * this.
     */
    private static final long CONTENT_SIZE_LIMIT = 1024 * 1024L;

    /**
     * 业务消息表单重新推送消息
     * @return 业务消息主键
     */
    public static long sendMessage(DynamicObject data) {
        // Conversion runs outside the try, so validation KDExceptions such as "already sent" or
        // "no recipients" reach the caller as they are, not wrapped as a send failure.
        MessageInfo messageInfo = data2MessageInfo(data);
        try {
            return MessageCenterServiceHelper.sendMessage(messageInfo);
        } catch (Exception e) {
            logger.info("MessageUtils--sendMessage error", e);
            throw new KDException(
                    new ErrorCode(SYS_BASE_SEND_MESSAGE,
                            String.format(
                                    ResManager.loadKDString("消息推送失败，%s","MessageUtils_0",BAS_MESSAGE_COMMON,new Object[]{}),
                                    e.getMessage()
                            )), new Object[]{});
        }
    }

    /**
     * 业务消息数据转换成MessageInfo
     */
    private static MessageInfo data2MessageInfo(DynamicObject data){
        long msgId = data.getLong("messageid");
        Integer sendstatus = data.getInt("sendstatus");
        // A record counts as already sent only when it has a nonzero message id and SENT status; a
        // record whose message id is 0 can be sent again whatever its status.
        if (msgId != 0 && SendStatus.SENT.getCode().equals(sendstatus)){
            throw new KDException(new ErrorCode(SYS_BASE_SEND_MESSAGE,
                    ResManager.loadKDString("消息已发送，请勿重复操作。","MessageUtils_1",BAS_MESSAGE_COMMON,new Object[0])
            ), new Object[]{});
        }

        MessageInfo messageInfo = new MessageInfo();

        ILocaleString localeString = data.getLocaleString("title");
        // The body is not read from the record but assembled from its rows in
        // msg_notice_content_lang; the primary key must be a Long or the cast throws.
        LocaleString noticeContent = wrapNoticeContent((Long)data.getPkValue());

        messageInfo.setMessageContent(noticeContent);
        messageInfo.setMessageTitle(localeString);
        DynamicObject msgTypeObj = data.getDynamicObject("msgtype");
        if (msgTypeObj != null){
            String msgType = msgTypeObj.getString(NUMBER);
            messageInfo.setType(msgType);

        }
        DynamicObject msgChannelObj = data.getDynamicObject("msgchannel");
        if (msgChannelObj != null){
            String msgChannel = msgChannelObj.getString(NUMBER);
            messageInfo.setNotifyType(msgChannel);
        }

        Integer showType = data.getInt("showType");
        long timeOut = data.getLong("validTime");
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> systemNotice = new HashMap<>();
        systemNotice.put("showType", showType);
        // validTime is treated as minutes and converted to milliseconds, e.g. 5 becomes 5 * 60 *
        // 1000 = 300000.
        systemNotice.put("timeOut", timeOut * 60 * 1000L);
        params.put("systemNotice", systemNotice);
        messageInfo.setParams(params);

        // When toall is set, the user, org and user-type selections are not read at all; otherwise
        // an empty recipient list aborts with a KDException before anything is sent.
        boolean toall = data.getBoolean("toall");
        if (toall) {
            messageInfo.setToAll(true);
        } else {
            List<Long> userIds = getSendUserIds(data);
            if (CollectionUtils.isEmpty(userIds)) {
                throw new KDException(new ErrorCode(SYS_BASE_SEND_MESSAGE,
                        ResManager.loadKDString("无可推送人员。","MessageUtils_2",BAS_MESSAGE_COMMON,new Object[0])), new Object[0]);
            }
            messageInfo.setUserIds(userIds);
        }

        // The content URL opens the msg_notice_detail form for this record, built from the current
        // domain context URL plus the primary key.
        String url = UrlService.getDomainContextUrl() + "/index.html?formId=msg_notice_detail&msgNoticeId=" + data.getPkValue();
        messageInfo.setContentUrl(url);

        return messageInfo;
    }

    private static LocaleString wrapNoticeContent(Long pkValue) {
        LocaleString localeString = new LocaleString();
        Map<Object, DynamicObject> noticeContent = getNoticeContent(pkValue);
        // Each content row adds one locale entry; a later row with the same localeid overwrites an
        // earlier one, and with no rows the content stays empty.
        for (Map.Entry<Object, DynamicObject> objectEntry : noticeContent.entrySet()) {
            DynamicObject value = objectEntry.getValue();
            localeString.setItem(value.getString("localeid"),value.getString("content"));
        }
        return localeString;
    }

    public static Map<Object, DynamicObject> getNoticeContent(Long id) {
        // Rows are matched on notice_id; wrapNoticeContent uses only the map's values.
        return BusinessDataServiceHelper.loadFromCache(MSG_NOTICE_CONTENT_LANG, new QFilter[]{new QFilter("notice_id", "=", id)});
    }

    /**
     * 获取消息推送对象用户id集合
     */
    private static List<Long> getSendUserIds(DynamicObject data) {
        //处理发送对象
        DynamicObjectCollection users = data.getDynamicObjectCollection("user");
        // In each entry row the field at index 2 holds the referenced id; user and adminorg rows
        // parse it to Long through its string form, while usertype rows read it as a string.
        List<Long> userIds = users.stream()
                .map(dynamicObject -> Long.valueOf(dynamicObject.get(2).toString()))
                .collect(Collectors.toList());
        DynamicObjectCollection adminOrgs = data.getDynamicObjectCollection("adminorg");
        if (!CollectionUtils.isEmpty(adminOrgs)) {
            List<Long> orgIds = adminOrgs.stream()
                    .map(dynamicObject -> Long.valueOf(dynamicObject.get(2).toString()))
                    .collect(Collectors.toList());
            // Each selected org is expanded into its users, who are added after the directly
            // chosen users.
            Set<Long> orgUserIds = UserServiceHelper.getAllUsersOfOrg(0, orgIds, false, false);
            userIds.addAll(orgUserIds);
        }
        DynamicObjectCollection userTypes = data.getDynamicObjectCollection("usertype");
        if (!CollectionUtils.isEmpty(userTypes)){
            List<String> userTypeIds = userTypes.stream()
                    .map(dynamicObject -> dynamicObject.getString(2))
                    .collect(Collectors.toList());
            userIds.addAll(getUserIdsByUserTypes(userTypeIds));
        }
        // A user reached by more than one route appears once, in first-seen order, e.g. direct [5,
        // 7] plus org users {7, 9} gives [5, 7, 9].
        return userIds.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 根据用户分类获取用户id集合
     */
    public static List<Long> getUserIdsByUserTypes(List<String> userTypeIds) {
        QFilter userTypeFilter = new QFilter("usertype", "in", userTypeIds);
        DynamicObject[] users = BusinessDataServiceHelper.load("bos_user", "id", new QFilter[]{userTypeFilter});
        return Arrays.asList(users).stream()
                .map(dynamicObject -> dynamicObject.getLong("id"))
                .collect(Collectors.toList());
    }

    /**
     * 根据手机号码获取用户id集合
     */
    public static List<Long> getUserIdsByPhones(List<String> phones){
        // Phone numbers with no matching user are simply absent from the result, so the list can
        // be shorter than the input.
        QFilter phoneFilter = new QFilter("phone", "in", phones);
        DynamicObject[] users = BusinessDataServiceHelper.load("bos_user", "id", new QFilter[]{phoneFilter});
        return Arrays.asList(users).stream()
                .map(dynamicObject -> dynamicObject.getLong("id"))
                .collect(Collectors.toList());
    }

    /**
     * 推送消息
     * @return 消息主键
     */
    public static long sendMessage(MessageInfo messageInfo){
        // Sends a caller-built MessageInfo without the record checks; any failure is logged and
        // rethrown as a KDException whose text includes the cause's message.
        try {
            return MessageCenterServiceHelper.sendMessage(messageInfo);
        } catch (Exception e) {
            logger.info("MessageUtils--sendMessage error", e);
            throw new KDException(
                    new ErrorCode(SYS_BASE_SEND_MESSAGE,
                            String.format(
                                    ResManager.loadKDString("消息推送失败，%s","MessageUtils_0",BAS_MESSAGE_COMMON,new Object[]{}),
                                    e.getMessage()
                            )), new Object[]{});
        }
    }

    // 1M = 1024K; 1K = 1024B; 1M = 1024 * 1024 B
    public static boolean isMessageContentBeyondLimit(String content) {
        // Counts characters, not bytes, against 524288: null is never over the limit, while a
        // 524289-character string is.
        return content != null && ( content.length() > CONTENT_SIZE_LIMIT / 2 );
    }

}
