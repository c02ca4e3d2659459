/*
 * Keeps one JSON text file, define.txt, under the app's data directory and searches it for entries
 * by name. write stores data only when the file does not exist yet, overwrite always replaces it,
 * and read parses the file back into a JSONObject that getDefine can scan. Each method creates the
 * directory itself, so any of them can run first.
 */
package com.talsavo.step.ola.util;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStorage {

    //文件不存在时才写入，已存在则不覆盖
    public static void write(Context context,String data) {
        String PATH="/data/data/"+context.getPackageName()+"/define/";
        String FILENAME="define.txt";

        File dir = new File(PATH);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file=new File(PATH+FILENAME);
        // Only the first write lands; later calls are ignored while the file exists. Use overwrite
        // to replace it.
        if(!file.exists()){
            FileUtil.saveFile(PATH+FILENAME,data.getBytes());
        }
    }

    public static void overwrite(Context context,String data) {
        String PATH="/data/data/"+context.getPackageName()+"/define/";
        String FILENAME="define.txt";

        File dir = new File(PATH);
        if(!dir.exists()){
            dir.mkdirs();
        }
        FileUtil.saveFile(PATH+FILENAME,data.getBytes());
    }
    /**
     * Returns null when the file content is not valid JSON; the parse error is only printed.
     */
    public static JSONObject read(Context context) {
        String PATH="/data/data/"+context.getPackageName()+"/define/";
        String FILENAME="define.txt";

        File file=new File(PATH);
        if(!file.exists()){
            file.mkdirs();
        }
        byte[] b = FileUtil.readFile(PATH+FILENAME);
        // Decoded with the platform default charset, matching getBytes in write and overwrite.
        String s = new String(b);
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在"res"数组中找到name包含query的条目，
     * 拼接其"info"中的tn和remark作为定义
     * @param jsonObject
     * @param query
     * @return
     */
    public static String getDefine(JSONObject jsonObject,String query)
    {
        // Entries under "res" are matched by substring, so an empty query matches every entry; a
        // missing "name" reads as "" and matches only an empty query.
        JSONArray infos = JsonUtil.getJsonArray("res", jsonObject);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < infos.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObj(i, infos);
            String name = JsonUtil.getString("name", "", obj);

            if (name.indexOf(query) != -1) {
                // For a matching entry, each info item adds its tn on one line, then each remark
                // on its own tab-indented line: tn "A" with remarks "x" and "y" gives
                // "A\n\t\tx\n\t\ty\n".
                JSONArray info = JsonUtil.getJsonArray("info", obj);
                for (int j = 0; info != null && j < info.length(); j++) {
                    JSONObject object = JsonUtil.getJsonObj(j, info);
                    String tn = JsonUtil.getString("tn", "", object);
                    sb.append(tn);
                    sb.append("\n");

                    JSONArray arr = JsonUtil.getJsonArray("remark", object);
                    for (int k=0;arr != null && k<arr.length();k++)
                    {
                        try {
                            String remark = arr.get(k).toString();
                            sb.append("\t\t");
                            sb.append(remark);
                            sb.append("\n");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        }

        // Returns null rather than an empty string when no matched entry had any info items, since
        // each info item appends at least a newline.
        if(sb.toString()!=null && sb.length()>0)
        {
            System.out.println("垃圾定义："+sb.toString());
            return sb.toString();
        }
        else
        {
            return null;
        }

    }
}
