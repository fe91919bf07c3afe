/*
 * Turns a Base64 string into one Java object through Java serialization, accepting only classes
 * assignable to a type the caller lists. deserializeBase64 decodes the text, wraps the bytes in
 * the nested stream and reads one object, while the stream's resolveClass checks each class it
 * resolves against that list. Any failure, a rejected class included, is logged and becomes a null
 * result.
 */
package com.syratec.svc.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

public class TypedDeserializer {
	private static final Logger LOG = Logger.getLogger(TypedDeserializer.class);

	private TypedDeserializer() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T deserializeBase64(String base64, Class<?>... types) {
		try {
			byte data[] = DatatypeConverter.parseBase64Binary(base64);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ObjectInputStream ois = new SafeObjectInputStream(bis, types);
			return (T)ois.readObject();
		} catch (Exception ex) {
			LOG.error("Failed to deserialize object", ex);
			return null;
		}
	}

	private static class SafeObjectInputStream extends ObjectInputStream {
		private final List<Class<?>> types;

		public SafeObjectInputStream(InputStream in, Class<?>... types) throws IOException {
			super(in);
			this.types = new ArrayList<Class<?>>();
			this.types.addAll(Arrays.asList(types));
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			Class<?> clazz = super.resolveClass(desc);
			for (Class<?> type : types) {
				// The check runs for each resolved class, so passing only Collection.class still
				// fails on an ArrayList of Long, because Long must pass too.
				if (type.isAssignableFrom(clazz)) {
					return clazz;
				}
			}
			throw new RuntimeException(desc.getName() + " cannot be deserialized");
		}
	}
}
