/*
 * Reads and writes String bodies of type application/json through one Jackson ObjectMapper, so a
 * String travels as a JSON string literal. For example, writing abc sends "abc" with its quotes,
 * and reading expects such a literal back. Main adds this provider to every server's provider
 * list, after JacksonJsonProvider.
 */
package com.syratec.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A String body of type application/json as the *HttpClient classes send and read it: a JSON
 * string (quoted), not raw text.
 */
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class JsonStringProvider implements MessageBodyReader<String>, MessageBodyWriter<String> {

    /**
     * One mapper serves all requests, since a configured ObjectMapper may be shared across
     * threads.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return type == String.class;
    }

    @Override
    public String readFrom(Class<String> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
        // A body that is not a JSON string literal, such as unquoted text, makes readValue throw
        // an IOException.
        return mapper.readValue(entityStream, String.class);
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return type == String.class;
    }

    @Override
    public long getSize(String value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // -1 tells the runtime the length is not known here, so it works it out from the bytes
        // written.
        return -1;
    }

    @Override
    public void writeTo(String value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
        mapper.writeValue(entityStream, value);
    }
}
