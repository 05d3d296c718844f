/*
 * Holds one static native method that returns a String, with a private constructor so the class is
 * never instantiated.
 */
package com.rensabex;

/**
 * 原生桥梁 - 保存所有原生方法调用
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    ////////////////////////////////////////////////////
    // Native methods
    ////////////////////////////////////////////////////

    public static native String TrpV();
}
