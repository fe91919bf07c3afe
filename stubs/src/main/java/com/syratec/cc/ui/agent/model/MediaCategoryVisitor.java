package com.syratec.cc.ui.agent.model;

/** Stand-in for the maker's agent UI model (not rebuilt): only the members this program calls. */
public interface MediaCategoryVisitor<T> {
    T visitCall();

    T visitVoicemail();

    T visitText();
}
