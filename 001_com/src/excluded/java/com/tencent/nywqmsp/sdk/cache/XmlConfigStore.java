/*
 * Holds a list of ConfigEntry records in memory and persists them as an XML document that
 * ConfigFileCodec encrypts into a file under AppPaths.getDataDir(). The constructor loads the file
 * once; getEntry, addEntry and removeEntry then work on the in-memory list. Disk changes only
 * through save or the save flags on addEntry and removeEntry, and each of these rewrites the whole
 * list. Every tag and attribute name comes from decodeString, so toXmlBytes and the readers
 * parseDocument, parseEntry and readVersion must use matching indices for the file to round-trip.
 * A failed load leaves an empty list.
 */
package com.tencent.nywqmsp.sdk.cache;

import android.os.Bundle;
import android.util.Pair;
import android.util.Xml;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.core.AppPaths;
import com.tencent.nywqmsp.sdk.util.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class XmlConfigStore {
    private static final byte[][] encodedNames = {};
    /**
     * Live list shared by all methods; getEntries returns it directly, so a caller's changes to it
     * show up in the next save.
     */
    private List<ConfigEntry> entries;
    /**
     * Version written on the root element at save time; it starts at 1 and is replaced by the
     * version of the loaded document.
     */
    private int version;

    /**
     * One stored record; id is its lookup key in the store, and parseEntry builds one only when
     * all five attributes are present.
     */
    public static class ConfigEntry {
        int id;
        String key;
        int length;
        int offset;
        String value;
    }

    public XmlConfigStore() {
        AppMethodBeat.i(103326);
        this.version = 1;
        // When the document's version is 0 or above 1, parseDocument returns that version with a
        // null list, so this.version takes that value and entries falls back to an empty list; a
        // null result from a missing or unreadable file keeps version 1.
        Pair<Integer, List<ConfigEntry>>result = loadFromFile(getConfigPath(), 1);
        if (result != null) {
            this.version = ((Integer) result.first).intValue();
            this.entries = (List) result.second;
        }
        if (this.entries == null) {
            this.entries = new LinkedList();
        }
        AppMethodBeat.o(103326);
    }

    /**
     * The path is the data directory joined with the file name at index 10 of the name table.
     */
    private String getConfigPath() {
        AppMethodBeat.i(103330);
        String str = AppPaths.getDataDir() + File.separator + decodeString(10);
        AppMethodBeat.o(103330);
        return str;
    }

    /**
     * Looks up a name by index and decodes it with TextCodec; every tag and attribute name in the
     * file passes through here.
     */
    private String decodeString(int nameId) {
        AppMethodBeat.i(103415);
        String str = TextCodec.decode(encodedNames[nameId]);
        AppMethodBeat.o(103415);
        return str;
    }

    /**
     * Linear scan that returns the first entry with the id, or null; loaded files are not checked
     * for duplicate ids, so a later duplicate is never found.
     */
    private ConfigEntry findEntry(int entryId) {
        AppMethodBeat.i(103389);
        for (ConfigEntry entry : this.entries) {
            if (entry.id == entryId) {
                AppMethodBeat.o(103389);
                return entry;
            }
        }
        AppMethodBeat.o(103389);
        return null;
    }

    private boolean hasEntry(int entryId) {
        boolean z;
        AppMethodBeat.i(103393);
        if (findEntry(entryId) != null) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(103393);
        return z;
    }

    public ConfigEntry getEntry(int entryId) {
        AppMethodBeat.i(103446);
        ConfigEntry entry = findEntry(entryId);
        AppMethodBeat.o(103446);
        return entry;
    }

    /**
     * Removes only the first entry with the id; a missing id returns without touching disk, and
     * with saveToDisk false the removal exists only in memory until save is called.
     */
    public void removeEntry(int entryId, boolean saveToDisk) {
        AppMethodBeat.i(103444);
        ConfigEntry entry = findEntry(entryId);
        if (entry == null) {
            AppMethodBeat.o(103444);
            return;
        }
        this.entries.remove(entry);
        if (saveToDisk) {
            saveToFile(getConfigPath(), this.version, this.entries);
        }
        AppMethodBeat.o(103444);
    }

    /**
     * Rewrites the whole file from the current list and version and returns the codec's result.
     */
    public boolean save() {
        AppMethodBeat.i(103435);
        boolean saved = saveToFile(getConfigPath(), this.version, this.entries);
        AppMethodBeat.o(103435);
        return saved;
    }

    /**
     * Returns false for an id already present, true when no save is asked for, and otherwise the
     * result of save; the entry stays in the list even if that save fails.
     */
    public boolean addEntry(ConfigEntry entry, boolean saveAfterAdd) {
        boolean z = true;

        AppMethodBeat.i(103438);
        if (hasEntry(entry.id)) {
            AppMethodBeat.o(103438);
            return false;
        }
        this.entries.add(entry);
        if (saveAfterAdd) {
            if (save()) {
                z = true;
            }
            else {
                z = false;
            }
        }
        AppMethodBeat.o(103438);
        return z;
    }

    public List<ConfigEntry> getEntries() {
        return this.entries;
    }

    /**
     * Returns the value of the first root attribute whose name matches index 1, ignoring case; a
     * missing attribute map, a missing attribute or a value that is not an int all give 0, which
     * callers treat as no version.
     */
    private int readVersion(Element root) {
        AppMethodBeat.i(103384);
        try {
            NamedNodeMap attributeMap = root.getAttributes();
            if (attributeMap == null) {
                AppMethodBeat.o(103384);
                return 0;
            }
            int readVersion = 0;
            for (int index = 0; index < attributeMap.getLength(); index++) {
                Node item = attributeMap.item(index);
                String name = item.getNodeName();
                if (name != null && name.equalsIgnoreCase(decodeString(1))) {
                    readVersion = Integer.parseInt(item.getNodeValue());
                    AppMethodBeat.o(103384);
                    return readVersion;
                }
            }
            AppMethodBeat.o(103384);
            return readVersion;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(103384);
            return 0;
        }
    }

    private Pair<Integer, List<ConfigEntry>> loadFromFile(String filePath, int maxVersion) {
        AppMethodBeat.i(103356);
        // A null key selects the codec's default key, and the header version limit of 1 matches
        // the header version 1 that saveToFile writes.
        byte[] data = new ConfigFileCodec().readFile(filePath, null, 1);
        if (data != null) {
            Pair<Integer, List<ConfigEntry>> parseDocument = parseDocument(data, maxVersion);
            AppMethodBeat.o(103356);
            return parseDocument;
        }
        AppMethodBeat.o(103356);
        return null;
    }

    private Pair<Integer, List<ConfigEntry>> parseDocument(byte[] data, int maxVersion) {
        AppMethodBeat.i(103412);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so that no external entities get resolved
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Feature not supported by this parser
        }
        ByteArrayInputStream inputStream = null;
        try {
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            inputStream = new ByteArrayInputStream(data);
            Element rootElement = documentBuilder.parse(inputStream).getDocumentElement();
            int fileVersion = readVersion(rootElement);
            // A version of 0 or above maxVersion skips entry parsing, but the version is still
            // returned so the constructor can record it.
            if (fileVersion == 0 || fileVersion > maxVersion) {
                Pair<Integer, List<ConfigEntry>> pair = new Pair(Integer.valueOf(fileVersion), null);
                AppMethodBeat.o(103412);
                return pair;
            }
            List<ConfigEntry> entryList = new LinkedList();
            NodeList childNodes = rootElement.getChildNodes();
            for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
                Node node = childNodes.item(childIndex);
                // Node type 1 is an element node; text, comments and elements with other names are
                // skipped, and entries that parseEntry rejects are dropped without failing the
                // whole load.
                if (node.getNodeType() == (short) 1) {
                    String nodeName = node.getNodeName();
                    if (nodeName != null && nodeName.equalsIgnoreCase(decodeString(2))) {
                        ConfigEntry entry = parseEntry(node);
                        if (entry != null) {
                            entryList.add(entry);
                        }
                    }
                }
            }
            Pair<Integer, List<ConfigEntry>> pair2 = new Pair(Integer.valueOf(fileVersion), entryList);
            AppMethodBeat.o(103412);
            return pair2;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(103412);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Names compare ignoring case, and a non-numeric id, offset or length throws into the catch
     * and yields null.
     */
    private ConfigEntry parseEntry(Node node) {
        AppMethodBeat.i(103353);
        try {
            NamedNodeMap attributeMap = node.getAttributes();
            if (attributeMap == null) {
                AppMethodBeat.o(103353);
                return null;
            }
            ConfigEntry newEntry = new ConfigEntry();
            int length = attributeMap.getLength();
            int matchedCount = 0;
            for (int index = 0; index < length; index++) {
                Node attrNode = attributeMap.item(index);
                // Node type 2 is an attribute node.
                if (attrNode.getNodeType() == (short) 2) {
                    String attrName = attrNode.getNodeName();
                    String attrValue = attrNode.getNodeValue();
                    if (!(attrName == null || attrValue == null)) {
                        if (attrName.equalsIgnoreCase(decodeString(3))) {
                            newEntry.id = Integer.parseInt(attrValue);
                            matchedCount++;
                        } else if (attrName.equalsIgnoreCase(decodeString(4))) {
                            newEntry.offset = Integer.parseInt(attrValue);
                            matchedCount++;
                        } else if (attrName.equalsIgnoreCase(decodeString(5))) {
                            newEntry.length = Integer.parseInt(attrValue);
                            matchedCount++;
                        } else if (attrName.equalsIgnoreCase(decodeString(6))) {
                            newEntry.value = attrValue;
                            matchedCount++;
                        } else if (attrName.equalsIgnoreCase(decodeString(9))) {
                            newEntry.key = attrValue;
                            matchedCount++;
                        }
                    }
                }
            }
            // Every field must match: an element with id, offset, length and value but no key
            // attribute reaches only 4 and is rejected.
            if (matchedCount != 5) {
                AppMethodBeat.o(103353);
                return null;
            }
            readBundle(node);
            AppMethodBeat.o(103353);
            return newEntry;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(103353);
            return null;
        }
    }

    /**
     * Serializes the list and writes it through ConfigFileCodec with the default key and header
     * version 1; returns false if serialization fails or the write fails.
     */
    private boolean saveToFile(String filePath, int version, List<ConfigEntry> entries) {
        AppMethodBeat.i(103359);
        byte[] xmlBytes = toXmlBytes(version, entries);
        if (xmlBytes == null) {
            AppMethodBeat.o(103359);
            return false;
        }
        boolean writeFile = new ConfigFileCodec().writeFile(filePath, xmlBytes, null, 1);
        AppMethodBeat.o(103359);
        return writeFile;
    }

    /**
     * Builds a standalone UTF-8 document: a root tag carrying the version, then one child tag per
     * entry with id, offset, length, key and value attributes, in list order. Any exception leaves
     * bytes null, which saveToFile turns into false.
     */
    private byte[] toXmlBytes(int version, List<ConfigEntry> entries) {
        AppMethodBeat.i(103378);
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytes = null;
        try {
            XmlSerializer newSerializer = Xml.newSerializer();
            byteArrayOutputStream  = new ByteArrayOutputStream();
            newSerializer.setOutput(byteArrayOutputStream, "UTF-8");
            newSerializer.startDocument(null, Boolean.TRUE);
            newSerializer.startTag(null, decodeString(0));
            newSerializer.attribute(null, decodeString(1), Integer.toString(version));
            for (ConfigEntry entry : entries) {
                newSerializer.startTag(null, decodeString(2));
                newSerializer.attribute(null, decodeString(3), Integer.toString(entry.id));
                newSerializer.attribute(null, decodeString(4), Integer.toString(entry.offset));
                newSerializer.attribute(null, decodeString(5), Integer.toString(entry.length));
                newSerializer.attribute(null, decodeString(9), entry.key);
                newSerializer.attribute(null, decodeString(6), entry.value);
                newSerializer.endTag(null, decodeString(2));
            }
            newSerializer.endTag(null, decodeString(0));
            newSerializer.endDocument();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (byteArrayOutputStream  != null) {
                try{
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(103378);
        return bytes;
    }

    /**
     * Puts into a Bundle, for each child element of an entry, the attribute at index 7 as key and
     * the one at index 8 as value. A later child with the same key overwrites an earlier one,
     * children lacking either attribute are skipped, and any exception gives null.
     */
    private Bundle readBundle(Node node) {
        AppMethodBeat.i(103340);
        try {
            Bundle bundle = new Bundle();
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item.getNodeType() == 1) {
                    NamedNodeMap attributes = item.getAttributes();
                    if (attributes != null) {
                        Node nameNode = attributes.getNamedItem(decodeString(7));
                        if (nameNode != null && nameNode.getNodeType() == 2) {
                            String searchAttr = nameNode.getNodeValue();
                            if (searchAttr != null) {
                                Node valueNode = attributes.getNamedItem(decodeString(8));
                                if (valueNode != null &&
                                    valueNode.getNodeType() == (short) 2) {
                                    String valueStr = valueNode.getNodeValue();
                                    if (valueStr != null) {
                                        bundle.putString(searchAttr, valueStr);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            AppMethodBeat.o(103340);
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(103340);
            return null;
        }
    }
}
