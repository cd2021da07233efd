/*
 * Match modes for a Rule; only REGEX also rewrites via group references.
 */
package ua.telrevo.messagehacker.transformer;

enum RuleType {
    EQUALS,
    STARTS,
    ENDS,
    CONTAINS,
    REGEX
}
