/*
 * Finds the text direction at the start and end of a string while tracking nested explicit
 * embedding, override and pop marks. getEntryDirection scans forward to the first character that
 * decides. If that character sits inside an embedding, it walks back to the mark that opened its
 * level. getExitDirection scans backward from the end in the same way. Both step through code
 * points with BidiScanner. LTR and RTL are shared instances using flags 2 and a first-strong-LTR
 * heuristic.
 */
package app.text.bidi;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

public final class BidiFormatter {
    /**
     * Left-to-right and right-to-left mark characters, built once in the static block.
     */
    public static final String LRM_STRING;
    public static final String RLM_STRING;
    public static final BidiFormatter LTR;
    public static final BidiFormatter RTL;

    public final int flags;
    public final boolean isRtl;
    public final TextDirectionHeuristic directionHeuristic;
    static {
        final TextDirectionHeuristic defaultDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        // The two shared instances differ only in context direction.
        LTR = new BidiFormatter(false, 2, defaultDirectionHeuristic);
        RTL = new BidiFormatter(true, 2, defaultDirectionHeuristic);
    }


    public BidiFormatter(final boolean isRtlContext, final int flags, final TextDirectionHeuristic heuristic) {
        this.isRtl = isRtlContext;
        this.flags = flags;
        this.directionHeuristic = heuristic;
    }


    // Returns -1 for left-to-right, 1 for right-to-left, 0 when undetermined.
    public static int getEntryDirection(final CharSequence cs) {
        final BidiScanner bidiScanner = new BidiScanner(cs);
        // foundText is the nonzero depth at which the scan stopped, and 0 while still scanning;
        // result stays 0 and is the undetermined answer.
        int foundText = 0, depth = 0, embeddingDirection = 0, result = 0;
        bidiScanner.pos = 0;
        while (bidiScanner.pos < bidiScanner.length && foundText == 0) {
            switch (bidiScanner.nextDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    // A strong character outside any embedding decides at once; for example,
                    // "123abc" skips the digits at depth 0 and returns -1 at 'a'.
                    if (0 == depth) {
                        return -1;
                    }
                    foundText = depth;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (0 == depth) {
                        return 1;
                    }
                    foundText = depth;
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    ++depth;
                    embeddingDirection = -1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    ++depth;
                    embeddingDirection = 1;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    // A pop leaves one level and clears embeddingDirection, so a character found
                    // after it is resolved by the backward walk below.
                    --depth;
                    embeddingDirection = 0;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                default:
                    // Weak or neutral characters at depth 0 set foundText to 0, so scanning
                    // continues; inside an embedding they stop it.
                    foundText = depth;
                    break;
            }
        }
        // Nothing stopped the scan, for example empty text or only neutrals at depth 0.
        if (0 == foundText) {
            return result;
        }
        // The last mark before the stopping character opened an embedding, so that mark's
        // direction applies; for example, RLE then 'a' returns 1.
        if (0 != embeddingDirection) {
            return embeddingDirection;
        }
        // A pop came last, so walk back to the mark that opened level foundText; for example, RLE
        // LRE PDF 'a' stops at depth 1, then the walk passes PDF (depth 2), LRE (back to 1) and
        // returns 1 at RLE.
        while (bidiScanner.pos > 0) {
            switch (bidiScanner.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (foundText == depth) {
                        return -1;
                    }
                    --depth;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (foundText == depth) {
                        return 1;
                    }
                    --depth;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    ++depth;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    // Returns -1 for left-to-right, 1 for right-to-left, 0 when undetermined.
    public static int getExitDirection(final CharSequence cs) {
        final BidiScanner bidiScanner = new BidiScanner(cs);
        // Scanning backward, marks are met before their contents, so closing pops raise depth and
        // opening marks lower it; lastStrong is the depth of the last non-neutral character, 0
        // until found.
        int lastStrong = 0, depth = 0;
        bidiScanner.pos = bidiScanner.length;
        while (bidiScanner.pos > 0) {
            switch (bidiScanner.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    // A strong character at the end of the text, outside any embedding, decides at
                    // once.
                    if (0 == depth) {
                        return -1;
                    }
                    if (0 == lastStrong) {
                        lastStrong = depth;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (0 == depth) {
                        return 1;
                    }
                    if (0 == lastStrong) {
                        lastStrong = depth;
                    }
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // Reaching the mark that opened lastStrong's level gives that mark's
                    // direction; for example, RLE 'b' PDF returns 1 at RLE.
                    if (lastStrong == depth) {
                        return -1;
                    }
                    --depth;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastStrong == depth) {
                        return 1;
                    }
                    --depth;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    ++depth;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                default:
                    // Weak and neutral characters also set lastStrong, so a trailing digit inside
                    // an embedding takes the embedding's direction.
                    if (0 == lastStrong) {
                        lastStrong = depth;
                    }
                    break;
            }
        }
        // Reached the start without a deciding character.
        return 0;
    }

    /**
     * Cursor over a CharSequence that returns the directionality of the code point after or before
     * pos and moves pos past it; callers set pos and check its bounds.
     */
    public static final class BidiScanner {
        /**
         * Cache of Character.getDirectionality for chars below 0x700 (1792), filled once in the
         * static block; higher chars are looked up on each call.
         */
        public static final byte[] DIRECTIONALITY_TABLE = new byte[0x700];
        public final CharSequence text;
        public final int length;
        public int pos;
        public char lastChar;


        static {
            for (int i = 0; i < 0x700; i++) {
                DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
            }
        }

        public BidiScanner(final CharSequence text) {
            this.text = text;
            length = text.length();
        }

        private byte nextDirectionality() {
            lastChar = text.charAt(pos);
            // A high surrogate is read as a whole code point; pos moves by 2 when it is paired and
            // by 1 when it is alone, since codePointAt then returns the lone surrogate.
            if (Character.isHighSurrogate(lastChar)) {
                final int codePoint = Character.codePointAt(text, pos);
                pos += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            } else {
                pos++;
                final char ch = lastChar;
                // The bound check keeps the table index in range.
                return ch < 1792 ? DIRECTIONALITY_TABLE[ch] : Character.getDirectionality(ch);
            }
        }

        public final byte previousDirectionality() {
            lastChar = text.charAt(pos - 1);
            // Mirror of nextDirectionality: a low surrogate is read with the code point before
            // pos, stepping back over both units when paired.
            if (Character.isLowSurrogate(lastChar)) {
                final int codePoint = Character.codePointBefore(text, pos);
                pos -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            } else {
                pos--;
                final char ch = lastChar;
                return ch < 1792 ? DIRECTIONALITY_TABLE[ch] : Character.getDirectionality(ch);
            }
        }

    }
}
