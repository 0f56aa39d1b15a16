/*
 * Null-safe helpers: dealNull overloads swap null for an empty or placeholder value, and isEmpy,
 * size and isLessThan treat null as empty or zero. Overload choice follows the argument's
 * compile-time type, so a List held in an Object variable goes through the Object version's
 * instanceof dispatch.
 */
package zalvivex.com.common.utils;

import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EmptyDeal {
    /**
     * 过滤空List
     */
    public static  <T> List<?>dealNull(List<T> list) {
        // Null becomes the shared immutable empty list, so callers must not add to the result.
        return  list==null?Collections.emptyList():list;
    }
    /**
     * 过滤空Map
     */
    public static  Map<?,?>dealNull(Map<?,?> map) {
        return  map==null?Collections.emptyMap():map;
    }

    /**
     * 过滤空Set
     */
    public static  Set<?>dealNull(Set<?> set) {
        return  set==null?Collections.emptySet():set;
    }

    /**
     * 过滤空值
     * @param o
     * @return
     */
    public static  Object dealNull(Object o) {
        return  o==null?new Object():o;
    }


    /**
     * 过滤空值
     * @param s
     * @return
     */
    public static  String dealNull(String s) {
        return  s==null?"":s;
    }
    /**
     * 过滤空数组
     */
    public static  Object[] dealNull(Object[] arr) {
        return  arr==null? new Object[0] :arr;
    }
    /**
     * 判断List长度是否低于某个值
     */
    public static  boolean isLessThan(List<?> list,int i) {
        // Null counts as shorter than any i; e.g. a 2-item list with i = 3 gives true.
        return  list==null||list.size()<i;
    }

    /**
     * 判断List长度
     */
    public static  int size(List<?> list) {
        return  list==null?0:list.size();
    }

    /**
     * 判断字符长度
     */
    public static  int size(TextView tx) {
        return  tx==null?0:tx.getText().length();
    }

    /**
     * 判断List是否为Null或者Size为0
     */
    public static  boolean isEmpy(List<?> list) {
        return  list==null|| list.size()==0;
    }
    /**
     * 判断字符串是否为Null或者Size为0
     */
    public static  boolean isEmpy(String str) {
        return  str==null|| str.length()==0||"".equals(str);
    }
    /**
     * 判断TextView是否为Null或者内容为空
     */
    public static  boolean isEmpy(TextView tx) {
        // Text is trimmed first, so a view showing only spaces counts as empty, unlike
        // size(TextView), which counts every character.
        return  tx==null||tx.getText().toString().trim().equals("");
    }
    /**
     * 判断Map是否为Null或者Size为0
     */
    public static  boolean isEmpy(Map<?,?> map) {
        return  map==null|| map.size()==0;
    }
    /**
     * 判断数组是否为Null或者长度为0
     */
    public static  boolean isEmpy(Object [] arr) {
        return  arr==null|| arr.length==0;
    }
    /**
     * 判断对象是否为空
     * 支持判断 ：List、Map、TextView、String、Object。注意：不支持Object[]
     */
    public static  boolean isEmpy(Object o) {
        // Checked in the order List, Map, String, TextView; any other non-null object, including
        // an array or a Set, counts as non-empty, so an Object-typed empty array gives false.
        if (o instanceof List ){
            return  isEmpy((List)o);
        }
        if (o instanceof Map ){
            return  isEmpy((Map)o);
        }
        if (o instanceof String){
            return  isEmpy((String)o);
        }
        if (o instanceof TextView){
            return  isEmpy((TextView)o);
        }
        return  o==null;
    }
    /**
     * 判断对象是否为空
     * 支持判断 ：List、Map、TextView、String、Object。注意：不支持Object[]
     */
    public static  boolean empty(Object o) {
        return  isEmpy(o);
    }
}
