package com.sketch.common;

public class Constant {
    // Asset path of the font a new text starts with.
    public static String fontAssets = "font_typefaces/font_suit_1.ttf";
}
