/*
 * Generic server reply holding status, message and a data payload; success means status exactly
 * 200.
 */
package zalvivex.com.bean;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public int status;
    public String message;
    public T data;

    public boolean isOk() {
        return this.status == 200;
    }
}
