/*
 * A class whose only constructor is private, so code outside the class cannot create instances.
 */
package com.talrabex.common.arch.db.cache

class ConverterDefaults private constructor()
