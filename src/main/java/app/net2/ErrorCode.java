/*
 * Codes 1001 to 1004 cover internal, parameter and method-lookup errors, and 1101 to 1102 cover
 * access and token failures. Callers read the number through the public code field.
 */
package app.net2;

public enum ErrorCode {
    ERRCODE_INTERNAL_ERROR(1001, "internal error"),
    ERRCODE_INVALID_PARAMS(1002, "params is error"),
    ERRCODE_NOT_IMPLEMENTED(1003, "method not implemented"),
    ERRCODE_NOT_FOUND(1004, "method not found"),
    ERRCODE_ACCESS_DENIED(1101, "access denied"),
    ERRCODE_AUTHORIZE_FAILED(1102, "token is expired");

    ErrorCode(int code, String msg) {
        this.code = code;
    }

    public int code;
}
