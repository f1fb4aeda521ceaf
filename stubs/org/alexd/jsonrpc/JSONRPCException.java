/*
 * A stand-in for the android-json-rpc library, written for this project: only the members the
 * app calls.
 */
package org.alexd.jsonrpc;

/**
 * A failed call. For an error answer from the server the message is the JSON-RPC error object as
 * text, e.g. {"code":-32001,"message":"..."}, which the app parses for its "message".
 */
public class JSONRPCException extends Exception {

    public JSONRPCException(String message) {
        super(message);
    }

    public JSONRPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
