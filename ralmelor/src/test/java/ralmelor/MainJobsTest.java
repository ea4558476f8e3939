/*
 * Checks the ralmelor wrappers MyShell32 and MyComDlg32 by letting a Picker answer the Swing
 * chooser that each call shows. The folder test also chooses a path just under the 260-character
 * limit. Both tests end with a cancel that must come back unsuccessful. The file test covers both
 * result shapes: one file as a full path in dir, and several as the folder plus their names.
 */
package ralmelor;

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

public class MainJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void choosesProjectFolderOrCancels() throws Exception {
        File folder = tmp.newFolder("project");
        HWND foregroundWindow = MyUser32.getForegroundWindow();
        Picker picker = Picker.pick(folder);
        MyShell32.ChooseFolderResult r = MyShell32.SHBrowseForFolder(foregroundWindow, new DWORD(0x00000144),
                "Please specify the project folder");
        picker.join();
        assertEquals("Please specify the project folder", picker.title);
        assertTrue(r.success);
        assertEquals(folder, r.chosenDirectory);

        // a path of 258 characters, which fits MAX_PATH (260) with its terminating zero
        File deep = new File(folder, "a".repeat(120) + File.separator + "b".repeat(136 - folder.getPath().length()));
        // The total is folder + 1 + 120 + 1 + (136 - folder) = 258 for any folder; a 40-character
        // folder path gives 96 b's, and a folder path over 136 characters would make repeat throw.
        assertTrue(deep.mkdirs());
        Picker.pick(deep);
        // No join here: the returned directory alone shows that the long path came through whole.
        assertEquals(deep, MyShell32.SHBrowseForFolder(foregroundWindow, new DWORD(0x00000144), "Deep").chosenDirectory);

        Picker.pick();
        assertFalse(MyShell32.SHBrowseForFolder(foregroundWindow, new DWORD(0x00000144), "Cancel me").success);
    }

    @Test
    public void choosesOneOrSeveralFilesOrCancels() throws Exception {
        File a = tmp.newFile("a.txt");
        File b = tmp.newFile("b.txt");
        DWORD flags = new DWORD(0x00080200);

        Picker picker = Picker.pick(a);
        MyComDlg32.OpenFilenameResult one = MyComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags,
                "Please choose file", tmp.getRoot().getPath());
        picker.join();
        assertEquals("Please choose file", picker.title);
        assertEquals(tmp.getRoot(), picker.currentDirectory);
        assertTrue(one.success);
        // A single file comes back as its full path in dir, so files holds no names.
        assertEquals(a.getPath(), one.dir);
        assertTrue(one.files.isEmpty());

        Picker.pick(a, b);
        MyComDlg32.OpenFilenameResult two = MyComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags,
                "Please choose file", tmp.getRoot().getPath());
        assertTrue(two.success);
        assertEquals(tmp.getRoot().getPath(), two.dir);
        assertEquals(Arrays.asList("a.txt", "b.txt"), two.files);

        Picker.pick();
        assertFalse(MyComDlg32.getOpenFileName(new HWND(0), new HWND(0), flags, null, null).success);
    }
}
