/*
 * Parses the XML from its UTF-8 bytes into a DOM. It takes the first Wrapper element anywhere in
 * the document and the first VASTAdTagURI inside that element, and trims the URI's text. Any
 * exception, from malformed XML to parser setup, becomes an error result named VAST rather than
 * propagating.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.model.Wrapper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the Wrapper that a VAST document names; a document without one (an InLine ad) gives no value.
 */
public final class WrapperParser {

    @NonNull
    public static ParseResult parse(@NonNull String xml) {
        try {
            final NodeList wrappers = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("Wrapper");
            // With no Wrapper, the empty list itself is reused as uris, so the next line yields a
            // null value without a second lookup.
            final NodeList uris = wrappers.getLength() == 0 ? wrappers
                    : ((Element) wrappers.item(0)).getElementsByTagName("VASTAdTagURI");
            return new ParseResult(uris.getLength() == 0 ? null : new Wrapper(uris.item(0).getTextContent().trim()), null, null);
        } catch (Exception e) {
            return ParseResult.error("VAST", e);
        }
    }
}
