/*
 * One matched character, with its index in the old text and in the new text.
 */
package com.renrivex.lalsacademy.htextview.base;

public class CharacterDiffResult {
    public char c;
    public int fromIndex;
    public int moveIndex;
}
