/*
 * Turns object graphs into bytes and back with a pool of preconfigured Kryo instances. Each call
 * borrows one instance, uses it for a single write or read, and returns it, so no instance is
 * shared by two calls at once. serialize writes the class name ahead of the object, so deserialize
 * needs no expected type.
 */
package com.syratec.svc.base.serialize;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CollectionSerializer;
import com.esotericsoftware.kryo.serializers.JavaSerializer;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;
import com.esotericsoftware.kryo.util.Pool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * Kryo serialization of any object graph (classes need no registration); exceptions go through
 * Java serialization so their stack and cause survive, and a collection that cannot be made on its
 * own (a map's values or keys view) is read back as a list or set of its elements.
 */
public class KryoSerializer implements ISerializer {

    /**
     * The pool is thread-safe, without soft references, and keeps at most 16 idle instances. A
     * freed instance beyond that limit is dropped, and a new one is created whenever none is idle.
     */
    private static final Pool<Kryo> POOL = new Pool<Kryo>(true, false, 16) {
        @Override
        protected Kryo create() {
            Kryo kryo = new Kryo();
            kryo.setRegistrationRequired(false);
            // With references on, an object reached twice is written once and read back as one
            // shared object, so cycles do not recurse without end.
            kryo.setReferences(true);
            // Classes with a no-argument constructor are built through it; others are built by
            // Objenesis without running any constructor.
            kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
            kryo.addDefaultSerializer(Throwable.class, JavaSerializer.class);
            kryo.addDefaultSerializer(Collection.class, new ViewCollectionSerializer());
            return kryo;
        }
    };

    @Override
    public byte[] serialize(Object object) {
        Kryo kryo = POOL.obtain();
        // The buffer starts at 256 bytes and, with a maximum of -1, grows without limit. toBytes
        // returns only the bytes written.
        try (Output output = new Output(256, -1)) {
            kryo.writeClassAndObject(output, object);
            return output.toBytes();
        } finally {
            // The instance goes back to the pool even when writing throws.
            POOL.free(kryo);
        }
    }

    @Override
    public Object deserialize(byte[] data) {
        // Null or empty data gives null rather than a read failure.
        if (data == null || data.length == 0) {
            return null;
        }
        Kryo kryo = POOL.obtain();
        try (Input input = new Input(data)) {
            return kryo.readClassAndObject(input);
        } finally {
            POOL.free(kryo);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class ViewCollectionSerializer extends CollectionSerializer<Collection> {
        @Override
        protected Collection create(Kryo kryo, Input input, Class<? extends Collection> type, int size) {
            try {
                // This only probes for a no-argument constructor; a type without one falls through
                // to the catch.
                type.getDeclaredConstructor();
                return super.create(kryo, input, type, size);
            } catch (NoSuchMethodException e) {
                // Example: a Set type with no such constructor comes back as a LinkedHashSet,
                // which keeps the elements in the order they were written; any other type becomes
                // an ArrayList presized to the written size.
                return Set.class.isAssignableFrom(type) ? new LinkedHashSet<>() : new ArrayList<>(size);
            }
        }
    }
}
