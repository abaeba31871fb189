// Stand-in for the Yuntongxun ECSDK's IM message (not served): a message's type, direction, session,
// peer and body, as the app's chat creates, sends and stores them.
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type { TXT, VOICE, FILE, VIDEO, IMAGE, LOCATION }

    public enum Direction { SEND, RECEIVE }

    private final Type type;
    private Direction direction = Direction.SEND;
    private String sessionId;
    private String to;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message of that type. */
    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
