/*
 * Declares an empty public class with no fields or methods.
 */
package org.apache.logging.log4j;

public class Level_$$ExternalSynthetic0 {
}
