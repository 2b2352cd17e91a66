/*
 * Persists small values in a private SharedPreferences file named "TongLeHui" and string blobs in
 * files under a cache directory. The class reads AppGlobals.getApplication() when it first loads,
 * so AppGlobals.init must run before DataCache is touched. getInstance must also run once with a
 * context before any preference method, including the static saveStatus and loadStatus, since they
 * share the static prefs. Search history is kept as one JSON string through the shared Gson. File
 * blobs are reached by key through saveFile and readFile, which turn the key into the same file
 * name.
 */
package com.melredor.tonglehui.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.melredor.tonglehui.bean.SearchHistory;

public class DataCache {

    private static final String SEARCH_HISTORY_KEY = "search_history";
    private static SharedPreferences prefs;
    /**
     * Starts with the external cache directory; the static block below falls back to internal
     * cache storage when that is null.
     */
    private static File cacheDir = AppGlobals.getApplication().getExternalCacheDir();
    private static DataCache instance;

    static {
        if (cacheDir == null) {
            cacheDir = AppGlobals.getApplication().getCacheDir();
        }
    }

    private DataCache() {
    }

    /**
     * The preferences file is opened only on the first call; the context passed to later calls is
     * ignored.
     */
    public static DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache();
            prefs = context.getSharedPreferences("TongLeHui", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Only Integer, Boolean and String values are written; any other type, or null, is ignored.
     * apply writes in the background.
     */
    public void put(String key, Object value) {
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        }
    }

    /**
     * The type of the default picks the getter, so get("k", 0) reads an int. A default of another
     * type, or null, gives null; the cast to T is unchecked and fails only where the caller uses
     * the value.
     */
    public <T> T get(String key, Object value) {
        Object result = null;
        if (value instanceof Integer) {
            result = prefs.getInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            result = prefs.getBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            result = prefs.getString(key, (String) value);
        }

        return (T) result;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * The saved search history, in the order it was saved; empty when none is saved.
     */
    public List<SearchHistory> getSearchHistory() {
        // With nothing saved the default is the empty string, for which Gson returns null; the
        // next line turns that into an empty list.
        List<SearchHistory> list = AppGlobals.getGson().fromJson(prefs.getString(SEARCH_HISTORY_KEY, ""),
                new TypeToken<List<SearchHistory>>() {
                }.getType());
        return list == null ? new ArrayList<SearchHistory>() : list;
    }

    public void saveSearchHistory(List<SearchHistory> history) {
        // The whole list is written as one JSON string, replacing whatever history was saved
        // before.
        prefs.edit().putString(SEARCH_HISTORY_KEY, AppGlobals.getGson().toJson(history)).apply();
    }

    public void clearSearchHistory() {
        prefs.edit().remove(SEARCH_HISTORY_KEY).apply();
    }

    /**
     * 保存方法
     */
    public static boolean saveFile(String key, String value) {
        boolean result = false;
        if (key != null) {
            // The file is named by DigestUtil.digestString(key) rather than by the raw key;
            // readFile builds the name the same way, so a matching key finds the file.
            File cacheFile = new File(cacheDir, DigestUtil.digestString(key));
            FileOutputStream fos = null;
            try {
                // The stream is opened without append, so saving an existing key replaces the
                // file's contents.
                fos = new FileOutputStream(cacheFile);
                fos.write(value.getBytes());
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 读取方法
     */
    public static String readFile(String key) {
        // A null key or a missing file gives the empty string; a read error keeps whatever bytes
        // were read before it.
        String result = "";
        if (key == null) return result;
        File cacheFile = new File(cacheDir, DigestUtil.digestString(key));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (cacheFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cacheFile);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Decoded with the platform charset, the same one getBytes used when saving.
            result = baos.toString();
        }
        return result;
    }

    //保存数据到SP
    public static boolean saveStatus(List<String> statusResult) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Status_size", statusResult.size());

        for (int i = 0; i < statusResult.size(); i++) {

            editor.remove("Status_" + i);
            editor.putString("Status_" + i, statusResult.get(i));
        }

        return editor.commit();
    }

    //读取数据
    public static void loadStatus(List<String> result) {
        result.clear();

        int size = prefs.getInt("Status_size", 0);

        if (size <= 10) {
            for (int i = size - 1; i >= 0; i--) {
                result.add(prefs.getString("Status_" + i, ""));
            }
        } else {
            for (int i = size - 1; i >= size - 10; i--) {
                result.add(prefs.getString("Status_" + i, ""));
            }
        }
    }

}
