package com.melredor.tonglehui.bean;

/**
 * Shared instance of the order list's drop-down filter. clear() drops it when the list screen
 * closes, so the next screen starts from a fresh one.
 */
public class FilterUrl {

    private static volatile FilterUrl filterUrl;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return filterUrl;
    }

    /**
     * Drops the shared instance; the next instance() starts empty.
     */
    public void clear() {
        filterUrl = null;
    }
}
