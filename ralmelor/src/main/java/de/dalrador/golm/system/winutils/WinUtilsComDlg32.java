/*
 * Shows the ANSI open-file dialog of comdlg32 and splits the returned buffer into a directory and
 * file names. getOpenFileName fills an OpenFileName block with owner, flags, title and initial
 * directory. It then invokes GetOpenFileNameA through a JNative handle created on first use.
 * Finally it reads nMaxFile bytes of the file buffer back and decodes them byte by byte.
 */
package de.dalrador.golm.system.winutils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;
import org.xvolks.jnative.util.ComDlg32;

/**
 *
 * Utility functions from the ComDlg32.dll
 * There is a default implementation in the ComDlg32 class from JNative
 *
 * This copy of the class reads all file names of a multiple selection.
 */
public class WinUtilsComDlg32 extends ComDlg32 {


    /**
     * ISO-8859-1 maps each byte to exactly one char, so the zero separators of the ANSI buffer
     * survive decoding unchanged.
     */
    private static final String CHARSET = "ISO-8859-1";

    private static JNative nGetOpenFileName = null;

    private static JNative nSHBrowseForFolder = null;


    public static class OpenFilenameResult {
        public boolean success;
        public String dir;
        public List<String> files;

        public OpenFilenameResult(boolean success) {
            this.success = success;
        }
        
        public OpenFilenameResult() {
            
        }
    }

    public static WinUtilsComDlg32.OpenFilenameResult getOpenFileName(HWND lOwner, HWND hInstance, DWORD Flags, String title, String initDir) throws NativeException, IllegalAccessException {
 
        // The JNative handle is built once and kept in a static field; later calls only set its
        // parameter and invoke it again.
        if (nGetOpenFileName == null) {
            nGetOpenFileName = new JNative("COMDLG32.DLL", "GetOpenFileNameA");
            nGetOpenFileName.setRetVal(Type.INT);
        }

        final OpenFileName param = new OpenFileName();
        param.setOwner(lOwner);
        param.setFlag(Flags);
        param.setTitle(title);
        param.setInitialDir(initDir);

        nGetOpenFileName.setParameter(0, param.getPointer());
        nGetOpenFileName.invoke();
        
        // A return value of "0" means the dialog was cancelled or failed, so no buffer is read.
        if( "0".equals(nGetOpenFileName.getRetVal()) )
            return new OpenFilenameResult(false);

        final byte[] result = JNative.getMemory( param.lpstrFile.getPointer(), param.nMaxFile.getValue());
        ByteArrayInputStream bis = new ByteArrayInputStream(result);
        
        List<String> files = new ArrayList<String>();
        try {
            InputStreamReader reader = new InputStreamReader(bis,CHARSET);
            StringBuilder res = new StringBuilder(100);
            
            int ch = reader.read();
            int lastch = 0;
            // Each zero ends one string, and a second zero straight after it ends the list; for
            // "C:\d\0a.txt\0b.txt\0\0" the list becomes ["C:\d", "a.txt", "b.txt"].
            while( ch != -1 )
            {
                
                if( ch == 0 )
                {
                    if (lastch == 0)
                        break; // stop at first double zero
                    files.add( res.toString() );
                    res = new StringBuilder(100);
                }
                else
                {
                    res.append ( (char) ch );
                }
                lastch = ch;
                ch = reader.read();
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
 
        // the first entry is the directory, the rest are the chosen file names
        WinUtilsComDlg32.OpenFilenameResult r = new WinUtilsComDlg32.OpenFilenameResult();
        r.success = true;
        // A single selection leaves one entry, the full file path, so dir holds that path and
        // files stays empty.
        r.dir = files.get(0);
        files.remove(0);
        r.files = files;
        
        return r;
    }
    
}
