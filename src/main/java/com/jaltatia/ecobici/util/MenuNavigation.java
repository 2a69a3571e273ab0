package com.jaltatia.ecobici.util;

/**
 * The menu navigation of the old screens; FlavourMenuNavigation does the work and logs under this
 * class's name.
 */
public class MenuNavigation {
}
