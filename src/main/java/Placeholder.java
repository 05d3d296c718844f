/**
 * Declares an empty public class with no fields, methods or behavior.
 */
public class Placeholder {}
