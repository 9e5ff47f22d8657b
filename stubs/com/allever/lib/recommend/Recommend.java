package com.allever.lib.recommend;

/**
 * Stand-in for the maker's recommend library (ad service): one recommended app of the feed, with
 * what the popup shows and the link its download goes to.
 */
public class Recommend {
    public String name = "";
    public String desc = "";
    public String size = "";
    public String version = "";
    public String tag = "";
    public String iconUrl = "";
    public String url = "";

    public Recommend(String name, String desc, String size, String version, String tag, String iconUrl, String url) {
        this.name = name;
        this.desc = desc;
        this.size = size;
        this.version = version;
        this.tag = tag;
        this.iconUrl = iconUrl;
        this.url = url;
    }
}
