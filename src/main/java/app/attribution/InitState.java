/*
 * A fixed set of initialization states, each pairing a numeric code with a display message.
 * fromCode maps -2, -1, 0 and 2 to their own states, and every other code, including 1, to
 * NOT_INITIALIZED.
 */
package app.attribution;

public final class InitState {
    public static final InitState INIT_ERROR = new InitState(-2, "初始化错误");
    public static final InitState INIT_FAILED = new InitState(-1, "初始化失败");
    public static final InitState INIT_SUCCEEDED = new InitState(0, "初始化成功");
    public static final InitState INITIALIZING = new InitState(2, "正在初始化");
    public static final InitState NOT_INITIALIZED = new InitState(1, "未初始化");
    public final int code;
    public final String message;

    public InitState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static InitState fromCode(int code) {
        // For example, fromCode(5) returns NOT_INITIALIZED, whose code is 1.
        return code != -2 ? code != -1 ? code != 0 ? code != 2 ? NOT_INITIALIZED : INITIALIZING : INIT_SUCCEEDED : INIT_FAILED : INIT_ERROR;
    }

    public int getCode() {
        return this.code;
    }
}
