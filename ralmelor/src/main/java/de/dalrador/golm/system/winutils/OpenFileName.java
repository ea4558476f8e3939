package de.dalrador.golm.system.winutils;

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

/**
 * OPENFILENAME structure for GetOpenFileName of comdlg32.dll.
 * DWORD, HWND and pointers are stored as 4 byte ints, WORD as 2 bytes.
 *
 * Offsets used in native memory:
 * 		DWORD lStructSize;		@offset 0
 * 		HWND hwndOwner; 		@offset 4
 * 		HINSTANCE hInstance; 	@offset 8
 * 		LPCTSTR lpstrFilter;	@offset 12
 * 		LPTSTR lpstrCustomFilter;	@offset 16
 * 		DWORD nMaxCustFilter;		@offset 20
 * 		DWORD nFilterIndex; 	@offset 24
 * 		LPTSTR lpstrFile; 		@offset 28
 * 		DWORD nMaxFile; 		@offset 32
 * 		LPTSTR lpstrFileTitle; 	@offset 36
 * 		DWORD nMaxFileTitle; 	@offset 40
 * 		LPCTSTR lpstrInitialDir; @offset 44
 * 		LPCTSTR lpstrTitle; 	@offset 48
 * 		DWORD Flags; 			@offset 52
 * 		WORD nFileOffset; 		@offset 56
 * 		WORD nFileExtension; 	@offset 58
 * 		LPCTSTR lpstrDefExt; 	@offset 60
 * 		LPARAM lCustData; 		@offset 64
 * 		LPOFNHOOKPROC lpfnHook; @offset 68
 * 		LPCTSTR lpTemplateName; @offset 72
 * sizeof = 76
 */
public class OpenFileName extends AbstractBasicData<OpenFileName> {
	/**
	 * Asks the user whether to create a file that does not exist yet.
	 */
	public static final int OFN_CREATEPROMPT = 0x00002000;
	/**
	 * Enables the hook function specified in the lpfnHook member.
	 */
	public static final int OFN_ENABLEHOOK = 0x00000020;
	/**
	 * Enables resizing of the dialog box.
	 */
	public static final int OFN_ENABLESIZING = 0x00800000;
	/**
	 * Uses the dialog box template named by lpTemplateName.
	 */
	public static final int OFN_ENABLETEMPLATE = 0x00000040;
	/**
	 * Uses the dialog box template given in the hInstance member.
	 */
	public static final int OFN_ENABLETEMPLATEHANDLE = 0x00000080;
	/**
	 * Explorer-style dialog box.
	 */
	public static final int OFN_EXPLORER = 0x00080000;
	/**
	 * The extension of the chosen file differs from lpstrDefExt.
	 */
	public static final int OFN_EXTENSIONDIFFERENT = 0x00000400;
	/**
	 * The user can type only names of existing files.
	 */
	public static final int OFN_FILEMUSTEXIST = 0x00001000;
	/**
	 * Hides the Read Only check box.
	 */
	public static final int OFN_HIDEREADONLY = 0x00000004;
	/**
	 * Uses long file names.
	 */
	public static final int OFN_LONGNAMES = 0x00200000;
	/**
	 * Restores the current directory after the dialog box closes.
	 */
	public static final int OFN_NOCHANGEDIR = 0x00000008;
	/**
	 * Returns the shortcut file itself instead of its target.
	 */
	public static final int OFN_NODEREFERENCELINKS = 0x00100000;
	/**
	 * Does not use long file names.
	 */
	public static final int OFN_NOLONGNAMES = 0x00040000;
	/**
	 * Hides and disables the Network button.
	 */
	public static final int OFN_NONETWORKBUTTON = 0x00020000;

		/**
	 * The returned file is not read-only.
	 */
	public static final int OFN_NOREADONLYRETURN = 0x00008000;
	/**
	 * The file is not created before the dialog box is closed.
	 */
	public static final int OFN_NOTESTFILECREATE = 0x00010000;
	/**
	 * Allows invalid characters in the returned file name.
	 */
	public static final int OFN_NOVALIDATE = 0x00000100;
	/**
	 * Asks for confirmation if the chosen file already exists.
	 */
	public static final int OFN_OVERWRITEPROMPT = 0x00000002;
	/**
	 * The user can type only valid paths and file names.
	 */
	public static final int OFN_PATHMUSTEXIST = 0x00000800;
	/**
	 * Read Only check box is checked.
	 */
	public static final int OFN_READONLY = 0x00000001;
	/**
	 * Ignores sharing violations.
	 */
	public static final int OFN_SHAREAWARE = 0x00004000;
	/**
	 * These three are return codes of the share-violation hook, not bits for Flags.
	 */
	public static final int OFN_SHAREFALLTHROUGH = 2;
	public static final int OFN_SHARENOWARN = 1;
	/**
	 * Shows the Help button in the dialog box.
	 */
	public static final int OFN_SHOWHELP = 16;
	public static final int OFN_SHAREWARN = 0;
	/**
	 * 512 is 0x200, a bit like the hex constants above, so it combines with them by + or |.
	 */
	static final public int OFN_ALLOWMULTISELECT = 512;
	/**
	 * Java-side copies; the dialog sees only what createPointer and the setters write into native
	 * memory.
	 */
	DWORD lStructSize;
    HWND hwndOwner;HWND hInstance; Pointer lpstrFilter;
    Pointer lpstrCustomFilter; DWORD nMaxCustFilter; DWORD nFilterIndex;
    Pointer lpstrFile; DWORD nMaxFile; Pointer lpstrFileTitle;
    DWORD nMaxFileTitle; Pointer lpstrInitialDir; Pointer lpstrTitle;
    DWORD Flags; short nFileOffset; short nFileExtension; 	Pointer lpstrDefExt;
    LPARAM lCustData; Callback lpfnHook; Pointer lpTemplateName;

	private MemoryBlock block;
	
	protected OpenFileName(OpenFileName value) {
		super(value);
	}
	
	/**
	 * Allocates the structure and the file buffer immediately, so the setters and getOpenFileName
	 * can use pointer and lpstrFile.
	 */
	public OpenFileName() throws NativeException {
		super(null);
		mValue = this;
		createPointer();
	}

	/**
	 * Reads back lStructSize, hwndOwner, hInstance, nMaxFile, Flags and lCustData and steps over
	 * the rest. The two WORD fields take 2 bytes each, so lCustData lands at 64.
	 */
	public OpenFileName getValueFromPointer() throws NativeException {
		offset = 0;
		
		lStructSize = new DWORD(getNextInt());
		hwndOwner =  new HWND(getNextInt());
		hInstance = new HWND(getNextInt());
		offset +=4; //lpstrFilter
		offset +=4; //lpstrCustomFilter
		offset +=4; //nMaxCustFilter
		offset +=4; //nFilterIndex
		offset +=4; //lpstrFile
		nMaxFile = new DWORD(getNextInt()); //size, in characters, of the buffer pointed to by lpstrFile
		offset +=4; //lpstrFileTitle
		offset +=4; //nMaxFileTitle
		offset +=4; //lpstrInitialDir
		offset +=4; //lpstrTitle
		Flags = new DWORD(getNextInt());
		offset +=2; //nFileOffset WORD = 2 bytes
		offset +=2; //nFileExtension WORD
		offset +=4; //lpstrDefExt
		lCustData = new LPARAM(getNextInt());
		offset +=4; //lpfnHook
		offset +=4; //lpTemplateName
		return super.getValue();
	}
	
	public int getSizeOf()
	{
		// Nineteen 4-byte slots. The WORDs at 56 and 58 share one slot, giving 76 bytes, the same
		// value stored in lStructSize.
		return 19*4;			
	}

    public Pointer createPointer() throws NativeException
	{
		 pointer = new Pointer(new GlobalMemoryBlock(getSizeOf()));
		// The dialog checks lStructSize, so it must equal the size of this layout (76).
		pointer.setIntAt(0, getSizeOf());
		
		//lpstrFile...
		nMaxFile = new DWORD(512);
		// The selected path, or with OFN_ALLOWMULTISELECT the directory plus every name, has to
		// fit in these 512 bytes.
		lpstrFile =  new Pointer(MemoryBlockFactory.createMemoryBlock(nMaxFile.getValue()));
		pointer.setIntAt(28, lpstrFile.getPointer());
		// Advertises 511, one less than the block, so the dialog never writes the last byte. The
		// Java field keeps 512, and that many bytes are read back after the call.
		pointer.setIntAt(32, nMaxFile.getValue()-1);
		return pointer;
	}

    /**
     * Writes the handle as a 4-byte int at offset 4. HWND(0) leaves the dialog without an owner.
     */
    public void setOwner(HWND owner) throws NativeException {
        hwndOwner = owner;
	     pointer.setIntAt(4, hwndOwner.getValue()); // #define INT_PTR  int = 4 bytes		
	}

    /** f is one or more flags
    OFN_ALLOWMULTISELECT allows the multiple selection of files. 
    If the user selects more than one file, the lpstrFile buffer contains the directory name followed by the file names,
    in the following order: path, (NULL), file name, (NULL), file name, (NULL)...file name, (NULL), (NULL).
    If only one file is selected, the buffer contains the full path of that file.
	*/
	public void setFlag(DWORD f) throws NativeException {
		Flags = f;
	     // Replaces every flag set before, so combine several into f first.
	     pointer.setIntAt(52, Flags.getValue());

	}

	/**
	 * A null title writes a null pointer at 48. Otherwise the buffer is length() + 1 bytes: one
	 * per character plus the terminating zero.
	 */
	public void setTitle(String title) throws NativeException {
		if( title == null)
		{
		    lpstrTitle = new NullPointer();
		}
		else
		{
			lpstrTitle =  new Pointer(MemoryBlockFactory.createMemoryBlock(title.length() + 1));
			lpstrTitle.setMemory(title);
		}
	     pointer.setIntAt(48, lpstrTitle.getPointer());
	}
		
	/**
	 * directory
	 * @param initDir
	 * @throws NativeException
	 */	public void setInitialDir(String initDir) throws NativeException 
	{
		// Same rule as setTitle, at offset 44: null writes a null pointer.
		if( initDir == null)
		{
		    lpstrInitialDir = new NullPointer();
		}
		else
		{
			lpstrInitialDir =  new Pointer(MemoryBlockFactory.createMemoryBlock(initDir.length() + 1));
			lpstrInitialDir.setMemory(initDir);
		}
	     pointer.setIntAt(44, lpstrInitialDir.getPointer());
	}	

}
