package com.google.android.gms.games.snapshot;

/** Stand-in for Google Play Games services' SnapshotMetadataChange: an empty change. */
public class SnapshotMetadataChange {
    public static class Builder {
        public SnapshotMetadataChange build() { return new SnapshotMetadataChange(); }
    }
}
