/*
 * Calls the ANSI GetOpenFileNameA through JNative with an OpenFileName block built from the owner,
 * flags, title and initial directory. It then decodes the dialog's result buffer into a directory
 * and a list of file names. The JNative handle is created on first use and kept in a static field
 * for later calls. A zero return value is reported as an unsuccessful result without reading the
 * buffer.
 */
package ralmelor;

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

public class MyComDlg32 extends ComDlg32
{

    private static JNative nGetOpenFileName = null;
    private static JNative nSHBrowseForFolder = null;
    /**
     * ISO-8859-1 maps each byte to one char, so the byte buffer decodes without loss and every
     * zero byte becomes char 0.
     */
    private static final String CHARSET = "ISO-8859-1";

    public static class OpenFilenameResult
    {

        public boolean success;
        public String dir;
        public List<String> files;

        public OpenFilenameResult(boolean success)
        {
            this.success = success;
        }


        public OpenFilenameResult()
        {
        }
    }

    public static OpenFilenameResult getOpenFileName(
            HWND lOwner, HWND hInstance, DWORD Flags, String title, String initDir)
            throws NativeException, IllegalAccessException
    {
        if (nGetOpenFileName == null)
        {
            nGetOpenFileName = new JNative("COMDLG32.DLL", "GetOpenFileNameA");
            nGetOpenFileName.setRetVal(Type.INT);
        }
        OpenFileName param = new OpenFileName();
        param.setOwner(lOwner);
        param.setFlag(Flags);
        param.setTitle(title);
        param.setInitialDir(initDir);
        nGetOpenFileName.setParameter(0, param.getPointer());
        nGetOpenFileName.invoke();
        // getRetVal gives the result as text, and "0" means the dialog was cancelled or failed.
        if ("0".equals(nGetOpenFileName.getRetVal()))
        {
            // user cancelled
            return new OpenFilenameResult(false);
        }

        // Get the null-separated file list, terminated by a double null
        byte[] res = JNative.getMemory(param.lpstrFile.getPointer(), param.nMaxFile.getValue());
        ByteArrayInputStream bis = new ByteArrayInputStream(res);
        List<String> files = new ArrayList<String>();
        try
        {
            InputStreamReader reader = new InputStreamReader(bis, CHARSET);
            StringBuilder name = new StringBuilder(100);
            // lastch starts at 0, so a zero as the very first byte ends the loop at once, like a
            // double null. For example, the bytes "C:\d\0a.txt\0b.txt\0\0" yield "C:\d", "a.txt"
            // and "b.txt", and the loop stops at the second zero.
            int lastch = 0, ch = reader.read();
            // -1 comes only after all nMaxFile bytes were read with no double zero; any name still
            // in the builder then is not added.
            while (ch != -1)
            {
                if (ch == 0)
                {
                    if (lastch == 0)
                    {
                        break;
                    } else
                    {
                        files.add(name.toString());
                        name = new StringBuilder(100);
                    }
                } else
                {
                    name.append((char) ch);
                }
                lastch = ch;
                ch  = reader.read();
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // first entry is the directory, the rest are file names relative to it
        OpenFilenameResult r = new OpenFilenameResult();
        r.success = true;
        // With one selected file the list holds just its full path, so dir receives that path and
        // files ends up empty.
        r.dir = files.get(0);
        files.remove(0);
        r.files = files;
        return r;
    }

 }
