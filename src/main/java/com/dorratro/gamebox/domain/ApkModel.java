package com.dorratro.gamebox.domain;

import java.io.Serializable;

/**
 * A game being downloaded, kept as the extra of its download task.
 */
public class ApkModel implements Serializable {
    public String id;
    public String name;
    public String packagename;
    public String iconUrl;
    public String url;
    public int priority;
}
