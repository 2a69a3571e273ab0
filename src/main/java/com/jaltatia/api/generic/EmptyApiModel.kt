/*
 * Declares a class with no properties, members or constructor parameters.
 */
package com.jaltatia.api.generic

class EmptyApiModel
