package com.syratec.cc.ui.agent.model;

/** Stand-in for the maker's agent UI model (not rebuilt): only the members this program calls. */
public enum MediaCategory {
    CALL {
        public <T> T accept(MediaCategoryVisitor<T> v) { return v.visitCall(); }
    },
    VOICEMAIL {
        public <T> T accept(MediaCategoryVisitor<T> v) { return v.visitVoicemail(); }
    },
    TEXT {
        public <T> T accept(MediaCategoryVisitor<T> v) { return v.visitText(); }
    };

    public abstract <T> T accept(MediaCategoryVisitor<T> visitor);
}
