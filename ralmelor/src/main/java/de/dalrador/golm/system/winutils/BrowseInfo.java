/*
 * Builds in native memory the 32-byte BROWSEINFO block that shell32's SHBrowseForFolder reads, and
 * keeps Java copies of the fields it sets. The no-argument constructor runs createPointer, which
 * allocates the block and a display-name buffer. Only after that can the setters run, since each
 * writes its field into that block at a fixed offset. WinUtilsShell32 fills owner, flags, title
 * and root this way and then hands getPointer() to the native call.
 */
package de.dalrador.golm.system.winutils;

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

/** BROWSEINFO structure for the directory chooser of shell32.dll (SHBrowseForFolder).
 *
 * Assumptions: DWORD = int, HWND = HANDLE = int
 *
 * Offsets used in native memory:
 * 	hwndOwner		@offset 0
 * 	pidlRoot		@offset 4
 * 	pszDisplayName	@offset 8	pointer to buffer of MAX_PATH bytes
 * 	lpszTitle		@offset 12
 * 	ulFlags			@offset 16
 * 	lpfn			@offset 20
 * 	lParam			@offset 24
 * 	iImage			@offset 28
 * 8*4 == 32 bytes
 */
public class BrowseInfo extends AbstractBasicData<BrowseInfo>
{
	/**
	 * Size in bytes of the pszDisplayName buffer; the shell writes the display name of the chosen
	 * item into it.
	 */
	private static final DWORD MAX_PATH = new DWORD(260);
	
	/**
	 * Each flag is a distinct bit, so callers may add or OR several of them into the DWORD passed
	 * to setFlag, which writes it at offset 16.
	 */
	public static final int BIF_RETURNONLYFSDIRS = 0x0001;
	public static final int BIF_DONTGOBELOWDOMAIN =  0x0002;
	public static final int BIF_STATUSTEXT = 0x0004; 
	public static final int BIF_RETURNFSANCESTORS = 0x0008;
	public static final int BIF_EDITBOX = 0x0010;
	public static final int BIF_VALIDATE = 0x0020;
	public static final int BIF_NEWDIALOGSTYLE = 0x0040;
	public static final int BIF_BROWSEINCLUDEURLS = 0x0080;
	public static final int BIF_UAHINT = 0x0100;
	public static final int BIF_NONEWFOLDERBUTTON = 0x0200;
	public static final int BIF_NOTRANSLATETARGETS = 0x0400;
	public static final int BIF_BROWSEFORCOMPUTER = 0x1000; 
	public static final int BIF_BROWSEFORPRINTER = 0x2000;	
	public static final int BIF_BROWSEINCLUDEFILES = 0x4000;
    public static final int BIF_SHAREABLE = 0x8000;
	public static final int BIF_BROWSEFILEJUNCTIONS = 0x10000;

	HWND hwndOwner;
     		Pointer pidlRoot;
     		Pointer pszDisplayName;
     		Pointer lpszTitle;
     		DWORD ulFlags;
     		Callback lpfn;
     		LPARAM lParam;
     		int			 iImage; 

public BrowseInfo(BrowseInfo value) {
		super(value);
	}
	
	/**
	 * The superclass gets null, so mValue is pointed at this instance afterwards, and the block is
	 * allocated before any setter writes into it.
	 */
	public BrowseInfo() throws NativeException {
		super(null);
		mValue = this;
		createPointer();
	}
	
	public Pointer createPointer() throws NativeException
	{
		 pointer = new Pointer(new GlobalMemoryBlock(getSizeOf()));
		ulFlags = new DWORD(0);
		pidlRoot = new NullPointer();
     	pszDisplayName = new Pointer(MemoryBlockFactory.createMemoryBlock(MAX_PATH.getValue()));
     	// These writes follow the offset table above; offsets 0 and 12 are filled later by
     	// setOwner and setTitle, and setInitDir may overwrite offset 4.
     	pointer.setIntAt(4, pidlRoot.getPointer());
		pointer.setIntAt(8, pszDisplayName.getPointer());
		pointer.setIntAt(16, ulFlags.getValue());
		return pointer;
	}

	public BrowseInfo getValueFromPointer() throws NativeException {
		// Starts at offset 0 and steps over the pointer fields at 4, 8, 12 and 20, so only owner
		// (0), flags (16) and lParam (24) are read back.
		offset = 0;
		
		hwndOwner =  new HWND(getNextInt());  
     	offset += 4; // pidlRoot address 
     	offset += 4; // pszDisplayName address
		offset += 4; // lpszTitle  
     	ulFlags = new DWORD(getNextInt()); 
     	offset += 4;
     	lParam = new LPARAM(getNextInt());
     	offset += 4;
		return super.getValue();
	}
	
	public int getSizeOf()
	{
		// Eight 4-byte fields, so handles and pointers are assumed to be 32 bits.
		return 8*4;
	}


	public void setOwner(HWND owner) throws NativeException {
        hwndOwner = owner;
	     pointer.setIntAt(0, hwndOwner.getValue());
	}

	public void setFlag(DWORD f) throws NativeException {
		ulFlags = f;
		pointer.setIntAt(16, ulFlags.getValue());
	}
	
	public void setTitle(String title) throws NativeException {
		if( title == null)
		{
		    lpszTitle = new NullPointer();
		}
		else
		{
			// One byte more than the string length leaves room for the terminating zero of the
			// native string.
			lpszTitle =  new Pointer(MemoryBlockFactory.createMemoryBlock(title.length() + 1));
			lpszTitle.setMemory(title);
		}
	     pointer.setIntAt(12, lpszTitle.getPointer());
	}
	 
	 public void setInitDir(String dir) throws NativeException, IllegalAccessException
	 {
	 	if( dir == null )
	 	{
	     	pidlRoot = new NullPointer();
	     	pointer.setIntAt(4, pidlRoot.getPointer());
		}
	 	else
	 	{
	     	// pidlRoot takes an item ID list, not a path.
	     	pointer.setIntAt(4, WinUtilsShell32.SHSimpleIDListFromPath(dir));
	 	}
	 }
	 
}
