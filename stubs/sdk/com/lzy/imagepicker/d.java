package com.lzy.imagepicker;

/**
 * Stand-in for the shrunk name com.lzy.imagepicker.d of ImagePicker (lzy imagepicker 0.5/0.6, not
 * served by any registry here): a() = getInstance(), the same shared picker the real name gives.
 */
public class d extends ImagePicker {

    d() {
    }

    public static d a() {
        return (d) getInstance();
    }
}
