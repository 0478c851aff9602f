/*
 * Keeps committed saves in a map by name, so open never reports a conflict and
 * getConflictingSnapshot is always null.
 */
package com.google.android.gms.games.snapshot;

import static standin.StandIn.say;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games services' cloud saves: each committed snapshot is kept in memory
 * by its name. Nothing is shared with another device, so there is never a conflict.
 */
public class Snapshots {
    private final Map<String, Snapshot> mSaved = new HashMap<String, Snapshot>();

    public static class OpenSnapshotResult {
        private final Status mStatus;
        private final Snapshot mSnapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot) {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
        }

        public Status getStatus() { return mStatus; }

        public Snapshot getSnapshot() { return mSnapshot; }

        public Snapshot getConflictingSnapshot() { return null; }
    }

    public static class CommitSnapshotResult {
        public Status getStatus() { return new Status(GamesStatusCodes.STATUS_OK); }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        Snapshot saved = mSaved.get(name);
        say("games: open snapshot " + name + (saved != null ? "" : createIfNotFound ? ", created" : ", not found"));
        if (saved == null && !createIfNotFound) {
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
        }
        Snapshot opened = saved == null ? new Snapshot(name, 0, new byte[0])
                : new Snapshot(name, saved.mMetadata.getLastModifiedTimestamp(), saved.mContents.mData);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, opened));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        // Ignores the metadata change and stamps the current time, where the real service applies
        // the change's description, cover image and played time.
        mSaved.put(snapshot.mName, new Snapshot(snapshot.mName, System.currentTimeMillis(), snapshot.mContents.mData));
        say("games: commit snapshot " + snapshot.mName + ", " + snapshot.mContents.mData.length + " bytes");
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
    }
}
