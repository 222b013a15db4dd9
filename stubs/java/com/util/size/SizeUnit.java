// Stand-in for com.util.size.SizeUnit, which no served package holds: only the unit the app uses.
package com.util.size;

public enum SizeUnit {
    MEGABYTES;

    public long toBytes(long megabytes) {
        return megabytes * 1024 * 1024;
    }
}
