package de.dalrador.golm.system.winutils;

import java.io.File;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;
import org.xvolks.jnative.util.Shell32;

/**
 * 
 * This class contains static wrapper functions around the
 * shell32.dll Windows Application Programmer Interface (API) function calls.
 * 
 * Based on org.xvolks.jnative.util.Shell32.
 *
 */
public class WinUtilsShell32 extends Shell32 {
	
    final private static String CHARSET = "ISO-8859-1";
	
    /**
     * SHGetPathFromIDList needs a buffer of at least MAX_PATH characters.
     */
    final private static DWORD MAX_PATH = new DWORD(260);
    
    private static JNative nSHBrowseForFolder = null;
    
    public static class ChooseFolderResult {
        public boolean success;
        public File chosenDirectory;

        public ChooseFolderResult(boolean success) {
            this.success = success;
        }
        
        public ChooseFolderResult() {
            
        }
    }

	/**
	 * 
	 * @param path
	 * @return int pidl - ITEMIDLIST
	 * @throws NativeException
	 * @throws IllegalAccessException
	 */
	public static int SHSimpleIDListFromPath(String path) throws NativeException, IllegalAccessException
	{
		// The pidl comes back as a 4-byte int, so 32-bit pointers are assumed. The path buffer is
		// length() + 1 bytes for the terminating zero.
		JNative SHSimpleIDListFromPath = new JNative("shell32.dll", "SHSimpleIDListFromPath");
		SHSimpleIDListFromPath.setRetVal(Type.INT);
        Pointer p_path = new Pointer(MemoryBlockFactory.createMemoryBlock(path.length() + 1));
        p_path.setMemory(path);
		SHSimpleIDListFromPath.setParameter(0, p_path.getPointer() );
        SHSimpleIDListFromPath.invoke();
        int pidl = SHSimpleIDListFromPath.getRetValAsInt();
        SHSimpleIDListFromPath.dispose();
        return pidl;
	}
	
	/**
     * SHGetPathFromIDList translates an ITEMIDLIST into a file system path.
	 * 
	 * @param pidl - pidl, a pointer to an item identifier list
	 * @return String with local path if translation was successful
     * @throws NativeException
     */
	public static String SHGetPathFromIDList(int pidl) throws NativeException, IllegalAccessException
	{
		JNative SHGetPathFromIDList = new JNative("shell32.dll","SHGetPathFromIDList");

        final Pointer pathBuffer = new Pointer(MemoryBlockFactory.createMemoryBlock(MAX_PATH.getValue()));
        SHGetPathFromIDList.setParameter(0, pidl);
        SHGetPathFromIDList.setParameter(1, pathBuffer.getPointer());

		SHGetPathFromIDList.invoke();
		SHGetPathFromIDList.dispose();
		return pathBuffer.getAsString();
	}
	
    /**
     * SHBrowseForFolder displays a dialog box that contains only a directory tree. 
     * 
     * @param owner
     * @param flags
     * @param title
     * @param initDir
     * @throws NativeException
     * @throws IllegalAccessException
     */
    public static ChooseFolderResult SHBrowseForFolder(HWND owner, DWORD flags, String title, String initDir) throws NativeException, IllegalAccessException {

        // Bound once and reused by later calls.
        if (nSHBrowseForFolder == null) {
        	nSHBrowseForFolder = new JNative("shell32.dll","SHBrowseForFolder");
            nSHBrowseForFolder.setRetVal(Type.INT);
        }

        // Every setter writes straight into native memory, so all of them must run before invoke.
        final BrowseInfo parameters = new BrowseInfo();
        parameters.setOwner(owner);
        parameters.setFlag(flags);
        parameters.setTitle(title);
        parameters.setInitDir(initDir);

        nSHBrowseForFolder.setParameter(0, parameters.getPointer() );

        nSHBrowseForFolder.invoke();
    	
        // The return value is the pidl of the chosen item, or 0 when nothing was chosen.
        String path = SHGetPathFromIDList( nSHBrowseForFolder.getRetValAsInt() );
        // The shell allocated the returned item ID list; the caller frees it.
        JNative CoTaskMemFree = new JNative("ole32.dll", "CoTaskMemFree");
        CoTaskMemFree.setParameter(0, nSHBrowseForFolder.getRetValAsInt());
        CoTaskMemFree.invoke();
        CoTaskMemFree.dispose();
        
        // An empty path or a zero pidl both count as failure. That covers a cancelled dialog and a
        // choice with no file-system path.
        if( path.equals("") || nSHBrowseForFolder.getRetVal().equals("0") )
        {
        	System.out.println("Could not retrive path to folder");
        	return new ChooseFolderResult(false);
        }
        else
        {
        	ChooseFolderResult result = new ChooseFolderResult(true);
        	result.chosenDirectory = new File(path);
        	return result;
        }
    }

}
