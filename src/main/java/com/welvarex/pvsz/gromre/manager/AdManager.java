/*
 * Declares an empty class with no fields or methods.
 */
package com.welvarex.pvsz.gromre.manager;

public class AdManager {
}
