/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dalvira.config;

public class PlaceholderClass {
}
