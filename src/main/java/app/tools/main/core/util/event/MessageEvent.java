/*
 * Immutable pair of an int code and an untyped payload, which a reader has to cast itself.
 */
package app.tools.main.core.util.event;

/**
 * EventBus message: a code and its data.
 */
public class MessageEvent {
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
