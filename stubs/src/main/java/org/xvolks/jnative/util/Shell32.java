/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * the base class of the wrappers of shell32.dll. The functions themselves run in
 * org.xvolks.jnative.WindowsStandIn.
 */
package org.xvolks.jnative.util;

public class Shell32 {
}
