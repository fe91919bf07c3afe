/*
 * A HashMap whose toString prints every key as is but never a value's contents. Each value is
 * replaced by its class name, with a length or size added for strings, collections and maps. All
 * other map behaviour is inherited unchanged from HashMap.
 */
package com.syratec.svc.common.info;

import com.syratec.interfaces.SecureCollection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SecureMap<K, V> extends HashMap<K, V> implements SecureCollection {

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder text = new StringBuilder();
        text.append("{");
        for (Map.Entry<K, V> entry : entrySet()) {
            K key = entry.getKey();
            V value = entry.getValue();
            text.append(key == this ? "(this Map)" : key)
                    .append('=')
                    .append(value == this ? "(this Map)" : valueSecureString(value))
                    .append(',')
                    .append(' ');
        }
        // Drops the ", " left after the last entry. The early return for an empty map guarantees
        // at least one entry, so this never cuts the opening brace; e.g. {a="xyz"} ends as
        // "{a=java.lang.String(3)}".
        text.replace(text.length() - 2, text.length(), "");
        text.append("}");
        return text.toString();
    }
    
    /**
     * Null gives "null", otherwise the class name plus "(n)" when a size is known; e.g. a
     * two-element ArrayList gives "java.util.ArrayList(2)", an Integer just "java.lang.Integer".
     */
    private String valueSecureString(V value) {
        StringBuilder valueStr = new StringBuilder();
        if (value == null){
            return valueStr.append("null").toString();
        }
        valueStr.append(value.getClass().getName());
        if (value instanceof String){
            valueStr.append('(').append(((String) value).length()).append(')');
        } else if (value instanceof Collection){
            valueStr.append('(').append(((Collection) value).size()).append(')');
        } else if (value instanceof Map){
            valueStr.append('(').append(((Map) value).size()).append(')');
        }
        return valueStr.toString();
    }
}
