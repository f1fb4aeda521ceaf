/*
 * A stand-in for the android-json-rpc library, written for this project: only the members the
 * app calls.
 */
package org.alexd.jsonrpc;

public class JSONRPCParams {

    /** VERSION_2 sends "jsonrpc": "2.0" in every call; VERSION_1 leaves it out. */
    public enum Versions {
        VERSION_1,
        VERSION_2
    }
}
