/*
 * Gets the handle of the current foreground window from user32's GetForegroundWindow, wrapped as
 * an HWND.
 */
package de.dalrador.golm.system.winutils;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.util.User32;

/**
 * 
 * This class wraps static utility functions from user32.dll
 * 
 */

public class WinUtilsUser32 extends User32 {
	
	
	public static HWND getForegroundWindow() throws NativeException, IllegalAccessException
	{
	        // The return value is read as a 32-bit int, and this JNative handle is built and
	        // disposed on every call.
	        final JNative GetForegroundWindow = new JNative("User32.dll","GetForegroundWindow");
	        GetForegroundWindow.setRetVal(Type.INT);
	        GetForegroundWindow.invoke();

	        final HWND handle = new HWND( GetForegroundWindow.getRetValAsInt() );
	        GetForegroundWindow.dispose();

	        return handle;

	}
	
}
