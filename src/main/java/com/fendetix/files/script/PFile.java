/*
 * A java.io.File built from a path string, adding nothing to File itself.
 */
package com.fendetix.files.script;

import java.io.File;

/**
 * 按路径得到的文件
 */
public class PFile extends File {

    public PFile(String path) {
        super(path);
    }
}
