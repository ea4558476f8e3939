/*
 * Stand-in for the JNative library, which no package registry serves (see stubs/ in the README):
 * binds a Windows function by name and calls it. invoke runs the function of WindowsStandIn with
 * the same name, on simulated native memory.
 */
package org.xvolks.jnative;

import java.util.ArrayList;
import java.util.List;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlock;

public class JNative {

    private final String functionName;
    private final List<Integer> parameters = new ArrayList<Integer>();
    private Type retType;
    private String retVal;

    public JNative(String dllName, String functionName) throws NativeException {
        // Only the name is checked and dllName is ignored; the library looks the function up in
        // that DLL and fails when it isn't there.
        if (!WindowsStandIn.has(functionName)) {
            throw new NativeException("Function " + functionName + " not found in " + dllName);
        }
        this.functionName = functionName;
    }

    /**
     * Declares the return type; without it, invoke keeps no return value.
     */
    public void setRetVal(Type type) {
        retType = type;
    }

    public void setParameter(int pos, int value) {
        while (parameters.size() <= pos) {
            parameters.add(0);
        }
        parameters.set(pos, value);
    }

    public void setParameter(int pos, Pointer value) {
        setParameter(pos, value.getPointer());
    }

    public void invoke() throws NativeException, IllegalAccessException {
        int value = WindowsStandIn.call(functionName, parameters);
        retVal = retType == null ? null : Integer.toString(value);
    }

    public String getRetVal() {
        return retVal;
    }

    public int getRetValAsInt() {
        return Integer.parseInt(retVal);
    }

    public void dispose() {
        parameters.clear();
    }

    public static byte[] getMemory(int address, int size) throws NativeException {
        return MemoryBlock.read(address, size);
    }
}
