/*
 * Static helpers for lists and maps that treat null the same as an empty collection, with the
 * isEmpty checks guarding most of the other helpers. Besides copying, transforming, indexing and
 * filtering, they join elements into strings and sort a list range in place with a
 * comparator-driven quicksort. On empty input most helpers return a new empty list or an empty
 * string, but getByKey, getFirstByKey, filter and subList return null.
 */
package com.fenrotix.uncleserver.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对list做一些常用工具处理.
 *
 */
public class ListUtils {

    public ListUtils() {
    }

    /**
     * Returns whether the given collection is empty
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * 遍历一次 List，针对每个元素添加上 # 前缀
     */
    public static List<String> addTagPrefix(List<String> tags) {
        ArrayList<String> tagsWithPrefix = new ArrayList<>();
        if (isNotEmpty(tags)) {
            for (int i=0; i<tags.size(); i++) {
                tagsWithPrefix.add("#" + tags.get(i));
            }
        }
        // An odd count gets a trailing empty string, so ["a","b","c"] becomes ["#a","#b","#c",""]
        // and the result size is always even.
        if(isNotEmpty(tags) && tags.size() % 2 ==1){
            tagsWithPrefix.add("");
        }
        return tagsWithPrefix;
    }

    /**
     * 将不定个数的参数作为参数返回成一个 ArrayList
     */
    public static <T> ArrayList<T> asList(T... items) {
        ArrayList<T> list = new ArrayList<>();
        // Null arguments are dropped: asList("a", null, "b") gives ["a","b"].
        for (T item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 将集合复制成一个新的 ArrayList
     */
    public static <T> ArrayList<T> asList(Collection<T> items) {
        ArrayList<T> list = new ArrayList<>();
        if (isNotEmpty(items)) {
            for (T item : items) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 将list按某个方法处理后，在map里建立起索引
     */
    public static HashMap uniqueIndex(List<?> data, Function fn) {
        HashMap result = new HashMap();
        if (isEmpty(data)) {
            return result;
        }
        int len = data.size();
        for (int i = 0; i < len; ++i) {
            // An element whose key equals an earlier one overwrites it, so for each key the last
            // element in list order is kept.
            result.put(fn.apply(data.get(i)), data.get(i));
        }
        return result;
    }

    /**
     * 将list的每个元素按某个方法转换，去掉结果为null的
     */
    public static ArrayList transform(List<?> data, Function fn) {
        ArrayList result = new ArrayList();
        if (isEmpty(data)) {
            return result;
        }
        int len = data.size();
        for (int i = 0; i < len; ++i) {
            Object returnVal= fn.apply(data.get(i));
            if(returnVal!=null){
                result.add(returnVal);
            }
        }
        return result;
    }


    /**
     * 创建一个key-value的map
     * @param key
     * @param value
     * @return
     */
    public static HashMap<String,Object> createMap(String key,Object value){
        HashMap<String,Object> map=new HashMap<>();
        map.put(key,value);
        return map;
    }



    /**
     * 将整个list按某个方法处理，结果放进一个新list
     */
    public static ArrayList zTransform(ArrayList data, Function fn) {
        ArrayList result = new ArrayList();
        if (isEmpty(data)) {
            return result;
        }
        // Unlike transform, fn receives the whole list once, and its single result, even null,
        // becomes the only element.
        Object returnVal= fn.apply(data);
        result.add(returnVal);
        return result;
    }

/**
 *检索/查询
 **/
    public static <T,V> ArrayList<T> getByKey(ArrayList<T> data, GetKeyFunction<T,V> getKeyFunction, V key) {
        // Returns null rather than an empty list when data is null or empty, so callers must check
        // for both.
        if(isEmpty(data)){
            return null;
        }
        ArrayList<T> result = new ArrayList<>();
        V recordKey;
        for(int i=0; i<data.size(); i++){
            recordKey = getKeyFunction.getKey(data.get(i));
            // The key function must not return null for any element, because equals is called on
            // the returned key.
            if(recordKey.equals(key)){
                result.add(data.get(i));
            }
        }
        return result;
    }


    public static <T,V> T getFirstByKey(ArrayList<T> data, GetKeyFunction<T,V> getKeyFunction, V key) {
        if(isEmpty(data)){
            return null;
        }
        V recordKey;
        for(int i=0; i<data.size(); i++){
            recordKey = getKeyFunction.getKey(data.get(i));
            if(recordKey.equals(key)){
                return data.get(i);
            }
        }
        return null;
    }

    /**
     * 过滤
     **/
    public static <T> ArrayList<T> filter(ArrayList<T> data,FilterFunction<T> filterFunction){
        if(isEmpty(data)){
            return null;
        }

        ArrayList<T> result = new ArrayList<>();

        for(int i=0; i<data.size(); i++){
            if(filterFunction.isMatch(data.get(i))){
                result.add(data.get(i));
            }
        }
        return result;
    }


    /**
     *子集
     **/
    public static ArrayList subList(List<?> data,int m ,int n){
        if(isEmpty(data)){
            return null;
        }
        ArrayList result = new ArrayList();
        // m is inclusive and n exclusive, with no bounds check, so indexes outside the list throw
        // from get.
        for(int i=m;i<n;i++){
            result.add(data.get(i));
        }
        return result;
    }

    /**
     *循环内部转String 拼接
     **/
    public static String toString(List<?> data,int m,int n,String connect){
        // Out-of-range bounds give an empty string. A null element adds nothing but its separator
        // still appears, so [a, null, c] over 0 to 3 with "," gives "a,,c".
        if(isEmpty(data)||m<0||n>data.size()){
            return "";
        }
        StringBuilder isEnableAllianceString =new StringBuilder();
        for(int i=m;i<n;i++){
            if(data.get(i)!=null)
            isEnableAllianceString.append(data.get(i).toString());
            if(i!=n-1){
                isEnableAllianceString.append(connect);
            }
        }
        return isEnableAllianceString.toString();
    }

    /**
     * 将list转换为用指定seperator分割的string. 即list的toString.
     * @param list 待转换的集合.
     * @param separator 分割符.
     *
     */
    public static String listToStringWithSeparator(List<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The last element is appended after the loop so no separator trails: [a, b, c] with "-"
        // gives "a-b-c".
        int length = list.size() - 1;
        for (int i = 0; i < length; i++) {
            sb.append(list.get(i));
            sb.append(separator);
        }
        sb.append(list.get(list.size()-1));
        return sb.toString();
    }

    /**
     * 快速排序自定义排序规则的排序
     */
    public static <T> void quickSortList(List<T> list, int start, int end, Comparator<T> comparator) {
        // end is exclusive, and ranges of zero or one element are already sorted. The first
        // element is the pivot; smaller items are swapped forward behind standardIndex, and then
        // the pivot moves to standardIndex - 1. Example: [3,1,4,2] partitions to [2,1,3,4], then
        // the left call sorts [2,1,3] into [1,2,3].
        if (start == end) return;
        if (start == end - 1) return;
        T standardItem = list.get(start);
        int standardIndex = start + 1;
        for (int currentIndex = start + 1; currentIndex < end; currentIndex++) {
            T currentItem = list.get(currentIndex);
            if (comparator.compare(currentItem, standardItem) < 0) {
                if (standardIndex != currentIndex) {
                    T swapItem = list.get(standardIndex);
                    list.set(standardIndex, currentItem);
                    list.set(currentIndex, swapItem);
                }
                standardIndex++;
            }
        }
        // After the loop, positions start+1 to standardIndex-1 hold items less than the pivot, so
        // swapping the pivot into standardIndex-1 puts it between the two groups; equal items stay
        // on the right.
        list.set(start, list.get(standardIndex - 1));
        list.set(standardIndex - 1, standardItem);
        if (standardIndex - 1 > start) {
            quickSortList(list, start, standardIndex, comparator);
        }
        if (end - standardIndex > 1) {
            quickSortList(list, standardIndex, end, comparator);
        }
    }

    /**
     * The helpers above take Function as a raw type, so its results are unchecked Objects.
     */
    public interface Function<T, V> {
        V apply(T data);
    }

    public interface GetKeyFunction<T, V> {
        V getKey(T data);
    }

    public interface FilterFunction<T>{
        boolean isMatch(T data);
    }
}
