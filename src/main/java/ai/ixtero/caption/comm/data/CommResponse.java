package ai.ixtero.caption.comm.data;

/**
 * A result handed to the app's callbacks: a code (0 success, otherwise the failure's code) and
 * the data of a success.
 */
public class CommResponse<T> {

    public int code;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
