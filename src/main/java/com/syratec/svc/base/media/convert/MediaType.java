package com.syratec.svc.base.media.convert;

/** Kinds of media file served or converted, by file extension. */
public enum MediaType {
    /**
     * The lower-cased constant names become file extensions in MediaConverter, so renaming a
     * constant changes the files produced.
     */
    WAV, MP3, GIF, JPG, JPEG, PNG, AVI, MPEG, MPG, PDF, TIF, TIFF, TXT, XML, ZIP, DOC, DOCX, XLS, XLSB, XLSM, XLSX,
    EML, MSG, HTM, HTML, ODT, PPT, PPTX
}
