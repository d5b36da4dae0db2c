/*
 * An empty class with no fields or methods of its own.
 */
package com.calritro.view.CalritroView;

public class CalritroViewListener {
}
