// Stand-in for the platform: a message center message.
package kd.bos.workflow.engine.msg.info;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;

public class MessageInfo {
    private ILocaleString messageTitle;
    private ILocaleString messageContent;
    private String type;
    private String notifyType;
    private Map<String, Object> params;
    private boolean toAll;
    private List<Long> userIds;
    private String contentUrl;

    public ILocaleString getMessageTitle() { return messageTitle; }
    public void setMessageTitle(ILocaleString messageTitle) { this.messageTitle = messageTitle; }
    public ILocaleString getMessageContent() { return messageContent; }
    public void setMessageContent(ILocaleString messageContent) { this.messageContent = messageContent; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNotifyType() { return notifyType; }
    public void setNotifyType(String notifyType) { this.notifyType = notifyType; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public boolean isToAll() { return toAll; }
    public void setToAll(boolean toAll) { this.toAll = toAll; }
    public List<Long> getUserIds() { return userIds; }
    public void setUserIds(List<Long> userIds) { this.userIds = userIds; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
}
