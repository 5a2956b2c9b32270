/*
 * Static, stateless path helpers: take the file name from a path, with or without its extension,
 * delete a file, and drop the external storage root from the front of a path.
 */
package com.fendetix.files.script;

import android.os.Environment;

import java.io.File;

public class PFiles {

    public static String getName(String path) {
        path = path.replace('\\', '/');
        File file = new File(path);
        return file.getName();
    }

    public static String getNameWithoutExtension(String path) {
        String name = getName(path);
        int i = name.lastIndexOf('.');
        // With no dot the whole name is kept, so "a\b.tar.gz" gives "b.tar" and "readme" stays
        // "readme".
        return name.substring(0, i < 0 ? name.length() : i);
    }

    public static boolean remove(String path) {
        File file = new File(path);
        return file.delete();
    }

    public static String getSimplifiedPath(String path){
        // A path outside external storage comes back unchanged.
        if(path.startsWith(Environment.getExternalStorageDirectory().getPath())){
            path = path.substring(Environment.getExternalStorageDirectory().getPath().length());
        }
        return path;
    }
}
