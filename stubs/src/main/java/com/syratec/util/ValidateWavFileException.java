package com.syratec.util;

/** Stand-in for the maker's utility library (not rebuilt): only the members this program calls. */
public class ValidateWavFileException extends Exception {

    public ValidateWavFileException() {
    }

    public ValidateWavFileException(String message) {
        super(message);
    }
}
