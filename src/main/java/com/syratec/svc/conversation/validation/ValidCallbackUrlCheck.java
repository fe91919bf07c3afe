/*
 * Bean Validation check that a callback URL string lies under one of the base URLs listed in the
 * comma-separated entityUtil property. isValid reads and parses that property on every call. Null
 * or empty values pass, and so does any value when the list of base URLs is empty. Otherwise the
 * value must parse as a URL and sit on some base's scheme, authority and path prefix.
 */
package com.syratec.svc.conversation.validation;

import com.syratec.core.db.EntityUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ValidCallbackUrlCheck implements ConstraintValidator<ValidCallbackUrl, String> {
    private static final ILogger LOG = Log4jLogger.build(ValidCallbackUrlCheck.class);

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Override
    public void initialize(ValidCallbackUrl validCallbackUrl) {
    }

    /**
     * Entries that fail to parse are logged and skipped, so a property made only of bad entries
     * yields an empty list, which isValid treats as no restriction.
     */
    private Collection<URI> getBaseUrlsFromConfiguration() {
        String baseUrlsProperty = entityUtil.getProperty("five9.webhook.base_urls", "");

        if (baseUrlsProperty == null || baseUrlsProperty.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Trimming the whole string and then splitting on commas with surrounding whitespace
            // turns " a , b " into the two entries "a" and "b".
            String[] baseUrlStrings = baseUrlsProperty.trim().split("\\s*,\\s*");
            List<URI> baseUris = new ArrayList<>(baseUrlStrings.length);

            for (String baseUrlString : baseUrlStrings) {
                try {
                    baseUris.add(new URL(baseUrlString).toURI());
                } catch (MalformedURLException | URISyntaxException e) {
                    LOG.error("Error parsing Webhook base URL: {}", baseUrlString, e);
                }
            }

            return baseUris;
        }
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
        if (value == null || value.isEmpty()) {
            LOG.debug("Callback URL validation OK, empty or null string provided");
            // other validator should check not blank
            return true;
        }

        // Read on each call rather than cached, so property changes apply to the next validation.
        Collection<URI> configuredUrls = getBaseUrlsFromConfiguration();

        // if none configured, allow anything
        if (configuredUrls.isEmpty()) {
            return true;
        }

        URI uriValue;
        try {
            // also validates that it is a valid URL
            uriValue = new URL(value).toURI();
        } catch (MalformedURLException | URISyntaxException e) {
            LOG.error("Error parsing provided base URL: {}", value, e);
            return false;
        }

        // URI.relativize returns the value itself when the base's scheme or authority differ or
        // its path is not a prefix. For a base path /hooks/ and a value on the same host with path
        // /hooks/cb, the result is "cb", which differs from the value, so the value is accepted.
        for (URI baseUri : configuredUrls) {
            URI relativeUri = baseUri.relativize(uriValue);
            if (!relativeUri.equals(uriValue)) {
                LOG.debug("Callback URL validation OK: {}", value);
                return true;
            }
        }

        LOG.debug("Callback URL validation failed: {}", value);
        return false;
    }
}
