/*
 * Declares an empty class with no fields or methods.
 */
package com.bradaria.android.quickGameBox;

public class Utils {
}
