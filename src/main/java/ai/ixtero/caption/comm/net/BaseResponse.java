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

    /** The answer put in place of a request that failed without a reply; it is no success. */
    public static <T> BaseResponse<T> error() {
        BaseResponse<T> response = new BaseResponse<>();
        response.code = -1;
        return response;
    }
}
