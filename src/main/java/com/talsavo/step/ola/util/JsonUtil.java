/*
 * Null-tolerant helpers for reading and writing org.json objects and plain Maps: every method
 * swallows exceptions and falls back to a caller-supplied default or to null. The JSONObject
 * getters try the exact key first, then its lower-case form. The Map getters look up only the
 * exact key and convert the value themselves. DataStorage uses getJsonArray, getJsonObj and
 * getString to walk the stored definitions.
 */
package com.talsavo.step.ola.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    // ===========================================放值=============================================
    public static void setObj(JSONObject json, String keystr, Object obj) {
        try {
            if (keystr != null && !(keystr.equals("")) && obj != null) {
                json.put(keystr, obj);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns null for an out-of-range index, a non-object element or a null array.
     */
    public static JSONObject getJsonObj(int index, JSONArray json) {
        JSONObject obj;
        try {
            obj = json.getJSONObject(index);
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Returns null both for a missing key and for a value that is not an array.
     */
    public static JSONArray getJsonArray(String keystr, JSONObject json) {
        try {
            if (!json.has(keystr)) {
                return null;
            }
            return json.getJSONArray(keystr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An object element is read by keystr with the lower-case fallback; any other element, such as
     * a number or string, is returned as its own text regardless of keystr.
     */
    public static String getStringByArray(String keystr, String defaultV, int index, JSONArray json) {
        Object str;
        try {
            str = json.get(index);
            if (str instanceof JSONObject) {
                return getString(keystr, defaultV, (JSONObject) str);
            }
            return str.toString();
        } catch (Exception e) {
            return defaultV;
        }
    }

    /**
     * Builds a debug string from comma-separated keys: keys "a,b" on {"a":1} give "[a=1]", because
     * the lookup of the missing b throws and is skipped.
     */
    public static String getShowString(JSONObject json, String keystr) {
        String restr = "";
        try {
            String[] keys = keystr.split(",");
            for (String key : keys) {
                try {
                    restr += "[" + key + "=" + json.get(key) + "]";
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
        return restr;
    }

    /**
     * 将原有key的值复制到新的key下，原有的key保留
     */
    public static void reNameKey(String oldKey, String newKey, JSONObject jsonObject) {
        try {
            if (jsonObject.has(oldKey)) {
                jsonObject.put(newKey,jsonObject.get(oldKey));
            }
        } catch (Exception e) {
        }
    }

    public static String getString(String key, String defaultVal, JSONObject json) {
        try {
            // 先按原key读取，取不到再按小写key读取
            if (json.has(key)) {
                return json.getString(key);
            } else if (json.has(key.toLowerCase())){
                return json.getString(key.toLowerCase());

            }
        } catch (Exception e) {

        }

        return defaultVal;
    }

    public static String getString(String key, String defaultVal, Map map) {
        String restr = defaultVal;
        try {
            Object obj = map.get(key);
            if (obj == null) {
                restr = defaultVal;
            } else {
                restr = obj.toString();
            }
        } catch (Exception e) {
            restr = defaultVal;
        }

        return restr;
    }

    public static boolean getBoolean(String key, boolean defaultVal, JSONObject json) {
        try {
            if (json.has(key)) {
                return json.getBoolean(key);
            } else if (json.has(key.toLowerCase())) {
                return json.getBoolean(key.toLowerCase());
            }
        } catch (Exception e) {

        }
        return defaultVal;
    }

    public static int getInt(String key, int defaultVal, JSONObject json) {
        try {
            // A present key whose value getInt cannot convert, such as "abc", returns defaultVal
            // without trying the lower-case key.
            if (json.has(key)) {
                return json.getInt(key);
            }else if (json.has(key.toLowerCase())) {
                return json.getInt(key.toLowerCase());
            }
        } catch (Exception e) {

        }

        return defaultVal;
    }

    /**
     * Parses the value's text, so "42" gives 42, while "4.2" or a non-numeric value gives
     * defaultVal.
     */
    public static int getInt(String key, int defaultVal, Map json) {
        int restr;
        try {
            Object obj = json.get(key);
            if (obj == null) {
                restr = defaultVal;
            } else {
                restr = Integer.parseInt(obj.toString());
            }
        } catch (Exception e) {
            restr = defaultVal;
        }
        return restr;
    }

    public static long getLong(String key, long defaultVal, JSONObject json) {
        try {
            if (json.has(key)) {
                return json.getLong(key);
            } else if (json.has(key.toLowerCase())) {
                return json.getLong(key.toLowerCase());
            }
        } catch (Exception e) {

        }
        return defaultVal;
    }

    //map中键值为long类型
    public static long getLong(String key, long defaultVal, Map map) {
        long restr = defaultVal;
        try {
            Object obj = map.get(key);
            if (obj == null) {
                restr = defaultVal;
            } else {
                // The cast accepts only a Long: an Integer 5 stored in the map throws
                // ClassCastException and yields defaultVal instead of 5.
                restr = (Long) obj;
            }
        } catch (Exception e) {
            restr = defaultVal;
        }
        return restr;
    }

    public static double getDuoble(String key, double defaultVal, JSONObject json) {
        try {
            if (json.has(key)) {
                return json.getDouble(key);

            } else if (json.has(key.toLowerCase())) {
                return json.getDouble(key.toLowerCase());
            }
        } catch (Exception e) {

        }
        return defaultVal;
    }

    public static double getDuoble(String key, double defaultVal, Map map) {
        double restr;
        try {
            Object obj = map.get(key);
            if (obj == null) {
                restr = defaultVal;
            } else {
                // Parses the value's text, so a number or a numeric string such as "2.5" works and
                // anything else gives defaultVal.
                restr = Double.parseDouble(obj.toString());
            }
        } catch (Exception e) {
            restr = defaultVal;
        }
        return restr;
    }
}
