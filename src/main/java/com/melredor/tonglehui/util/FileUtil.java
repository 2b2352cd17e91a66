package com.melredor.tonglehui.util;

public class FileUtil {

    /**
     * The text after the last dot of the name, without the dot; "" when the name has no dot. For
     * example "a/b.photo.jpg" gives "jpg".
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot <= path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
