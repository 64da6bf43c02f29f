package com.lanrobex.office.powerpoint.model.text;

/**
 * The characters of a text body, implemented by the document model. Indexes are absolute within
 * the body.
 */
public interface TextSource {

    /**
     * Returns exactly length characters starting at start.
     */
    CharSequence slice(int start, int length);
}
