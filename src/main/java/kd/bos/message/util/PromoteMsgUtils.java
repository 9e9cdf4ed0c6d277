/*
 * Static entry point that asks the factory for the current push service on every call and runs it.
 */
package kd.bos.message.util;

import kd.bos.message.service.factory.PromoteMsgServiceFactory;

/**
 * 业务消息推送工具类
 */
public class PromoteMsgUtils {

    public static void sendPromoteMsg() {
        PromoteMsgServiceFactory.getPromoteMsgService().sendPromoteMsg();
    }
}
