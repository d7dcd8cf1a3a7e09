/*
 * Carries the server's Code next to its Message so callers can tell failures apart.
 */
package com.belsavex.ichoicespo2.server.exception;

/**
 * Thrown by CustomResponseConverter when the server answers with a nonzero Code; the message is
 * the server's Message.
 */
public class ServerFailException extends RuntimeException {
    /**
     * Unchecked, so it can leave a converter whose convert declares only IOException.
     */
    public final int code;

    public ServerFailException(int code, String message) {
        super(message);
        this.code = code;
    }
}
