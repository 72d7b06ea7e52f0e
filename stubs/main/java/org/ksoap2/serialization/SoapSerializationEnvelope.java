/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is served by no registry
 * here). Small replacement written from NexxusClient's calls: writes the SOAP 1.1 request
 * envelope around the output SoapObject, and reads the response envelope's body into
 * SoapObjects; getResponse() is the single child of the body's response element.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private SoapObject mOutput;
    private Object mBodyIn;
    private String mFault;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        mOutput = soapObject;
    }

    /**
     * ksoap2's envelopes have no toXml and write themselves through an XmlSerializer; this stub
     * builds the request as plain text instead.
     */
    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        writeObject(xml, mOutput);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    private void writeObject(StringBuilder xml, SoapObject object) {
        xml.append("<n0:").append(object.getName()).append(" xmlns:n0=\"")
                .append(escape(object.getNamespace())).append("\">");
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value);
            } else {
                String name = object.getPropertyName(i);
                String namespace = object.getPropertyNamespace(i);
                xml.append("<p:").append(name).append(" xmlns:p=\"").append(escape(namespace)).append("\">")
                        .append(value == null ? "" : escape(value.toString()))
                        .append("</p:").append(name).append(">");
            }
        }
        xml.append("</n0:").append(object.getName()).append(">");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    @Override
    public void parse(String xml) throws IOException {
        Element body = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Body".equals(n.getLocalName())) {
                    body = (Element) n;
                }
            }
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP response", e);
        }
        if (body == null) {
            throw new IOException("SOAP response has no Body");
        }
        Element first = firstElement(body);
        mBodyIn = null;
        mFault = null;
        if (first != null && "Fault".equals(first.getLocalName())) {
            mFault = first.getTextContent();
        } else if (first != null) {
            mBodyIn = read(first);
        }
    }

    /**
     * The single child of the response element: a SoapObject or a String; null if none,
     * a Vector of them if several.
     */
    public Object getResponse() throws IOException {
        if (mFault != null) {
            // A fault is thrown here as a plain IOException carrying the fault's text, whereas
            // ksoap2 throws its SoapFault with separate fault code and string.
            throw new IOException("SOAP fault: " + mFault);
        }
        if (!(mBodyIn instanceof SoapObject)) {
            return mBodyIn;
        }
        SoapObject response = (SoapObject) mBodyIn;
        int count = response.getPropertyCount();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return response.getProperty(0);
        }
        Vector<Object> result = new Vector<>();
        for (int i = 0; i < count; i++) {
            result.add(response.getProperty(i));
        }
        return result;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** An element with child elements, or an empty one, is a SoapObject; text alone is a String. */
    private static Object read(Element element) {
        // An element holding only text becomes a plain String here, whereas ksoap2 gives a
        // SoapPrimitive for such values, which is not a String.
        if (firstElement(element) == null && element.getFirstChild() != null) {
            return element.getTextContent();
        }
        SoapObject result = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.addProperty(n.getNamespaceURI(), n.getLocalName(), read((Element) n));
            }
        }
        return result;
    }
}
