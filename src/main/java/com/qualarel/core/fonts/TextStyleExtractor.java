/*
 * Subclasses supply the style array. getTextStyle scans it in order and returns the first style
 * whose name equals the argument, or null when none matches, including when the argument is null.
 */
package com.qualarel.core.fonts;

public abstract class TextStyleExtractor {

    public abstract TextStyle[] getTextStyles();

    public TextStyle getTextStyle( String textStyleName ){
        for( TextStyle textStyle : getTextStyles() ) {
            if( textStyle.getName().equals( textStyleName )){
                return textStyle;
            }
        }
        return null;
    }
}
