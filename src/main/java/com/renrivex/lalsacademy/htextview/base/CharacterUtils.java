/*
 * Matches characters between an old and a new text and computes positions between them, so each
 * character can slide from its old place to its new one.
 */
package com.renrivex.lalsacademy.htextview.base;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CharacterUtils {
    /**
     * Matching is greedy: each old character, in order, claims the first unclaimed equal character
     * in the new text. For example, old "aba" and new "baa" give 0→1, 1→0 and 2→2, since index 1
     * is already taken. Old characters with no match produce no result.
     */
    public static List<CharacterDiffResult> diff(CharSequence oldText, CharSequence newText) {
        List<CharacterDiffResult> results = new ArrayList<>();
        Set<Integer> moves = new HashSet<>();
        for (int i = 0; i < oldText.length(); i++) {
            char c = oldText.charAt(i);
            for (int j = 0; j < newText.length(); j++) {
                if (!moves.contains(j) && c == newText.charAt(j)) {
                    moves.add(j);
                    CharacterDiffResult result = new CharacterDiffResult();
                    result.c = c;
                    result.fromIndex = i;
                    result.moveIndex = j;
                    results.add(result);
                    break;
                }
            }
        }
        return results;
    }

    /**
     * Gives the new index of a matched old index, or -1 when that old character has no match.
     */
    public static int needMove(int index, List<CharacterDiffResult> diffResults) {
        for (CharacterDiffResult result : diffResults) {
            if (result.fromIndex == index) {
                return result.moveIndex;
            }
        }
        return -1;
    }

    /**
     * True when this new index received a match, meaning that character came from the old text.
     */
    public static boolean stayHere(int index, List<CharacterDiffResult> diffResults) {
        for (CharacterDiffResult result : diffResults) {
            if (result.moveIndex == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each base width is increased by the widths of the characters before its index, and the
     * result is interpolated linearly. For example, old widths [10,10] with fromIndex 1 give 10,
     * new widths [5] with moveIndex 1 give 5, and ratio 0.5 gives 7.5.
     */
    public static float getOffset(int fromIndex, int moveIndex, float ratio, float moveCharsWidth, float fromCharsWidth, List<Float> moveSourceWidth, List<Float> fromSourceWidth) {
        for (int i = 0; i < moveIndex; i++) {
            moveCharsWidth += moveSourceWidth.get(i);
        }
        for (int i = 0; i < fromIndex; i++) {
            fromCharsWidth += fromSourceWidth.get(i);
        }
        return fromCharsWidth + (moveCharsWidth - fromCharsWidth) * ratio;
    }
}
