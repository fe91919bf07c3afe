package com.syratec.svc.vcc.impl.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface defines methods for accessing set of objects in a map stored in data store.
 */
public interface MapAccessor<TElem extends Serializable> {

    /**
     * Keys are strings; implementations may return an empty map instead of null.
     */
    public Map<String,TElem> getMap();

    public Map<String,TElem> removeMap();

    public TElem get( String key);
    
    public TElem remove(String key);
    
    public TElem set( String key, TElem data);
}
