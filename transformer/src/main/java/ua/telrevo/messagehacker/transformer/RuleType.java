/*
 * Ways a rule can match; NONE marks a rule that never matches.
 */
package ua.telrevo.messagehacker.transformer;

enum RuleType {
    NONE,
    EQUALS,
    STARTS,
    ENDS,
    CONTAINS,
    REGEX
}
