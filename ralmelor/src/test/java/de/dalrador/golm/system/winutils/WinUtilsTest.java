/*
 * Runs the WinUtilsShell32 and WinUtilsComDlg32 dialog calls against scripted choices. Each case
 * starts a Picker before the call, because the call blocks until the chooser it shows is answered,
 * and then checks what the Picker saw and what the call returned. Each dialog test ends with a
 * cancel that must report no success. The last test turns a folder path into an item ID list and
 * back.
 */
package de.dalrador.golm.system.winutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xvolks.jnative.misc.basicStructures.DWORD;
import org.xvolks.jnative.misc.basicStructures.HWND;

import ralmelor.Picker;

public class WinUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderChooserStartsAtInitDir() throws Exception {
        File initDir = tmp.newFolder("javalib");
        File chosen = tmp.newFolder("javalib", "sub");
        DWORD flags = new DWORD(BrowseInfo.BIF_UAHINT + BrowseInfo.BIF_NEWDIALOGSTYLE + BrowseInfo.BIF_STATUSTEXT);
        Picker picker = Picker.pick(chosen);
        WinUtilsShell32.ChooseFolderResult r = WinUtilsShell32.SHBrowseForFolder(WinUtilsUser32.getForegroundWindow(),
                flags, "Please specify the project folder", initDir.getPath());
        // join waits for the Picker to finish, so its title and currentDirectory are set before
        // they are compared.
        picker.join();
        assertEquals(initDir, picker.currentDirectory);
        assertEquals("Please specify the project folder", picker.title);
        assertTrue(r.success);
        assertEquals(chosen, r.chosenDirectory);

        // No files makes the Picker cancel, and the call must then fail even with no owner, title
        // or start folder.
        Picker.pick();
        assertFalse(WinUtilsShell32.SHBrowseForFolder(new HWND(0), flags, null, null).success);
    }

    @Test
    public void choosesSeveralFilesOrOne() throws Exception {
        File a = tmp.newFile("a.txt");
        File b = tmp.newFile("b.txt");
        DWORD flags = new DWORD(OpenFileName.OFN_ALLOWMULTISELECT + OpenFileName.OFN_EXPLORER);

        Picker.pick(a, b);
        WinUtilsComDlg32.OpenFilenameResult two = WinUtilsComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags,
                "Please choose file", tmp.getRoot().getPath());
        assertTrue(two.success);
        assertEquals(tmp.getRoot().getPath(), two.dir);
        assertEquals(Arrays.asList("a.txt", "b.txt"), two.files);

        // One file comes back as its full path in dir with files empty, unlike the
        // folder-plus-names form above.
        Picker.pick(b);
        WinUtilsComDlg32.OpenFilenameResult one = WinUtilsComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags,
                "Please choose file", tmp.getRoot().getPath());
        assertEquals(b.getPath(), one.dir);
        assertTrue(one.files.isEmpty());

        Picker.pick();
        assertFalse(WinUtilsComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags, null, null).success);
    }

    @Test
    public void pathToIdListAndBack() throws Exception {
        String path = tmp.getRoot().getPath();
        int pidl = WinUtilsShell32.SHSimpleIDListFromPath(path);
        assertEquals(path, WinUtilsShell32.SHGetPathFromIDList(pidl));
        // Address 0 is no item ID list, so the expected path is the empty string.
        assertEquals("", WinUtilsShell32.SHGetPathFromIDList(0));
    }
}
