package com.sydarex.emoji.keyboard.theme.bean;

/**
 * One online theme as the theme server lists it.
 */
public class OnlineThemeInfo {
    /**
     * Names match the server's JSON keys package_name, title and icon.
     */
    public String package_name;
    public String title;
    public String icon;
}
