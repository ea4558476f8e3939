/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * the error of a native call.
 */
package org.xvolks.jnative.exceptions;

public class NativeException extends Exception {

    public NativeException(String message) {
        super(message);
    }
}
