/*
 * Checks SaveData.read under one name: "[]" before any write, and the last of two writes after
 * them. It gives "[]" again once the file at serlization/list in the files folder is overwritten
 * directly with raw text.
 */
package com.velmetro.apputils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void readGivesAnEmptyListUnlessTheLastWriteCanBeRead() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("[]", SaveData.read(c, "list"));
        SaveData.write(c, "[1]", "list");
        SaveData.write(c, "[2]", "list");
        assertEquals("[2]", SaveData.read(c, "list"));
        Files.write(new File(c.getFilesDir(), "serlization/list").toPath(), "[3]".getBytes());
        assertEquals("[]", SaveData.read(c, "list"));
    }
}
