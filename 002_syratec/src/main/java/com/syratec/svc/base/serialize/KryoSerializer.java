package com.syratec.svc.base.serialize;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.JavaSerializer;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;
import com.esotericsoftware.kryo.util.Pool;

import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * Kryo serialization of any object graph (classes need no registration); exceptions go through
 * Java serialization so their stack and cause survive.
 */
public class KryoSerializer implements ISerializer {

    private static final Pool<Kryo> POOL = new Pool<Kryo>(true, false, 16) {
        @Override
        protected Kryo create() {
            Kryo kryo = new Kryo();
            kryo.setRegistrationRequired(false);
            kryo.setReferences(true);
            kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
            kryo.addDefaultSerializer(Throwable.class, JavaSerializer.class);
            return kryo;
        }
    };

    @Override
    public byte[] serialize(Object object) {
        Kryo kryo = POOL.obtain();
        try (Output output = new Output(256, -1)) {
            kryo.writeClassAndObject(output, object);
            return output.toBytes();
        } finally {
            POOL.free(kryo);
        }
    }

    @Override
    public Object deserialize(byte[] data) {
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
}
