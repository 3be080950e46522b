/*
 * Holds a few sample fields and a main method that prints a regex check; main then builds one
 * instance, which only runs the field initialisers.
 */
package com.fenrotix.uncleserver.data.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class TestValue {
    Formatter formatter = new Formatter(System.out);
    Pair<Integer, Integer> pair = new Pair<Integer, Integer>(1, 2);

    public Pair<Integer, Integer> getPair() {
        return Pair.create(1, 2);
    }

    public static <T> List<T> list() {
        return new ArrayList<T>();
    }

    List<Seckill> seckillList = list();
    public static void main(String[] ss){
        // The pattern accepts an optional minus followed by one or more digits, so this line
        // prints xlbtrue.
        System.out.println("xlb"+"-1234".matches("-?\\d+"));
        new TestValue();
    }
}
