/*
 * Turns a SubscriptionDetailsData into a deterministic JSON string, so two subscriptions with
 * equal content produce identical text. Map keys and bean properties are sorted, collection
 * elements are sorted by natural order, and null or empty values are omitted. The id property is
 * dropped. One static mapper, built once by createMapper, serves every call to serialize.
 */
package com.syratec.svc.subscription.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerFactory;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SharedSubscriptionCanonicalSerializer {
    // Writes collection elements in sorted order so the output does not depend on iteration order.
    private static final class SortedValuesCollectionSerializer<T> extends StdSerializer<Collection<T>> {

        private final Comparator<T> comparator;

        public SortedValuesCollectionSerializer(Comparator<T> comparator) {
            // The boolean is Jackson's dummy flag, which lets the raw Collection class stand for
            // the generic handled type.
            super(Collection.class, false);
            this.comparator = comparator;
        }

        @Override
        public boolean isEmpty(SerializerProvider provider, Collection<T> value) {
            // Treating null and empty alike lets the NON_EMPTY inclusion rule drop such properties
            // entirely.
            return value == null || value.isEmpty();
        }

        @Override
        public void serialize(Collection<T> collection, JsonGenerator jgen, SerializerProvider provider)
                throws IOException {
            if (collection == null) {
                provider.defaultSerializeNull(jgen);
            } else {
                // Sorting a copy leaves the caller's collection untouched. Elements must be
                // mutually comparable: ["b","a"] is written as ["a","b"], but mixed element types
                // make sort throw ClassCastException.
                List<T> values = new ArrayList<>(collection);
                values.sort(comparator);

                jgen.writeStartArray();
                for (T value : values) {
                    // Each element goes back through the provider, so nested values still follow
                    // the mapper's settings.
                    provider.defaultSerializeValue(value, jgen);
                }
                jgen.writeEndArray();
            }
        }
    }

    /**
     * Removes the id property, and only from SubscriptionDetailsData beans. Two subscriptions that
     * differ only in id therefore serialize identically.
     */
    private static final class IgnorePropertiesSerializer extends BeanSerializerModifier {
        private static final Set<String> IGNORED_PROPERTIES = new HashSet<>(Arrays.asList("id"));

        @Override
        public List<BeanPropertyWriter> changeProperties(final SerializationConfig config, final BeanDescription beanDesc, final List<BeanPropertyWriter> beanProperties) {
            if (SubscriptionDetailsData.class.equals(beanDesc.getBeanClass())) {
                // The passed list is trimmed in place before delegating to the default behaviour.
                beanProperties.removeIf(propertyWriter -> IGNORED_PROPERTIES.contains(propertyWriter.getName()));
                return super.changeProperties(config, beanDesc, beanProperties);
            } else {
                return super.changeProperties(config, beanDesc, beanProperties);
            }
        }
    }

    /**
     * Built once when the class loads and shared by every serialize call.
     */
    private static final ObjectMapper OBJECT_MAPPER = createMapper();

    private SharedSubscriptionCanonicalSerializer() {

    }

    private static final ObjectMapper createMapper() {
        // Key ordering for maps and alphabetical ordering for bean properties fix the field order.
        // Enums are written with toString. NON_EMPTY omits nulls, empty strings, empty collections
        // and empty maps, and disabled indentation keeps the output on one line.
        ObjectMapper objectMapper = new ObjectMapper()
            .configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, Boolean.TRUE)
            .configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, Boolean.TRUE)
            .configure(SerializationFeature.WRITE_NULL_MAP_VALUES, Boolean.FALSE)
            .configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, Boolean.FALSE)
            .configure(SerializationFeature.INDENT_OUTPUT, Boolean.FALSE)
            .configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, Boolean.TRUE)
            .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            .setSerializerFactory(BeanSerializerFactory.instance.withSerializerModifier(new IgnorePropertiesSerializer()));

        SimpleModule module = new SimpleModule();
        // The raw cast is needed because the generic serializer's type does not match
        // Collection.class. Natural order requires every element to be Comparable.
        module.addSerializer(Collection.class, (StdSerializer) new SortedValuesCollectionSerializer<Comparable>(Comparator.naturalOrder()));

        objectMapper.registerModule(module);
        return objectMapper;
    }

    /**
     * Throws JsonProcessingException when Jackson cannot write a value, for example an unsortable
     * collection.
     */
    public static String serialize(final SubscriptionDetailsData subscriptionDetailsData) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(subscriptionDetailsData);
    }
}
