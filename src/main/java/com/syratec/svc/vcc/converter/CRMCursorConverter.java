/*
 * Turns CRM cursors and voicemail selectors into Base64 strings through Java serialization and
 * back, so they can be handed out as text and read again on a later call. Serialization failures
 * are logged and produce null instead of an exception.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.svc.serialization.TypedDeserializer;
import com.syratec.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

public class CRMCursorConverter {
    private static final Logger LOG = Logger.getLogger(CRMCursorConverter.class);

    public static String serializeCursor(CRMCursor cursor) {
        return serializeObject(cursor);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CRMCursor> T deserializeCursor(String serializedCursor) {
        // The unchecked cast to T is not checked against the caller's chosen subtype, so a
        // mismatch shows up as a ClassCastException where the result is assigned.
        return (T) TypedDeserializer.deserializeBase64(serializedCursor, CRMCursor.class, String[].class);
    }

    public static String serializeSelector(Selector<VoicemailField> selector) {
        return serializeObject(selector);
    }

    @SuppressWarnings("unchecked")
    public static Selector<VoicemailField> deserializeSelector(String serializedSelector) {
        return (Selector<VoicemailField>) TypedDeserializer.deserializeBase64(
                serializedSelector,
                Selector.class, Pair.class, VoicemailField.class, Enum.class, Number.class);
    }

    /**
     * Both streams are closed by try-with-resources; a failing write is logged and returns null,
     * which serializeCursor and serializeSelector pass straight on.
     */
    private static String serializeObject(Object obj) {
        try (   ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream os = new ObjectOutputStream(bos)   )
        {
            os.writeObject(obj);
            return DatatypeConverter.printBase64Binary(bos.toByteArray());
        } catch (IOException e) {
            LOG.error("Failed to serialize cursor", e);
            return null;
        }
    }
}
