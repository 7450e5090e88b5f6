/*
 * Checked exception built with or without a message.
 */
package com.github.taltanor.commons.exception;

public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }


    public ServerException() {
        super();
    }
}
