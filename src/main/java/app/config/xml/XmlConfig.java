package app.config.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {

    public final HashMap<String, String> values = new HashMap<>();

    public static XmlConfig parse(final String xmlContent) {

        if (TextUtils.isEmpty(xmlContent)) {
            return null;
        }

        XmlConfig config = new XmlConfig();

        if (config.loadFromXml(xmlContent)) {
            return config;
        }

        return null;
    }

    public final boolean loadFromXml(final String xmlContent) {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parsers that don't know this feature keep their default handling.
        }

        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            Document dom = db.parse(new ByteArrayInputStream(xmlContent.getBytes()));

            Element element = dom.getDocumentElement();

            if (element != null) {

                NodeList childNodes = element.getChildNodes();

                for (int i = 0; i < childNodes.getLength(); ++i) {

                    Node nodeItem = childNodes.item(i);

                    if (nodeItem != null && Node.ELEMENT_NODE == nodeItem.getNodeType()) {

                        Element childElement = (Element) nodeItem;

                        if (childElement.getFirstChild() != null) {
                            values.put(childElement.getNodeName(), childElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            return true;

        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getStringOrDefault(final String name, final String defaultValue) {

        if (values.containsKey(name)) {
            return values.get(name);
        }

        return defaultValue;
    }

}
