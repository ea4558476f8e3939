/*
 * Shows two native Windows dialogs from Java. It takes the current foreground window as the owner,
 * opens the shell folder browser with a title, and prints the chosen folder's canonical path or a
 * cancel message. It then calls System.exit(0). The block after that shows a multi-select file
 * dialog, builds File objects from the returned directory and names, and prints their names.
 */
package ralmelor;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;

/**
 * Several examples, how to use JNative to call native windows shell dialogs
 */
public class Main
{

    public static void main(String[] args) throws NativeException, IllegalAccessException
    {



        String initDir = System.getProperty("user.home");
        HWND foregroundWindow = MyUser32.getForegroundWindow();

        // The flag bits are OR-ed into one DWORD: 0x0004 | 0x0040 | 0x0100 = 0x0144.
        DWORD flags = new DWORD(BrowseInfo.BIF_STATUSTEXT | BrowseInfo.BIF_NEWDIALOGSTYLE | BrowseInfo.BIF_UAHINT);
        try
        {
            MyShell32.ChooseFolderResult r = MyShell32.SHBrowseForFolder(foregroundWindow, flags, "Please specify the project folder");
            // success is false both on cancel and when the chosen item has no file-system path, so
            // chosenDirectory is only read once it has been set.
            if (r.success) {
                // getCanonicalPath can throw IOException, which is caught below.
                System.out.println("User chose folder: " + r.chosenDirectory.getCanonicalPath());
            } else {
                System.out.println("User cancelled or chose non-standard folder");
            }

        } catch (NativeException ex)
        {
            Logger.getLogger(MyComDlg32.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
            Logger.getLogger(MyComDlg32.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.exit(0);

        try
        {
            // OFN_EXPLORER | OFN_ALLOWMULTISELECT = 0x00080200, which asks for the Explorer-style
            // buffer with null-separated names that getOpenFileName parses.
            MyComDlg32.OpenFilenameResult res = MyComDlg32.getOpenFileName(foregroundWindow,
                    new HWND(0), new DWORD(OpenFileName.OFN_EXPLORER | OpenFileName.OFN_ALLOWMULTISELECT), "Please choose file", initDir);
            System.out.println(res.success);
            File[] files = new File[0];
            if (res.success)
            {
                // Several picked files give a directory plus names. A single pick gives only its
                // full path, which lands in res.dir with an empty name list, so that path itself
                // becomes the one File.
                if (res.files.size() > 0)
                {
                    files = new File[res.files.size()];
                    for (int i = 0; i < files.length; ++i)
                        files[i] = new File(res.dir + File.separator + res.files.get(i));
                } else
                {
                    files = new File[1];
                    files[0] = new File(res.dir);
                }

            }
            for (File f : files)
            {
                System.out.println("chosen: " + f.getName());
            }


            try
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (NativeException e)
        {
            e.printStackTrace();
        }
    }
}
