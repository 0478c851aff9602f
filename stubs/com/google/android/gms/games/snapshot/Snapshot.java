/*
 * Holds a save's name, time and bytes; writeBytes here always returns true and replaces the
 * contents.
 */
package com.google.android.gms.games.snapshot;

/** Stand-in for Google Play Games services' Snapshot: an open cloud save (see Snapshots). */
public class Snapshot {
    final String mName;
    final SnapshotMetadata mMetadata;
    final SnapshotContents mContents;

    Snapshot(String name, long lastModified, byte[] data) {
        mName = name;
        mMetadata = new SnapshotMetadata(lastModified);
        mContents = new SnapshotContents(data);
    }

    public SnapshotMetadata getMetadata() { return mMetadata; }

    public SnapshotContents getSnapshotContents() { return mContents; }

    public static class SnapshotMetadata {
        private final long mLastModified;

        SnapshotMetadata(long lastModified) { mLastModified = lastModified; }

        public long getLastModifiedTimestamp() { return mLastModified; }
    }

    public static class SnapshotContents {
        byte[] mData;

        SnapshotContents(byte[] data) { mData = data; }

        public boolean writeBytes(byte[] content) {
            mData = content.clone();
            return true;
        }

        public byte[] readFully() { return mData.clone(); }
    }
}
