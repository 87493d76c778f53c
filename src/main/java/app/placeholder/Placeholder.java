/*
 * Declares an empty public class with no members or behavior.
 */
package app.placeholder;

public class Placeholder {}
