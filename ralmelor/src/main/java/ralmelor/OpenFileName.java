/*
 * Lays out the 76-byte 32-bit OPENFILENAME block that GetOpenFileNameA reads and writes, and keeps
 * Java fields beside the native memory. The constructor allocates the block and writes the
 * structure size and a 512-byte file-name buffer. The setters then write owner, flags, title and
 * initial directory straight into their slots, so a caller must construct the object before
 * setting anything. Offsets: size 0, owner 4, instance 8, filter 12, custom filter 16 and 20,
 * filter index 24, file buffer 28 and 32, file title 36 and 40, initial dir 44, title 48, flags
 * 52, two shorts 56 and 58, default extension 60, custom data 64, hook 68, template 72.
 */
package ralmelor;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.AbstractBasicData;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.misc.basicStructures.LPARAM;
import org.xvolks.jnative.pointers.NullPointer;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.GlobalMemoryBlock;
import org.xvolks.jnative.pointers.memory.MemoryBlock;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;
import org.xvolks.jnative.util.Callback;

public class OpenFileName extends AbstractBasicData<OpenFileName>
{

    DWORD lStructSize;
    HWND hwndOwner;
    HWND hInstance;
    Pointer lpstrFilter;
    Pointer lpstrCustomFilter;
    DWORD nMaxCustFilter;
    DWORD nFilterIndex;
    Pointer lpstrFile;
    DWORD nMaxFile;
    Pointer lpstrFileTitle;
    DWORD nMaxFileTitle;
    Pointer lpstrInitialDir;
    Pointer lpstrTitle;
    DWORD Flags;
    short nFileOffset;
    short nFileExtension;
    Pointer lpstrDefExt;
    LPARAM lCustData;
    Callback lpfnHook;
    Pointer lpTemplateName;
    private MemoryBlock block;

    /**
     * Wraps an existing value without allocating any native memory.
     */
    protected OpenFileName(OpenFileName lValue)
    {
        super(lValue);
    }

    public OpenFileName() throws NativeException
    {
        super(null);
        // mValue is set before createPointer so that getValue returns this object.
        mValue = this;
        createPointer();
    }

    @Override
    public OpenFileName getValueFromPointer() throws NativeException
    {
        // Each getNextInt reads four bytes, so the skips place the reads at 0, 4, 8, 32
        // (nMaxFile), 52 (Flags) and 64 (lCustData), and offset ends at 76.
        offset = 0;
        lStructSize = new DWORD(getNextInt());
        hwndOwner = new HWND(getNextInt());
        hInstance = new HWND(getNextInt());
        offset += 4;
        offset += 4;
        offset += 4;
        offset += 4;
        offset += 4;
        nMaxFile = new DWORD(getNextInt());
        offset += 4;
        offset += 4;
        offset += 4;
        offset += 4;
        Flags = new DWORD(getNextInt());
        offset += 2;
        offset += 2;
        offset += 4;
        lCustData = new LPARAM(getNextInt());
        offset += 4;
        offset += 4;
        return getValue();
    }

    @Override
    public int getSizeOf()
    {
        // Fourteen four-byte slots, two shorts and four more four-byte slots: 56 + 4 + 16 = 76.
        // The block ends at lpTemplateName.
        return 76;
    }

    @Override
    public Pointer createPointer() throws NativeException
    {
        pointer = new Pointer(new GlobalMemoryBlock(getSizeOf()));
        // The dialog reads lStructSize at offset 0 to know which layout it was given.
        pointer.setIntAt(0, getSizeOf());

        nMaxFile = new DWORD(512);
        lpstrFile = new Pointer(MemoryBlockFactory.createMemoryBlock(nMaxFile.getValue()));
        pointer.setIntAt(28, lpstrFile.getPointer());
        // The dialog is told 511 characters although 512 bytes were allocated, so the final byte
        // stays outside what it may write; MyComDlg32 still reads all 512.
        pointer.setIntAt(32, nMaxFile.getValue()-1);
        return pointer;
    }

    public void setOwner(HWND owner) throws NativeException
    {
        hwndOwner = owner;
        pointer.setIntAt(4, hwndOwner.getValue());
    }

    public void setFlag(DWORD f) throws NativeException
    {
        Flags = f;
        pointer.setIntAt(52, Flags.getValue());
    }

    public void setTitle(String title) throws NativeException
    {
        if (title == null)
        {
            lpstrTitle = new NullPointer();
        } else
        {
            // One byte per character plus the terminating zero that the ANSI API needs.
            lpstrTitle = new Pointer(MemoryBlockFactory.createMemoryBlock(title.length() + 1));
            lpstrTitle.setMemory(title);
        }
        pointer.setIntAt(48, lpstrTitle.getPointer());
    }

    public void setInitialDir(String initDir) throws NativeException
    {
        if (initDir == null)
        {
            lpstrInitialDir = new NullPointer();
        } else
        {
            lpstrInitialDir = new Pointer(MemoryBlockFactory.createMemoryBlock(initDir.length() + 1));
            lpstrInitialDir.setMemory(initDir);
        }
        // A null pointer here lets the dialog choose its own starting folder.
        pointer.setIntAt(44, lpstrInitialDir.getPointer());
    }
    public static final int OFN_ALLOWMULTISELECT = 0x00000200;
    public static final int OFN_CREATEPROMPT = 0x00002000;
    public static final int OFN_ENABLEHOOK = 0x00000020;
    public static final int OFN_ENABLESIZING = 0x00800000;
    public static final int OFN_ENABLETEMPLATE = 0x00000040;
    public static final int OFN_ENABLETEMPLATEHANDLE = 0x00000080;
    public static final int OFN_EXPLORER = 0x00080000;
    public static final int OFN_EXTENSIONDIFFERENT = 0x00000400;
    public static final int OFN_FILEMUSTEXIST = 0x00001000;
    public static final int OFN_HIDEREADONLY = 0x00000004;
    public static final int OFN_LONGNAMES = 0x00200000;
    public static final int OFN_NOCHANGEDIR = 0x00000008;
    public static final int OFN_NODEREFERENCELINKS = 0x00100000;
    public static final int OFN_NOLONGNAMES = 0x00040000;
    public static final int OFN_NONETWORKBUTTON = 0x00020000;
    public static final int OFN_NOREADONLYRETURN = 0x00008000;
    public static final int OFN_NOTESTFILECREATE = 0x00010000;
    public static final int OFN_NOVALIDATE = 0x00000100;
    public static final int OFN_OVERWRITEPROMPT = 0x00000002;
    public static final int OFN_PATHMUSTEXIST = 0x00000800;
    public static final int OFN_READONLY = 0x00000001;
    public static final int OFN_SHAREAWARE = 0x00004000;
    public static final int OFN_SHOWHELP = 0x00000010;
    /**
     * These three are return values for the share-violation hook notification, not flag bits,
     * which is why they share values with OFN_OVERWRITEPROMPT and OFN_READONLY.
     */
    public static final int OFN_SHAREFALLTHROUGH = 0x00000002;
    public static final int OFN_SHARENOWARN = 0x00000001;
    public static final int OFN_SHAREWARN = 0x00000000;
}
