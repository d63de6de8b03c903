package com.aldenor.android.datamanager;

import java.util.List;

/**
 * Per-user data, versioned. DataManager makes one of each loader class, hands it the current uid
 * through setDataSource, and runs its migrations from the stored version up to getVersion. Jobs
 * go through the TaskExecutor it was made with.
 */
public abstract class DataLoader {
    private final TaskExecutor jobScheduler;
    protected String mUid;

    public DataLoader(TaskExecutor jobScheduler) {
        this.jobScheduler = jobScheduler;
    }

    public TaskExecutor getMJobScheduler() {
        return jobScheduler;
    }

    public void setDataSource(String uid) {
        mUid = uid;
    }

    /** The version the loader's data must be at; 0 needs no migration. */
    public int getVersion() {
        return 0;
    }

    /** The key the data's stored version is kept under. */
    public String getVersionKey() {
        return getClass().getName() + "_" + mUid;
    }

    /** The steps between versions; null when there are none. */
    public List<Migration> getMigrations() {
        return null;
    }
}
