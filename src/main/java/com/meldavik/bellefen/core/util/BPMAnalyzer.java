/*
 * Loads the native library when constructed and passes an encoded string to init; analyze returns
 * a float for a file path.
 */
package com.meldavik.bellefen.core.util;

public final class BPMAnalyzer {
    public BPMAnalyzer() {
        System.loadLibrary("BPMAnalyzer");
        init("ZmVzM0pCNk1UaExTZzEwOWRhZTc4NzJmMTVmZGUxZDdiZDZjZDZhZWRhNTMzYzEwNTExYWJFeHlGZ3BEL3FkcFJqOWthdTNw");
    }

    public final native void init(final String keyEncoded);
    public final native float analyze(final String filePath);
}
