/*
 * Wraps the default SharedPreferences of a context with reads and writes that pick a typed method
 * at runtime. putValue chooses the Editor setter from the runtime type of the value, and getValue
 * chooses the getter from the type of the default. Every write goes through EditorCompat.commit,
 * which persists synchronously and returns whether the write succeeded.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public class Prefs {


    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null value writes nothing and returns false. Types other than String, Integer, Boolean,
     * Float and Long are stored as their toString text, so a Double 3.5 is saved as the string
     * "3.5" and must be read back with a String default.
     */
    public static boolean putValue(Context context, String key, Object value) {
        Editor editor = getPrefs(context).edit();
        if (value != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            return EditorCompat.commit(editor);
        }
        return false;
    }

    /**
     * The default decides which typed getter runs and what a missing key yields; a null default,
     * or a default of any other type, returns null without reading.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences preferences = getPrefs(context);

        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }


    public static void removeValue(Context context, String key) {
        Editor editor = getPrefs(context).edit();
        editor.remove(key);
        // The commit result is discarded, so callers cannot tell whether the removal was
        // persisted.
        EditorCompat.commit(editor);
    }

    /**
     * 查找 Editor 的 apply 方法；写入时始终使用 commit，返回是否持久保存成功
     */
    public static class EditorCompat {
        /**
         * Resolved once when the class loads; null when Editor has no apply method.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }

            return null;
        }

        public static boolean commit(Editor editor) {
            return editor.commit();
        }
    }


}
