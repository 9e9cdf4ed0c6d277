/*
 * A single no-argument push operation, done by the default service or by a plug-in.
 */
package kd.bos.message.service;

/**
 * 业务消息推送服务，扩展点 BOS_SVC_PORTAL_MSG_POSITION
 */
public interface IPromoteMsgService {

    void sendPromoteMsg();
}
