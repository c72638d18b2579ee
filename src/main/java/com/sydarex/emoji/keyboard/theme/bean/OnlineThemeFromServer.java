package com.sydarex.emoji.keyboard.theme.bean;

import java.util.List;

/**
 * The theme server's answer: {"themes":[...]}.
 */
public class OnlineThemeFromServer {
    /**
     * Named like the JSON key of the answer, {"themes":[...]}.
     */
    public List<OnlineThemeInfo> themes;
}
