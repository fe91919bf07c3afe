package com.syratec.svc.base.serialize;

/** Turns objects into bytes for the broker and the data store, and back. */
public interface ISerializer {

    byte[] serialize(Object object);

    /**
     * May return null. KryoSerializer does so for null or empty data.
     */
    Object deserialize(byte[] data);
}
