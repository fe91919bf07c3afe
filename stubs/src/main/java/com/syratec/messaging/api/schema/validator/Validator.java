// Stand-in for the maker's messaging schema library: validates a payload against a JSON schema.
package com.syratec.messaging.api.schema.validator;

import java.util.Collection;

public interface Validator {
    Collection<ValidationMessage> validate(Object payload);
}
