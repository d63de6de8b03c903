/*
 * Maps subscription records to the user_subscription_info table through Room, turning each entity
 * into ten bound columns on write and back into an entity on read. The constructor builds four
 * reusable statements on one RoomDatabase: an insert-or-replace adapter, a delete adapter and an
 * update adapter matched on user_id, and a shared statement that overwrites is_vip on every row.
 * Each synchronous write runs its adapter inside its own transaction. The is_vip overwrite is
 * deferred into a Completable, and the read side is an Observable that reruns its query when the
 * table changes. Three converter objects, shared by all adapters and the reader, turn the list,
 * banner and popup fields into strings and back, and every method first consults a patch-proxy
 * check and returns that result instead when it reports support.
 */
package com.talrabex.biz.entitlement.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.biz.entitlement.entity.Banner;
import com.talrabex.biz.entitlement.entity.Popup;
import com.talrabex.common.arch.db.cache.ListLongConverter;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SubscriptionInfoDaoImpl extends UserSubscriptionDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EntityDeletionOrUpdateAdapter<UserSubscriptionEntity> deleteAdapter;
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserSubscriptionEntity> insertAdapter;
    /**
     * Holds one compiled UPDATE that callers borrow through acquire and must hand back through
     * release, so every acquire needs a matching release.
     */
    private final SharedSQLiteStatement vipUpdateStatement;
    private final EntityDeletionOrUpdateAdapter<UserSubscriptionEntity> updateAdapter;
    /**
     * Converts the banner field to and from its stored string for column 8, both in the write
     * adapters and in the reader.
     */
    private final SubscriptionInfoDao bannerConverter = new SubscriptionInfoDao();
    /**
     * Shared by both popup columns, 9 and 10, so any change to its string format affects both
     * stored popups at once.
     */
    private final SubscriptionOfferDao popupConverter = new SubscriptionOfferDao();
    /**
     * Serialises the list from getAmountList into column 7, account_list, and parses it back when
     * a row is read.
     */
    private final ListLongConverter listConverter = new ListLongConverter();

    /**
     * Only builds statements here; nothing touches the database until a method runs, and all
     * adapters work on the database passed in.
     */
    public SubscriptionInfoDaoImpl(RoomDatabase database2) {
        this.database = database2;
        // Room calls bind once per entity with placeholders numbered from 1, so the bind positions
        // must follow the column order in createQuery exactly.
        this.insertAdapter = new EntityInsertionAdapter<UserSubscriptionEntity>(database2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // On a conflict with a uniqueness constraint, SQLite deletes the old row and
                // writes this one instead of failing.
                return "INSERT OR REPLACE INTO `user_subscription_info` (`user_id`,`subs_id`,`expire_date`,`in_grace_period`,`payment_method_id`,`is_vip`,`account_list`,`songtab_preview_banner`,`songtab_preview_popup`,`song_detail_popup`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserSubscriptionEntity userSubscriptionEntity) {
                // When the patch check reports support, the statement is left unbound and the rest
                // of the body is skipped.
                if (!PatchProxy.proxy(new Object[]{statement, userSubscriptionEntity}, this, changeQuickRedirect, false, 1684).isSupported) {
                    // Each nullable text column binds SQL NULL rather than a string when its
                    // getter returns null.
                    if (userSubscriptionEntity.getUserId() == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, userSubscriptionEntity.getUserId());
                    }
                    if (userSubscriptionEntity.getSubsId() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, userSubscriptionEntity.getSubsId());
                    }
                    // The expiry is stored as a raw long and both booleans as 1 or 0; for example,
                    // an inGracePeriod of true binds 1 at position 4.
                    statement.bindLong(3, userSubscriptionEntity.getExpireDate());
                    statement.bindLong(4, userSubscriptionEntity.getInGracePeriod() ? 1 : 0);
                    if (userSubscriptionEntity.getPaymentMethodId() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, userSubscriptionEntity.getPaymentMethodId());
                    }
                    statement.bindLong(6, userSubscriptionEntity.isVip() ? 1 : 0);
                    // A null result from the converter stores NULL in account_list, and the reader
                    // later passes that null back to fromJson.
                    String json = SubscriptionInfoDaoImpl.this.listConverter.toJson(userSubscriptionEntity.getAmountList());
                    if (json == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, json);
                    }
                    String bannerValue = SubscriptionInfoDaoImpl.this.bannerConverter.toJson(userSubscriptionEntity.getSongtabPreviewBanner());
                    if (bannerValue == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, bannerValue);
                    }
                    String previewPopupValue = SubscriptionInfoDaoImpl.this.popupConverter.toJson(userSubscriptionEntity.getSongtabPreviewPopup());
                    if (previewPopupValue == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, previewPopupValue);
                    }
                    // Both popup columns go through the same converter; only the source getter and
                    // the position differ.
                    String detailPopupValue = SubscriptionInfoDaoImpl.this.popupConverter.toJson(userSubscriptionEntity.getSongDetailPopup());
                    if (detailPopupValue == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, detailPopupValue);
                    }
                }
            }
        };
        // Only user_id from the entity is bound, so deletion matches rows by that column alone,
        // and a null user_id binds NULL, which `= ?` never matches in SQL.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UserSubscriptionEntity>(database2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM `user_subscription_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserSubscriptionEntity userSubscriptionEntity) {
                if (!PatchProxy.proxy(new Object[]{statement, userSubscriptionEntity}, this, changeQuickRedirect, false, 1685).isSupported) {
                    if (userSubscriptionEntity.getUserId() == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, userSubscriptionEntity.getUserId());
                    }
                }
            }
        };
        // Binds eleven placeholders: the ten new column values, followed by user_id again for the
        // WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserSubscriptionEntity>(database2) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict roll back this statement and raise an
                // error, while an entity whose user_id matches no row changes nothing.
                return "UPDATE OR ABORT `user_subscription_info` SET `user_id` = ?,`subs_id` = ?,`expire_date` = ?,`in_grace_period` = ?,`payment_method_id` = ?,`is_vip` = ?,`account_list` = ?,`songtab_preview_banner` = ?,`songtab_preview_popup` = ?,`song_detail_popup` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserSubscriptionEntity userSubscriptionEntity) {
                if (!PatchProxy.proxy(new Object[]{statement, userSubscriptionEntity}, this, changeQuickRedirect, false, 1686).isSupported) {
                    if (userSubscriptionEntity.getUserId() == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, userSubscriptionEntity.getUserId());
                    }
                    if (userSubscriptionEntity.getSubsId() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, userSubscriptionEntity.getSubsId());
                    }
                    statement.bindLong(3, userSubscriptionEntity.getExpireDate());
                    statement.bindLong(4, userSubscriptionEntity.getInGracePeriod() ? 1 : 0);
                    if (userSubscriptionEntity.getPaymentMethodId() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, userSubscriptionEntity.getPaymentMethodId());
                    }
                    statement.bindLong(6, userSubscriptionEntity.isVip() ? 1 : 0);
                    String json = SubscriptionInfoDaoImpl.this.listConverter.toJson(userSubscriptionEntity.getAmountList());
                    if (json == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, json);
                    }
                    String bannerValue = SubscriptionInfoDaoImpl.this.bannerConverter.toJson(userSubscriptionEntity.getSongtabPreviewBanner());
                    if (bannerValue == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, bannerValue);
                    }
                    String previewPopupValue = SubscriptionInfoDaoImpl.this.popupConverter.toJson(userSubscriptionEntity.getSongtabPreviewPopup());
                    if (previewPopupValue == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, previewPopupValue);
                    }
                    String detailPopupValue = SubscriptionInfoDaoImpl.this.popupConverter.toJson(userSubscriptionEntity.getSongDetailPopup());
                    if (detailPopupValue == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, detailPopupValue);
                    }
                    // Position 11 repeats the same user_id used in SET, so a row is always found
                    // by the value it is being given, not by an earlier one.
                    if (userSubscriptionEntity.getUserId() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, userSubscriptionEntity.getUserId());
                    }
                }
            }
        };
        // Has no entity binding; its single placeholder is bound on each call in
        // updateInGracePeriod.
        this.vipUpdateStatement = new SharedSQLiteStatement(database2) {

            @Override
            public String createQuery() {
                // With no WHERE clause, every row in the table gets the same is_vip value.
                return "UPDATE user_subscription_info SET is_vip = ?";
            }
        };
    }

    @Override
    public long insert(UserSubscriptionEntity userSubscriptionEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userSubscriptionEntity}, this, changeQuickRedirect, false, 1694);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // The write runs in its own transaction, and setTransactionSuccessful is reached only if
        // the insert returns, so an exception leaves endTransaction in finally to roll it back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The returned id is the row id SQLite assigns to the written row.
            long id = this.insertAdapter.insertAndReturnId(userSubscriptionEntity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(UserSubscriptionEntity userSubscriptionEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userSubscriptionEntity}, this, changeQuickRedirect, false, 1698);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns how many rows the DELETE affected, which is 0 when no row has that
            // user_id.
            int count = this.deleteAdapter.handle(userSubscriptionEntity) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteAll(List<? extends UserSubscriptionEntity> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1696);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the delete once per element and sums the affected rows; an empty
            // list gives 0, and a failure on any element rolls back the whole batch because all of
            // them share this transaction.
            int count = this.deleteAdapter.handleMultiple(list) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(UserSubscriptionEntity userSubscriptionEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userSubscriptionEntity}, this, changeQuickRedirect, false, 1699);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count is the number of rows the UPDATE changed, so 0 means no row had the
            // entity's user_id.
            int count = this.updateAdapter.handle(userSubscriptionEntity) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Completable updateInGracePeriod(final boolean isVip) {
        // The boolean is handed to the patch check as a Byte, 1 for true and 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isVip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1700);
        // Nothing runs until the Completable is subscribed, and each subscription performs the
        // update again.
        return proxy.isSupported ? (Completable) proxy.result : Completable.fromCallable(new Callable<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Void execute() throws Exception {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1687);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }
                // acquire hands out the shared compiled statement, so the finally block must
                // release it even when the update throws.
                SupportSQLiteStatement acquire = SubscriptionInfoDaoImpl.this.vipUpdateStatement.acquire();
                acquire.bindLong(1, isVip ? 1 : 0);
                // The update and its success mark share one transaction; endTransaction then
                // commits, or rolls back if executeUpdateDelete threw.
                SubscriptionInfoDaoImpl.this.database.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    SubscriptionInfoDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    SubscriptionInfoDaoImpl.this.database.endTransaction();
                    // Release comes after endTransaction, so the statement goes back for reuse
                    // only once the transaction is closed.
                    SubscriptionInfoDaoImpl.this.vipUpdateStatement.release(acquire);
                }
            }

            @Override
            public Void call() throws Exception {
                return execute();
            }
        });
    }

    @Override
    public Observable<UserSubscriptionEntity> observeSubscription() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1693);
        if (proxy.isSupported) {
            return (Observable<UserSubscriptionEntity>) proxy.result;
        }
        // The query has no arguments and is held by the callable below, which reruns it for each
        // emission and releases it only in finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_subscription_info", 0);
        // RxRoom calls the callable again whenever user_subscription_info is reported changed, and
        // the false argument means each read is not wrapped in a transaction.
        return RxRoom.createObservable(this.database, false, new String[]{"user_subscription_info"}, new Callable<UserSubscriptionEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Returns the pooled query only when the callable object is garbage-collected, because
            // the same query must serve every rerun of call.
            @Override
            public void finalize() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1691).isSupported) {
                    query.release();
                }
            }

            public UserSubscriptionEntity loadEntity() throws Exception {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1690);
                if (proxy.isSupported) {
                    return (UserSubscriptionEntity) proxy.result;
                }
                UserSubscriptionEntity userSubscriptionEntity = null;
                // Runs the SELECT with no cancellation signal, and the cursor is closed in finally
                // on every path, including a thrown column lookup.
                Cursor cursor = DBUtil.query(SubscriptionInfoDaoImpl.this.database, query, false, null);
                try {
                    // Columns are found by name, so the read does not depend on the table's column
                    // order, and a missing column throws.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int subsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subs_id");
                    int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expire_date");
                    int inGracePeriodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "in_grace_period");
                    int paymentMethodIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payment_method_id");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_vip");
                    int accountListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_list");
                    int previewBannerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songtab_preview_banner");
                    int previewPopupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songtab_preview_popup");
                    int detailPopupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_detail_popup");
                    // Only the first row is read: with several rows the rest are ignored, and with
                    // none the method returns null.
                    if (cursor.moveToFirst()) {
                        // A NULL text cell becomes null and is passed to the matching fromJson,
                        // while the integer flags count as true when non-zero, so a stored 1 gives
                        // true.
                        userSubscriptionEntity = new UserSubscriptionEntity(cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex), cursor.isNull(subsIdIndex) ? null : cursor.getString(subsIdIndex), cursor.getLong(expireDateIndex), cursor.getInt(inGracePeriodIndex) != 0, cursor.isNull(paymentMethodIdIndex) ? null : cursor.getString(paymentMethodIdIndex), cursor.getInt(isVipIndex) != 0, SubscriptionInfoDaoImpl.this.listConverter.fromJson(cursor.isNull(accountListIndex) ? null : cursor.getString(accountListIndex)), (Banner) SubscriptionInfoDaoImpl.this.bannerConverter.fromJson(cursor.isNull(previewBannerIndex) ? null : cursor.getString(previewBannerIndex)), (Popup) SubscriptionInfoDaoImpl.this.popupConverter.fromJson(cursor.isNull(previewPopupIndex) ? null : cursor.getString(previewPopupIndex)), (Popup) SubscriptionInfoDaoImpl.this.popupConverter.fromJson(cursor.isNull(detailPopupIndex) ? null : cursor.getString(detailPopupIndex)));
                    }
                    return userSubscriptionEntity;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public UserSubscriptionEntity call() throws Exception {
                return loadEntity();
            }
        });
    }

    public static List<Class<?>> getDependencies() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1692);
        // Returns an empty list of dependent types unless the patch check supplies one.
        return proxy.isSupported ? (List) proxy.result : Collections.emptyList();
    }
}
