/*
 * Mutable RSS entry. NewsPagerAdapter shows its title and pubDate and sends its link as the obj of
 * the click message.
 */
package com.zalmevex.yb.zksf.model.entity;

/**
 * RSS 条目：标题、链接、发布时间
 */
public class RSSItem {
    private String title;
    private String link;
    /**
     * Held and shown as raw text, with no date parsing.
     */
    private String pubDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
