/*
 * Generic callback that receives two values of the same type in one call.
 */
package com.fendetix.files.activity;

public interface CallBack <T>{
    void accept(T t1,T t2);
}
