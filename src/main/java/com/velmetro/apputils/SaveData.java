/*
 * Stores one String per file name in a "serlization" folder under the app's private files
 * directory, using Java object serialization, and reads it back. Callers must pass the same file
 * name to both methods. read returns the literal "[]" whenever nothing usable is stored, so
 * callers always receive a String.
 */
package com.velmetro.apputils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SaveData {
    
    public static void write(Context c, String list, String fileName)
    {
        // Both methods build this same path, so a file name saved by write is found by read.
        File dir = new File(c.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"serlization");
        if (!dir.exists()){
            dir.mkdirs();
        }
        else{
            File f = new File(dir, fileName);
            // The old file is deleted only when the folder already existed, because a newly
            // created folder cannot hold one.
            if(f.exists()){
                f.delete();
            }
        }
        
        try {
            ObjectOutput out = new ObjectOutputStream(new FileOutputStream(dir+File.separator+fileName));
            out.writeObject(list);
            out.close();
        } catch (FileNotFoundException e) {
            // Write errors are printed and swallowed, so the caller is not told whether the save
            // succeeded.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static String read(Context c, String fileName)
    {
        File dir = new File(c.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"serlization");
        File f = new File(dir, fileName);
        if(!f.exists())
        {
            // A missing file yields "[]", the same answer as an unreadable one.
            return "[]";
        }
        
        Object obj = null;
        try {
            ObjectInputStream input = new ObjectInputStream(new FileInputStream(dir+File.separator+fileName));
            obj = input.readObject();
            input.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            return "[]";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "[]";
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "[]";
        }
        // The cast relies on write having stored a String; any other stored object throws
        // ClassCastException, which is not caught.
        return (String)obj;
    }
    
}
