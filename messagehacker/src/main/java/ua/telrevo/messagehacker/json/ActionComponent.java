/*
 * Data holder for a click or hover event's action and value, filled from chat JSON.
 */
package ua.telrevo.messagehacker.json;

public class ActionComponent {
	private String action;
	private Object value;
}
