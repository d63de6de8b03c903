/*
 * Binds the generic EntityCache to UserBrief, adding no members of its own.
 */
package com.talrabex.common.arch.db.cache;

import com.talrabex.common.arch.net.entity.user.UserBrief;

public final class UserBriefCache extends EntityCache<UserBrief> {
}
