package cyveza.cache;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an XML document to a Writer through the platform's XmlSerializer.
 */
public final class XmlWriter {
    private final XmlSerializer serializer = Xml.newSerializer();

    public void setOutput(Writer out) throws IOException {
        serializer.setOutput(out);
    }

    public void startDocument(String encoding, Boolean standalone) throws IOException {
        serializer.startDocument(encoding, standalone);
    }

    public void startTag(String namespace, String name) throws IOException {
        serializer.startTag(namespace, name);
    }

    public void attribute(String namespace, String name, String value) throws IOException {
        serializer.attribute(namespace, name, value);
    }

    public void text(String text) throws IOException {
        serializer.text(text);
    }

    public void endTag(String namespace, String name) throws IOException {
        serializer.endTag(namespace, name);
    }

    public void flush() throws IOException {
        serializer.flush();
    }

    public void endDocument() throws IOException {
        serializer.endDocument();
    }
}
