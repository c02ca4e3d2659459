package com.talsavo.step.ola.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {

    /**
     * 读取assets中的文本，name不带扩展名，例如 "tension" 读取 tension.txt
     */
    public static String readAssetsTxt(Context context, String name) {
        try {
            return new String(FileUtil.read(context.getAssets().open(name + ".txt")), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Positions of each "[" that opens a picture placeholder, in text order.
     */
    public static List<Integer> findLeftBrackets(String text) {
        return find(text, '[');
    }

    /**
     * Positions of each "]" that closes a picture placeholder, in text order.
     */
    public static List<Integer> findRightBrackets(String text) {
        return find(text, ']');
    }

    private static List<Integer> find(String text, char bracket) {
        List<Integer> list = new ArrayList<>();
        for (int i = text.indexOf(bracket); i != -1; i = text.indexOf(bracket, i + 1)) {
            list.add(i);
        }
        return list;
    }
}
