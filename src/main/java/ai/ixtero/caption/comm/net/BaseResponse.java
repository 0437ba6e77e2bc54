package ai.ixtero.caption.comm.net;

/**
 * The server's answer envelope {code, message, data}; code 0 is success.
 */
public class BaseResponse<T> {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
