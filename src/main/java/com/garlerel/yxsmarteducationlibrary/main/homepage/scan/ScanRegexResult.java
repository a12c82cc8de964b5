package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

/**
 * Content of a deployed bundle's iconAndTitle/regex.json: regex is a JSON array (as text) of the
 * patterns whose scanned codes that app opens.
 */
public class ScanRegexResult {

    private String regex;

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
