/*
 * Shows the shell folder browser through SHBrowseForFolder and turns the returned item ID list
 * into a file-system path with SHGetPathFromIDList. It then frees the list with CoTaskMemFree and
 * wraps the path in a ChooseFolderResult. The browse call's JNative handle is cached statically,
 * while the path and free calls get fresh handles that are disposed after use. The path must be
 * read before the list is freed.
 */
package ralmelor;

import java.io.File;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;
import org.xvolks.jnative.util.Shell32;

public class MyShell32 extends Shell32
{
    private static JNative nSHBrowseForFolder = null;
    /**
     * 260 is the Windows MAX_PATH, the buffer size SHGetPathFromIDList expects to fill.
     */
    private static final DWORD MAX_PATH = new DWORD(260);

    private static final String CHARSET = "ISO-8859-1";
    public static class ChooseFolderResult
    {

        public boolean success;
        public File chosenDirectory;

        public ChooseFolderResult(boolean success)
        {
            this.success = success;
        }


        public ChooseFolderResult()
        {
        }
    }

    /**
     * 
     * @param lOwner
     * @param Flags e.g. use BrowseInfo.BIF_STATUSTEXT | BrowseInfo.BIF_NEWDIALOGSTYLE
     * @param title
     * @return a ChooseFolderResult if the user successfully choosed a directory. 
     * If the user cancelled or chose non-standard folders, ChooseFolderResult.success will be set to false.
     * @throws NativeException
     * @throws IllegalAccessException
     */
    public static ChooseFolderResult SHBrowseForFolder(HWND lOwner,
            DWORD Flags, String title) throws NativeException, IllegalAccessException
    {
        if (nSHBrowseForFolder == null)
        {
            nSHBrowseForFolder = new JNative("shell32.dll", "SHBrowseForFolder");
            nSHBrowseForFolder.setRetVal(Type.INT);
        }
        final JNative SHGetPathFromIDList = new JNative("shell32.dll",
                    "SHGetPathFromIDList");

        BrowseInfo parameters = new BrowseInfo();
        parameters.setOwner(lOwner);
        parameters.setFlag(Flags);
        parameters.setTitle(title);
        nSHBrowseForFolder.setParameter(0, parameters.getPointer());
        nSHBrowseForFolder.invoke();
        // Prints the raw return value to standard output on every call.
        System.out.println("retval = " + nSHBrowseForFolder.getRetVal());
        Pointer pathBuffer = new Pointer(MemoryBlockFactory.createMemoryBlock(MAX_PATH.getValue()));
        // The browse return value is the address of the item ID list, passed on as an int; it is 0
        // on cancel.
        SHGetPathFromIDList.setParameter(0, nSHBrowseForFolder.getRetValAsInt());
        SHGetPathFromIDList.setParameter(1, pathBuffer.getPointer());
        SHGetPathFromIDList.invoke();
        System.out.println("pathBuffer: <" + pathBuffer.getAsString() + ">");
        SHGetPathFromIDList.dispose();
        // The shell allocated the returned item ID list; the caller frees it.
        JNative CoTaskMemFree = new JNative("ole32.dll", "CoTaskMemFree");
        // CoTaskMemFree does nothing with a zero address, so the cancel case passes through here
        // harmlessly.
        CoTaskMemFree.setParameter(0, nSHBrowseForFolder.getRetValAsInt());
        CoTaskMemFree.invoke();
        CoTaskMemFree.dispose();
        // Both checks are needed: a zero return means cancel, and an empty path means the chosen
        // item, such as a virtual folder, has no file-system path.
        if (pathBuffer.getAsString().equals("") || nSHBrowseForFolder.getRetVal().equals("0"))
        {
            System.out.println("Could not retrive path to folder");
            return new ChooseFolderResult(false);
        }

        ChooseFolderResult result = new ChooseFolderResult(true);
        result.chosenDirectory = new File(pathBuffer.getAsString());
        return result;
    }
}
