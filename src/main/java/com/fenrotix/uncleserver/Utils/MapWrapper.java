/*
 * Wraps a HashMap in a Serializable holder; serializing it succeeds only if the map's keys and
 * values are serializable.
 */
package com.fenrotix.uncleserver.Utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的HashMap包装类
 */
public class MapWrapper implements Serializable {

    private HashMap mMap;
    public void setMap(HashMap map){
        mMap  = map;
    }
    public HashMap getMap(){
        return mMap ;
    }
}
