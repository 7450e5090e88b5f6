/*
 * SAX handler that turns RSS item elements into RSSItem objects in document order. startElement
 * opens a new item and clears the text buffer, characters collects text, and endElement stores the
 * trimmed text into the open item. On the closing item tag, endElement appends the item to the
 * list instead.
 */
package com.zalmevex.yb.zksf.model.parser;

import com.zalmevex.yb.zksf.model.entity.RSSItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS 解析：收集每个 item 的 title、link、pubDate
 */
public class DataHolder extends DefaultHandler {
    private final List<RSSItem> items = new ArrayList<RSSItem>();
    private final StringBuilder text = new StringBuilder();
    private RSSItem item;

    public List<RSSItem> getItems() {
        return items;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("item".equals(name(localName, qName))) {
            item = new RSSItem();
        }
        // Clearing the buffer at every element boundary means it holds only the text of the
        // innermost element being closed.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        String value = text.toString().trim();
        if ("item".equals(name)) {
            items.add(item);
            item = null;
        } else if (item != null) {
            if ("title".equals(name)) {
                item.setTitle(value);
            } else if ("link".equals(name)) {
                item.setLink(value);
            } else if ("pubDate".equals(name)) {
                item.setPubDate(value);
            }
        }
        text.setLength(0);
    }

    /**
     * Uses localName when the parser is namespace aware and qName otherwise, when localName is
     * empty.
     */
    private static String name(String localName, String qName) {
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
