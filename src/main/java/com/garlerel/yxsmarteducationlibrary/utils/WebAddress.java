package com.garlerel.yxsmarteducationlibrary.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address split into scheme, host, port and path, filled in where the text leaves them out
 * (scheme "http", port 80/443, path "/"). Throws IllegalArgumentException for text that is no
 * web address.
 */
public class WebAddress {

    private static final Pattern ADDRESS = Pattern.compile(
            "(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?(?:[^@/?#]*@)?([^:/?#\\s]+)(?::(\\d+))?([/?#].*)?");

    private String scheme;
    private String host;
    private int port;
    private String path;

    public WebAddress(String address) {
        if (address == null) {
            throw new IllegalArgumentException("address is null");
        }
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("bad address: " + address);
        }
        scheme = m.group(1) == null ? "http" : m.group(1).toLowerCase(Locale.ROOT);
        host = m.group(2).toLowerCase(Locale.ROOT);
        port = m.group(3) == null ? ("https".equals(scheme) ? 443 : 80) : Integer.parseInt(m.group(3));
        path = m.group(4) == null ? "/" : m.group(4);
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
    }

    @Override
    public String toString() {
        boolean defaultPort = ("https".equals(scheme) && port == 443) || ("http".equals(scheme) && port == 80);
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + path;
    }
}
