/*
 * Exposes a text style's name, which TextStyleExtractor matches on, and its font name.
 */
package com.qualarel.core.fonts;

public interface TextStyle {
    public String getName();
    public String getFontName();
}
