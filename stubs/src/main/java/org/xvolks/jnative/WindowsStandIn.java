/*
 * Plain stand-in for the Windows functions that the project binds through JNative (see stubs/ in
 * the README). Each reads its parameters from simulated native memory as Windows would, and the
 * dialogs are Swing file choosers.
 */
package org.xvolks.jnative;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.memory.MemoryBlock;

class WindowsStandIn {

    private static final int OFN_ALLOWMULTISELECT = 0x00000200;
    private static final List<String> FUNCTIONS = Arrays.asList("GetForegroundWindow",
            "SHBrowseForFolder", "SHGetPathFromIDList", "SHSimpleIDListFromPath", "GetOpenFileNameA", "CoTaskMemFree");
    /** Window handles: a window's handle is its index here plus one. */
    private static final List<Window> windows = new ArrayList<Window>();
    /** Item ID lists: each pidl is the address of a block that holds its path. */
    private static final Map<Integer, String> pidls = new HashMap<Integer, String>();

    static boolean has(String function) {
        return FUNCTIONS.contains(function);
    }

    static int call(String function, List<Integer> p) throws NativeException {
        if (function.equals("GetForegroundWindow")) {
            return getForegroundWindow();
        } else if (function.equals("SHBrowseForFolder")) {
            return browseForFolder(p.get(0));
        } else if (function.equals("SHGetPathFromIDList")) {
            return getPathFromIDList(p.get(0), p.get(1));
        } else if (function.equals("SHSimpleIDListFromPath")) {
            return idListFromPath(MemoryBlock.readString(p.get(0)));
        } else if (function.equals("CoTaskMemFree")) {
            return free(p.get(0));
        }
        return getOpenFileName(p.get(0));
    }

    /**
     * Only an active Java window counts, and its handle is its index plus one; Windows returns the
     * foreground window of any process.
     */
    private static synchronized int getForegroundWindow() {
        for (Window w : Window.getWindows()) {
            if (w.isActive()) {
                if (!windows.contains(w)) {
                    windows.add(w);
                }
                return windows.indexOf(w) + 1;
            }
        }
        return 0;
    }

    private static synchronized Window window(int hwnd) {
        return hwnd > 0 && hwnd <= windows.size() ? windows.get(hwnd - 1) : null;
    }

    /**
     * A pidl here is a block holding only the path text, not the ITEMIDLIST of shell item IDs that
     * Windows builds.
     */
    private static synchronized int idListFromPath(String path) throws NativeException {
        MemoryBlock block = new MemoryBlock(path.length() + 1);
        MemoryBlock.writeString(block.getAddress(), path);
        pidls.put(block.getAddress(), path);
        return block.getAddress();
    }

    private static synchronized int free(int pidl) {
        pidls.remove(pidl);
        MemoryBlock.free(pidl);
        return 0;
    }

    private static synchronized int getPathFromIDList(int pidl, int buffer) throws NativeException {
        String path = pidls.get(pidl);
        if (path == null) {
            return 0;
        }
        MemoryBlock.writeString(buffer, path);
        return 1;
    }

    /**
     * BROWSEINFO: hwndOwner at 0, pidlRoot at 4, pszDisplayName at 8, lpszTitle at 12; the chosen
     * folder's name goes into pszDisplayName and its image index into iImage at 28.
     */
    private static int browseForFolder(int info) throws NativeException {
        final Window owner = window(MemoryBlock.readInt(info));
        int root = MemoryBlock.readInt(info + 4);
        int title = MemoryBlock.readInt(info + 12);
        // ulFlags and the callback lpfn are never read, so BIF_ flags change nothing and no BFFM_
        // messages are sent, unlike Windows.
        final JFileChooser chooser = new JFileChooser(root == 0 ? null : pidls.get(root));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(title == 0 ? null : MemoryBlock.readString(title));
        if (!show(chooser, owner)) {
            return 0;
        }
        MemoryBlock.writeString(MemoryBlock.readInt(info + 8), chooser.getSelectedFile().getName());
        // Always 0 here; Windows stores the system image list index of the folder's icon.
        MemoryBlock.writeInt(info + 28, 0);
        return idListFromPath(chooser.getSelectedFile().getAbsolutePath());
    }

    /**
     * OPENFILENAME: hwndOwner at 4, lpstrFile at 28, nMaxFile at 32, lpstrInitialDir at 44,
     * lpstrTitle at 48, Flags at 52. One file comes back as its full path; several as the folder
     * and then each name, each closed by a zero byte and the list by a second one.
     */
    private static int getOpenFileName(int ofn) throws NativeException {
        Window owner = window(MemoryBlock.readInt(ofn + 4));
        int file = MemoryBlock.readInt(ofn + 28);
        int maxFile = MemoryBlock.readInt(ofn + 32);
        int initialDir = MemoryBlock.readInt(ofn + 44);
        int title = MemoryBlock.readInt(ofn + 48);
        JFileChooser chooser = new JFileChooser(initialDir == 0 ? null : MemoryBlock.readString(initialDir));
        chooser.setMultiSelectionEnabled((MemoryBlock.readInt(ofn + 52) & OFN_ALLOWMULTISELECT) != 0);
        chooser.setDialogTitle(title == 0 ? null : MemoryBlock.readString(title));
        if (!show(chooser, owner)) {
            return 0;
        }
        File[] chosen = chooser.getSelectedFiles();
        if (chosen.length == 0) {
            chosen = new File[] { chooser.getSelectedFile() };
        }
        StringBuilder list = new StringBuilder();
        // Zero-separated even without OFN_EXPLORER, where Windows separates multiple names with
        // spaces.
        if (chosen.length == 1) {
            list.append(chosen[0].getAbsolutePath()).append('\0');
        } else {
            list.append(chosen[0].getParentFile().getAbsolutePath()).append('\0');
            for (File f : chosen) {
                list.append(f.getName()).append('\0');
            }
        }
        list.append('\0');
        // On a buffer that is too small, Windows also writes the needed size into the first two
        // bytes of lpstrFile.
        if (list.length() > maxFile) {
            return 0;
        }
        MemoryBlock.write(file, list.toString().getBytes(StandardCharsets.ISO_8859_1));
        return 1;
    }

    /**
     * Shows the chooser modally on the event thread over owner, true when the user approved.
     */
    private static boolean show(final JFileChooser chooser, final Component owner) throws NativeException {
        final AtomicReference<Integer> answer = new AtomicReference<Integer>();
        Runnable dialog = new Runnable() {
            @Override
            public void run() {
                answer.set(chooser.showOpenDialog(owner));
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                dialog.run();
            } else {
                SwingUtilities.invokeAndWait(dialog);
            }
        } catch (InterruptedException | InvocationTargetException e) {
            throw new NativeException(e.toString());
        }
        return answer.get() == JFileChooser.APPROVE_OPTION;
    }
}
