package com.syratec.interfaces;

/**
 * Stand-in for the maker's marker interface (outside code): a collection whose own toString
 * already hides its values, so the logger prints it as it is.
 */
public interface SecureCollection {
}
