/*
 * A PFile subtype that hands its path straight to the PFile constructor and adds no members.
 */
package com.fendetix.files.script;

public class ScriptFile extends PFile {

    public ScriptFile(String path){
        super(path);
    }

}
