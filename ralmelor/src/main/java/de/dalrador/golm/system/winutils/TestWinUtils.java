/*
 * Manual check that opens the shell folder dialog, owned by the current foreground window, and
 * prints the chosen folder or a cancel message, logging any failure. The block after it shows how
 * an OpenFilenameResult becomes File objects: a non-empty file list is joined to the directory,
 * while an empty list means the directory holds the single chosen path.
 */
package de.dalrador.golm.system.winutils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;

/**
 * Testing of WinUtils utility functions
 */
public class TestWinUtils
{
	public static void main (String args[]) throws NativeException, IllegalAccessException 
	{
		
		String initDir = System.getProperty("user.home");
		HWND foregroundWindow = WinUtilsUser32.getForegroundWindow();
		// The flag bits are distinct, so adding them equals OR-ing them: 0x100 + 0x40 + 0x4 =
		// 0x144.
		DWORD flags = new DWORD(BrowseInfo.BIF_UAHINT + BrowseInfo.BIF_NEWDIALOGSTYLE + BrowseInfo.BIF_STATUSTEXT);
		try {
			WinUtilsShell32.ChooseFolderResult r = WinUtilsShell32.SHBrowseForFolder(foregroundWindow, flags, "Please specify the project folder", "C:\\Documents and Settings\\exampleuser\\Desktop\\javalib");
			if ( r.success )
			{
				System.out.println("User chose folder: " + r.chosenDirectory.getCanonicalPath() );
			}
			else
			{
				System.out.println("User cancelled or chose non-standard folder");
			}
			
		} catch (NativeException ex) {
			Logger.getLogger(WinUtilsComDlg32.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(WinUtilsComDlg32.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(TestWinUtils.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// Ends the program after the folder dialog, so the file dialog below does not run.
		System.exit(0);
		
		try {
			WinUtilsComDlg32.OpenFilenameResult res = WinUtilsComDlg32.getOpenFileName(foregroundWindow,
							new HWND(0), new DWORD(OpenFileName.OFN_ALLOWMULTISELECT + OpenFileName.OFN_EXPLORER),
							"Please choose file", initDir);
			System.out.println(res.success);
			File[] files = new File[0];
			if ( res.success )
			{
				// A multiple selection leaves the directory in res.dir and the names in res.files;
				// dir "C:\a" with files ["x.txt", "y.txt"] gives C:\a\x.txt and C:\a\y.txt.
				if ( res.files.size() > 0 )
				{
					files = new File[ res.files.size() ];
					for ( int i = 0; i < files.length; i++)
					{
						files[i] = new File(res.dir + File.separator + res.files.get(i) );
					}
				}
				else
				{
					// A single selection yields only the full path, which getOpenFileName stores
					// as dir with an empty file list.
					files = new File[ 1 ];
					files[0] = new File(res.dir);
				}
			}

			for ( File f : files )
			{
				System.out.println( "chosen: " + f.getName() );
			}

			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NativeException e) {
			e.printStackTrace();
		}
	}
	
}
