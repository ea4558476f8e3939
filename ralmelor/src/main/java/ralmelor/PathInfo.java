/*
 * Builds an 8-byte native block. The first slot holds an item ID list value written by setPidl,
 * and the slot at offset 4 points to a 256-byte buffer allocated in createPointer.
 * getValueFromPointer reads no slots back and returns the same object.
 */
package ralmelor;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.AbstractBasicData;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.GlobalMemoryBlock;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;

public class PathInfo extends AbstractBasicData<PathInfo> {

    DWORD pidl;
    Pointer pszPath;

    public PathInfo(PathInfo lValue) {
        super(lValue);
    }

    public PathInfo() throws NativeException {
        super(null);
        // createPointer runs before mValue is set, which works because it touches only pointer and
        // pszPath.
        createPointer();
        mValue = this;
    }

    @Override
    public PathInfo getValueFromPointer() throws NativeException {
        offset = 0;
        return getValue();
    }

    @Override
    public int getSizeOf() {
        return 8;
    }

    @Override
    public Pointer createPointer() throws NativeException {
        pointer = new Pointer(new GlobalMemoryBlock(getSizeOf()));
        pszPath = new Pointer(MemoryBlockFactory.createMemoryBlock(256));
        pointer.setIntAt(4, pszPath.getPointer());
        return pointer;
    }

    public void setPidl(DWORD newPidl) throws NativeException {
        pidl = newPidl;
        pointer.setIntAt(0, pidl.getValue());
    }
}
