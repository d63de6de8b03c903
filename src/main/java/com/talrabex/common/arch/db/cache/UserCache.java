/*
 * Binds the generic EntityCache to UserEntity, adding no members of its own.
 */
package com.talrabex.common.arch.db.cache;

import com.talrabex.common.arch.net.entity.user.UserEntity;

public final class UserCache extends EntityCache<UserEntity> {
}
