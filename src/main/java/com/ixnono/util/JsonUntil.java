/*
 * Converts between JSON text and Java objects with Gson, sharing one static default instance for
 * parsing and plain serialization. When only annotated fields should be written, a fresh instance
 * that keeps only @Expose fields is built. A null object serializes to an empty string.
 */
package com.ixnono.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * json转化工具
 * 
 */
public class JsonUntil {
    
	private static Gson gson = new Gson();

    /**
     * 解析json(使用默认格式)
     * 
     * **/
    public static <T> T parseJson(Class<T> cls, String json){
        T data = null;
        try{
            // Malformed JSON is logged and yields null, so null covers both bad input and empty
            // input.
            data = gson.fromJson(json, cls);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * 序列化json
     * 
     * **/
    public static <T> String serializeToJson(T t){
        if (t == null) {
            return "";
        } else {
            return gson.toJson(t);
        }
    }
    
    /**
     * 序列化json(指定序列化所需的字段)
     * 
     * **/
    public static <T> String serializeToJsonForGsonBuilder(T t){
        if(t == null){
            return "";
        }else{
            // Built on each call; fields without @Expose are dropped, so a class with no
            // annotations serializes to "{}".
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            return gson.toJson(t);
        }
    }
    
}
