/*
 * Turns a JSON string into an OpenRequest of code, language and owner, or returns null when the
 * input is refused. Input is refused when it is null, empty or longer than 1024 characters, when
 * it is not a JSON object, when it has a non-empty code that fails SupportUrls.codeValidator, or
 * when it carries any key besides code, lang and owner. Language and owner pass through the
 * SupportUrls normalizers, which replace invalid values with a fallback instead of rejecting the
 * request.
 */
package app.support;

import java.util.List;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

public final class OpenRequestParser {

    public static final OpenRequest parse(String json) {
        JSONObject object;
        // The length cap is checked before parsing, so oversized input never reaches JSONObject.
        if (json == null || json.length() == 0 || json.length() > 1024) {
            return null;
        }
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
        String code = object.optString("code", "");
        // Only a non-empty code is checked against the validator.
        if (code.length() > 0 && !SupportUrls.codeValidator.matches(code)) {
            return null;
        }
        boolean hasUnknownKey = false;
        // A single unknown key is enough to reject the whole request, so unexpected fields are
        // never silently ignored.
        List keys = SequencesKt.toList(SequencesKt.asSequence(object.keys()));
        for (Object element : keys) {
            String key = (String) element;
            if (!SetsKt.setOf(new String[]{"code", "lang", "owner"}).contains(key)) {
                hasUnknownKey = true;
            }
        }
        if (hasUnknownKey) {
            return null;
        }
        return new OpenRequest(code, SupportUrls.normalizeLang(object.optString("lang", "")), SupportUrls.normalizeOwner(object.optString("owner", "")));
    }

    /**
     * Value holder compared field by field; parse always passes non-null strings, which hashCode
     * relies on when it calls hashCode on each field directly.
     */
    public static final class OpenRequest {
        public final String code;
        public final String lang;
        public final String owner;

        public OpenRequest(String code, String lang, String owner) {
            this.code = code;
            this.lang = lang;
            this.owner = owner;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenRequest)) {
                return false;
            }
            OpenRequest other = (OpenRequest) o;
            if (!Intrinsics.areEqual(code, other.code)) {
                return false;
            }
            if (!Intrinsics.areEqual(lang, other.lang)) {
                return false;
            }
            if (!Intrinsics.areEqual(owner, other.owner)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier combination: fields hashing to 1, 2 and 3 give 1*31 = 31,
            // then (2+31)*31 = 1023, then 3+1023 = 1026.
            int result = code.hashCode() * 31;
            result = (lang.hashCode() + result) * 31;
            return owner.hashCode() + result;
        }

        @Override
        public final String toString() {
            return "OpenRequest(code=" + code + ", lang=" + lang + ", owner=" + owner + ")";
        }
    }
}
