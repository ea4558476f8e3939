package ralmelor;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.AbstractBasicData;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.misc.basicStructures.LPARAM;
import org.xvolks.jnative.pointers.NullPointer;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.GlobalMemoryBlock;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;
import org.xvolks.jnative.util.Callback;

/**
 * Java view of the 32-bit BROWSEINFO block passed to SHBrowseForFolder. Each field sits in a
 * 4-byte slot: owner 0, root 4, display name 8, title 12, flags 16, callback 20, lParam 24,
 * image index 28.
 */
public class BrowseInfo extends AbstractBasicData<BrowseInfo>
{

    /**
     * Size in bytes of the buffer the dialog fills with the chosen item's display name.
     */
    private static final DWORD MAX_PATH = new DWORD(260);
    HWND hwndOwner;
    Pointer pidlRoot;
    Pointer pszDisplayName;
    Pointer lpszTitle;
    DWORD ulFlags;
    Callback lpfn;
    LPARAM lParam;
    int iImage;

    /**
     * Wraps an existing value without allocating native memory; the setters need the block that
     * createPointer makes.
     */
    public BrowseInfo(BrowseInfo lValue)
    {
        super(lValue);
    }

    public BrowseInfo() throws NativeException {
        super(null);
        // Set before createPointer so getValue hands back this object.
        mValue = this;
        createPointer();
    }

    @Override
    public Pointer createPointer() throws NativeException {
        // The block must exist before any setter runs, since every setter writes straight into it
        // at a fixed offset.
        pointer = new Pointer(new GlobalMemoryBlock(getSizeOf()));
        ulFlags = new DWORD(0);
        // A null root starts the tree at the desktop.
        pidlRoot = new NullPointer();
        pszDisplayName = new Pointer(MemoryBlockFactory.createMemoryBlock(MAX_PATH.getValue()));
        pointer.setIntAt(4, pidlRoot.getPointer());
        pointer.setIntAt(8, pszDisplayName.getPointer());
        pointer.setIntAt(16, ulFlags.getValue());
        return pointer;
    }

    @Override
    public BrowseInfo getValueFromPointer() throws NativeException {
        // Reads back in the layout the setters write: owner at 0, flags at 16, lParam at 24. The
        // skips step over pointer slots that are not mirrored here.
        offset = 0;
        hwndOwner = new HWND(getNextInt());
        // skip pidlRoot, pszDisplayName and lpszTitle
        offset += 4;
        offset += 4;
        offset += 4;
        ulFlags = new DWORD(getNextInt());
        offset += 4;
        lParam = new LPARAM(getNextInt());
        offset += 4;
        return getValue();
    }
    
    @Override
    public int getSizeOf() {
        // Eight 4-byte slots, offsets 0 to 28.
        return 8 * 4;
    }

    public void setOwner(HWND owner) throws NativeException
    {
        hwndOwner = owner;
        pointer.setIntAt(0, hwndOwner.getValue());
    }

    public void setFlag(DWORD f) throws NativeException
    {
        ulFlags = f;
        pointer.setIntAt(16, ulFlags.getValue());
    }

    public void setTitle(String title) throws NativeException
    {
        if (title == null)
        {
            lpszTitle = new NullPointer();
        } else
        {
            // One byte per char plus the terminating null read by the ANSI dialog.
            lpszTitle = new Pointer(MemoryBlockFactory.createMemoryBlock(title.length() + 1));
            lpszTitle.setMemory(title);
        }
        // A null title is stored as a null pointer, so the dialog shows no text above the tree.
        pointer.setIntAt(12, lpszTitle.getPointer());
    }

    /**
     * Bit values for setFlag; combine with bitwise OR, e.g. BIF_STATUSTEXT | BIF_NEWDIALOGSTYLE =
     * 0x44.
     */
    public static final int BIF_RETURNONLYFSDIRS = 0x0001;  // For finding a folder to start document searching
    public static final int BIF_DONTGOBELOWDOMAIN = 0x0002;  // For starting the Find Computer
    public static final int BIF_STATUSTEXT = 0x0004;  // Top of the dialog has 2 lines of text for BROWSEINFO.lpszTitle and one line if
    // no title is passed in (Do not use BIF_USENEWUI with this. Doesn't work together)
    public static final int BIF_RETURNFSANCESTORS = 0x0008;
    public static final int BIF_EDITBOX = 0x0010;  // Add an editbox to the dialog
    public static final int BIF_VALIDATE = 0x0020;  // insist on valid result (or CANCEL)
    public static final int BIF_NEWDIALOGSTYLE = 0x0040;  // Use the new dialog layout with the ability to resize
    // Caller needs to call OleInitialize() before using this API
    public static final int BIF_BROWSEINCLUDEURLS = 0x0080;  // Allow URLs to be displayed or entered. (Requires BIF_USENEWUI)
    public static final int BIF_UAHINT = 0x0100;  // Add a UA hint to the dialog, in place of the edit box. May not be combined with BIF_EDITBOX
    public static final int BIF_NONEWFOLDERBUTTON = 0x0200;  // Do not add the "New Folder" button to the dialog.  Only applicable with BIF_NEWDIALOGSTYLE.
    public static final int BIF_NOTRANSLATETARGETS = 0x0400;  // don't traverse target as shortcut
    public static final int BIF_BROWSEFORCOMPUTER = 0x1000;  // Browsing for Computers.
    public static final int BIF_BROWSEFORPRINTER = 0x2000;  // Browsing for Printers
    public static final int BIF_BROWSEINCLUDEFILES = 0x4000;  // Browsing for Everything
    public static final int BIF_SHAREABLE = 0x8000;  // sharable resources displayed (remote shares, requires BIF_USENEWUI)
    public static final int BIF_BROWSEFILEJUNCTIONS = 0x10000; // Allow folder junctions like zip files and libraries to be browsed
}
