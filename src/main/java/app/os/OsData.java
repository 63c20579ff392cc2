/*
 * Immutable value holding an OS release, a code name and a rooted flag. It checks for nulls at
 * construction and bases equals, hashCode and toString on all three values.
 */
package app.os;

import app.animation.model.MappingUtils;

final class OsData extends OsInfo {

    OsData(String osRelease, String osCodeName, boolean isRooted) {
        // Each string is checked before it is stored, osRelease first, and the
        // NullPointerException names the missing field.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.rooted = isRooted;
    }

    private final String osRelease;
    private final String osCodeName;
    private final boolean rooted;

    @Override
    public boolean isRooted() {
        return this.rooted;
    }

    @Override
    public String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public String getOsRelease() {
        return this.osRelease;
    }


    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        // Compares against any OsInfo through its getters, so another OsInfo subclass with the
        // same three values counts as equal.
        if (obj instanceof OsInfo) {
            OsInfo osInfo = (OsInfo) obj;
            if (this.osRelease.equals(osInfo.getOsRelease()) && this.osCodeName.equals(osInfo.getOsCodeName()) && this.rooted == osInfo.isRooted())
                z = true;
            return z;
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Mixes the three fields by alternating XOR with 1000003 and multiplication by it; the
        // boolean contributes 1231 or 1237, the same values Boolean.hashCode uses.
        return (((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^
                (this.rooted ? 1231 : 1237));
    }


    @Override
    public String toString() {
        return MappingUtils.newBuilder("OsData{osRelease=").append(this.osRelease)
                .append(", osCodeName=").append(this.osCodeName)
                .append(", isRooted=").append(this.rooted)
                .append("}").toString();
    }

}
