/*
 * Decides whether a map of JSON field values satisfies a nested boolean query object.
 * matchesBoolQuery reads the "bool" object's must, must_not and should arrays. Each array entry
 * goes through matchesQuery, which dispatches on whichever of match, term, range, wildcard,
 * regexp, prefix or bool the entry holds first. A nested "bool" recurses back into
 * matchesBoolQuery. Every failure is caught only at that level and turns into a match.
 */
package com.obrerel.ui.live.util;

import android.text.TextUtils;

import com.google.common.collect.Iterables;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public abstract class JsonQueryMatcher {

    /**
     * Returns true for a null or empty query or data map, so no filter applies. A query with no
     * "bool" key makes boolQuery null. Reading it throws, and the catch also returns true.
     * Exceptions from any nested clause, such as a bad regex or a non-numeric range value, reach
     * this same catch. They make the whole query pass, not just the one clause.
     */
    public static boolean matchesBoolQuery(JsonObject jsonToCheck, Map<String, JsonElement> data) {
        if (jsonToCheck == null || jsonToCheck.isEmpty() || data == null || data.isEmpty()) {
            return true;
        }

        try {
            JsonObject boolQuery = jsonToCheck.getAsJsonObject("bool");
            boolean mustTerms = matchesAllMust(boolQuery.getAsJsonArray("must"), data);
            boolean mustNotTerms = matchesNoneMustNot(boolQuery.getAsJsonArray("must_not"), data);
            boolean shouldTerms = matchesAnyShould(boolQuery.getAsJsonArray("should"), data);

            // All conditions must pass
            return mustTerms && mustNotTerms && shouldTerms;
        } catch (Exception e) {
            // A malformed query does not filter anything out
            return true;
        }
    }

    /**
     * Matches if any field of the clause is present in data with an equal JsonElement, compared
     * with Gson equality. For example, {"level":3} matches data {"level":3, "vip":true}. It does
     * not match when "level" is absent. An empty clause object matches nothing.
     */
    private static boolean matchesFields(JsonObject fields, Map<String, JsonElement> data) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (data.containsKey(key) && value.equals(data.get(key))) {
                return true;  // At least one field matches
            }
        }
        return false;
    }

    /**
     * Every must clause has to match. A missing or empty array passes.
     */
    private static boolean matchesAllMust(JsonArray mustArray, Map<String, JsonElement> data) {
        if (mustArray == null || mustArray.isEmpty()) {
            return true;
        }
        return Iterables.all(mustArray, always -> matchesMustClause(data, always));
    }

    /**
     * Passes only when no must_not clause matches. For example, [{"term":{"vip":true}}] rejects
     * data whose "vip" is true. A missing or empty array passes.
     */
    private static boolean matchesNoneMustNot(JsonArray mustNotArray, Map<String, JsonElement> data) {
        if (mustNotArray == null || mustNotArray.isEmpty()) {
            return true;
        }
        return !Iterables.any(mustNotArray, never -> matchesMustNotClause(data, never));
    }

    /**
     * Matches when a data field's string value starts with the clause's string. For example,
     * {"name":"ab"} matches data name "abc". A null or empty-text entry stops the scan, and the
     * method returns false at once without looking at later fields.
     */
    private static boolean matchesPrefix(JsonObject fields, Map<String, JsonElement> data) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (Objects.isNull(value)||TextUtils.isEmpty(value.toString())) {
                break;
            }
            // getAsString throws when either side is not a primitive. That exception reaches the
            // catch in matchesBoolQuery.
            if (Objects.nonNull(data.get(key)) && data.get(key).getAsString().startsWith(value.getAsString())) {
                return true;  // At least one field matches
            }
        }
        return false;
    }

    /**
     * Only the first clause field that is present in data decides the result. Fields absent from
     * data are skipped, and false is returned when none is present. Both sides are parsed with
     * BigDecimal from their JSON text, so a quoted string value throws. Example: data age 25 with
     * {"age":{"gte":18,"lt":30}} passes, since 25 ≥ 18 and 25 < 30. With "lt":20 it fails.
     */
    private static boolean matchesRange(JsonObject fields, Map<String, JsonElement> data) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (Objects.isNull(value)) {
                return false;
            }
            JsonObject rangeBody = value.getAsJsonObject();
            if (Objects.nonNull(data.get(key))) {
                BigDecimal dataValue = new BigDecimal(data.get(key).toString());
                boolean allMet = true;
                for (Map.Entry<String, JsonElement> rangeConditions : rangeBody.entrySet()) {
                    String rangeKey = rangeConditions.getKey();
                    JsonElement rangeValue = rangeConditions.getValue();
                    if (Objects.isNull(rangeValue)) {
                        return false;
                    }
                    // BigDecimal compareTo ignores scale, so 18 and 18.0 compare as equal at the
                    // bounds.
                    BigDecimal rangeConditionValue = new BigDecimal(rangeValue.toString());
                    switch (rangeKey) {
                        case "gte":
                            if (dataValue.compareTo(rangeConditionValue) < 0) {
                                allMet = false;
                            }
                            break;
                        case "lte":
                            if (dataValue.compareTo(rangeConditionValue) > 0) {
                                allMet = false;
                            }
                            break;
                        case "gt":
                            if (dataValue.compareTo(rangeConditionValue) <= 0) {
                                allMet = false;
                            }
                            break;
                        case "lt":
                            if (dataValue.compareTo(rangeConditionValue) >= 0) {
                                allMet = false;
                            }
                            break;
                        default:
                            // 不支持的范围条件视为不满足
                            allMet = false;
                            break;
                    }
                }
                // Returns inside the loop, so later range fields in the same clause are never
                // checked.
                return allMet;  // Whether all range conditions are met
            }
        }
        return false;
    }

    /**
     * Pattern.matches needs the whole value to match, not a substring. So "a.c" matches "abc" but
     * not "xabc". A null entry ends the clause as false.
     */
    private static boolean matchesRegexp(JsonObject fields, Map<String, JsonElement> data) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (Objects.isNull(value)) {
                return false;
            }
            if (Objects.nonNull(data.get(key)) && Pattern.matches(value.getAsString(), data.get(key).getAsString())) {
                return true;  // At least one field matches
            }
        }
        return false;
    }

    /**
     * At least one should clause must match when any are given. Both the missing and the empty
     * case pass.
     */
    private static boolean matchesAnyShould(JsonArray shouldArray, Map<String, JsonElement> data) {
        if (shouldArray == null || shouldArray.isEmpty()) {
            return true;  // 如果 shouldArray 是空的，就不做任何限制，所以返回 true
        }
        return Iterables.any(shouldArray, maySatistied -> matchesShouldClause(data, maySatistied));
    }

    private static boolean matchesTermQuery(JsonObject termQuery, Map<String, JsonElement> data) {
        return matchesFields(termQuery, data);  // Term query is handled the same way as match
    }

    private static boolean matchesWildcard(JsonObject wildcard, Map<String, JsonElement> data) {
        // Wildcard queries never match
        return false;
    }

    // Helper methods for matching clauses
    private static boolean matchesMustClause(Map<String, JsonElement> data, JsonElement clause) {
        return matchesQuery(clause.getAsJsonObject(), data);
    }

    private static boolean matchesMustNotClause(Map<String, JsonElement> data, JsonElement clause) {
        return matchesQuery(clause.getAsJsonObject(), data);
    }

    private static boolean matchesShouldClause(Map<String, JsonElement> data, JsonElement clause) {
        return matchesQuery(clause.getAsJsonObject(), data);
    }

    /**
     * Checks the keys in a fixed order, and only the first one present is used. A clause holding
     * both "match" and "prefix" is judged on "match" alone. A clause with none of these keys
     * fails.
     */
    private static boolean matchesQuery(JsonObject query, Map<String, JsonElement> data) {
        if (query.has(MATCH)) {
            return matchesFields(query.getAsJsonObject(MATCH), data);
        }
        if (query.has(TERM)) {
            return matchesTermQuery(query.getAsJsonObject(TERM), data);
        }
        if (query.has(RANGE)) {
            return matchesRange(query.getAsJsonObject(RANGE), data);
        }
        if (query.has(WILDCARD)) {
            return matchesWildcard(query.getAsJsonObject(WILDCARD), data);
        }
        if (query.has(REGULAR_EXPRESSION)) {
            return matchesRegexp(query.getAsJsonObject(REGULAR_EXPRESSION), data);
        }
        if (query.has(PREFIX)) {
            return matchesPrefix(query.getAsJsonObject(PREFIX), data);
        }
        if (query.has(BOOL)) {
            // Passes the whole clause, not its "bool" value, because matchesBoolQuery looks up
            // "bool" itself.
            return matchesBoolQuery(query, data);
        }

        return false;  // Unknown query type
    }

    private static final String MATCH = "match";
    private static final String TERM = "term";
    private static final String RANGE = "range";
    private static final String WILDCARD = "wildcard";
    private static final String PREFIX = "prefix";
    private static final String REGULAR_EXPRESSION = "regexp";
    private static final String BOOL = "bool";
}
