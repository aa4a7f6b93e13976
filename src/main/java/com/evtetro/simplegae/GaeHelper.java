/*
 * Declares a final class with no fields or methods.
 */
package com.evtetro.simplegae;

public final class GaeHelper {
}
