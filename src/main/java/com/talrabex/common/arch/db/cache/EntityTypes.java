/*
 * Builds two static values at class load: a shared ConverterDefaults and a private reflected Type.
 */
package com.talrabex.common.arch.db.cache;

import java.lang.reflect.Type;

public final class EntityTypes {
    public static final ConverterDefaults instance = new ConverterDefaults(null);
    private static final Type entityType = new EntityTypeToken().getType();
}
