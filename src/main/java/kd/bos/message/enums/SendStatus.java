/*
 * Maps each send state to the integer code it is stored as; SENT is 1.
 */
package kd.bos.message.enums;

/**
 * 业务消息发送状态
 */
public enum SendStatus {
    SENT(1);

    private final Integer code;

    SendStatus(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
