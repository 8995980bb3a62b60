package com.solbelor.network.api.model;

public final class NoticeEntry{
    public int    level;
    public String text;
    public String link;
}
