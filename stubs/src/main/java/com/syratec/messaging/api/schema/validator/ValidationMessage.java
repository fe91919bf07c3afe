// Stand-in for the maker's messaging schema library: one schema violation (code, JSON path, arguments).
package com.syratec.messaging.api.schema.validator;

import java.util.Arrays;

public class ValidationMessage {
    private final String errorCode;
    private final String path;
    private final String[] arguments;

    public ValidationMessage(String errorCode, String path, String... arguments) {
        this.errorCode = errorCode;
        this.path = path;
        this.arguments = arguments;
    }

    public String getErrorCode() { return errorCode; }

    public String getPath() { return path; }

    public String[] getArguments() { return arguments; }

    @Override
    public String toString() { return errorCode + " at " + path + " " + Arrays.toString(arguments); }
}
