/*
 * Returns the window that currently has the foreground as an HWND, creating and disposing a
 * JNative handle for GetForegroundWindow on each call.
 */
package ralmelor;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.util.User32;

public class MyUser32 extends User32
{

    public static HWND getForegroundWindow() throws NativeException, IllegalAccessException
    {
        final JNative GetForegroundWindow = new JNative("User32.dll", "GetForegroundWindow");
        GetForegroundWindow.setRetVal(Type.INT);
        GetForegroundWindow.invoke();
        // The return value is read before dispose releases the JNative object.
        HWND handle = new HWND(GetForegroundWindow.getRetValAsInt());
        GetForegroundWindow.dispose();
        return handle;
    }
}
